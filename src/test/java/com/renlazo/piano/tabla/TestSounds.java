/*
 * Sets up Robolectric state around n0.SoundPlayer: reset hooks every new MediaPlayer into the
 * caller's list and clears SoundPlayer's static instance field by reflection, and pool reads the
 * private soundPool field of whatever getInstance returns and wraps it in its shadow.
 */
package com.renlazo.piano.tabla;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

import n0.SoundPlayer;

// Gives every sound a length so that media players accept it, collects the players made, and
// gives each test a new SoundPlayer.
final class TestSounds {
    static void reset(final List<MediaPlayer> players) throws Exception {
        // Every data source reports a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The receiver is null because the field is static.
        field("instance").set(null, null);
    }

    static ShadowSoundPool pool() throws Exception {
        return shadowOf((SoundPool) field("soundPool").get(SoundPlayer.getInstance()));
    }

    private static Field field(String name) throws Exception {
        Field field = SoundPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
