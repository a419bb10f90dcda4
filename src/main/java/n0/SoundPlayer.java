/*
 * Plays drum strokes through one shared SoundPool and background loops through a new MediaPlayer
 * for each call, all held by a single instance. loadSounds must run first, since every stroke
 * method uses the pool it builds. Each side keeps the stream id of its last stroke, so the prepare
 * methods can cut that stroke before the next one sounds. Loops stop themselves through the
 * main-thread handler once their time is up.
 */
package n0;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.renlazo.piano.Sounds;

public class SoundPlayer {
    /**
     * Made on the first getInstance call and kept in a static field from then on.
     */
    private static SoundPlayer instance;

    private static final int[] LEFT_SOUNDS = {Sounds.leftTabla1, Sounds.leftTabla2, Sounds.leftTabla3};
    private static final int[] RIGHT_SOUNDS = {Sounds.rightTabla1, Sounds.rightTabla2, Sounds.rightTabla3};
    // The six background loops, in the order of TablaPlayScreen's firstSoundIds and secondSoundIds.
    private static final int[] LOOP_SOUNDS = {
        Sounds.firstSound1, Sounds.firstSound2, Sounds.firstSound3,
        Sounds.secondSound1, Sounds.secondSound2, Sounds.secondSound3
    };

    private final int[] leftIds = new int[3];
    private final int[] rightIds = new int[3];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SoundPool soundPool;
    private Context context;
    private int leftStreamId;
    private int rightStreamId;

    public static SoundPlayer getInstance() {
        if (instance == null)
            instance = new SoundPlayer();
        return instance;
    }

    public void loadSounds(Context context) {
        this.context = context.getApplicationContext();
        // The context is refreshed on every call, but the pool and the stroke ids are loaded only
        // once.
        if (soundPool != null)
            return;
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        for (int i = 0; i < 3; i++) {
            leftIds[i] = soundPool.load(this.context, LEFT_SOUNDS[i], 1);
            rightIds[i] = soundPool.load(this.context, RIGHT_SOUNDS[i], 1);
        }
    }

    public void prepareLeftSound(int key) {
        // Cuts the stroke last played on the left side, so strokes on one drum do not overlap.
        soundPool.stop(leftStreamId);
    }

    public void prepareRightSound(int key) {
        soundPool.stop(rightStreamId);
    }

    public void playLeftSound(int key, float volume) {
        // Key runs 1 to 3 and picks leftIds at key - 1; the same volume goes to both channels.
        leftStreamId = soundPool.play(leftIds[key - 1], volume, volume, 1, 0, 1F);
    }

    public void playRightSound(int key, float volume) {
        rightStreamId = soundPool.play(rightIds[key - 1], volume, volume, 1, 0, 1F);
    }

    public void playLoop(int soundIndex, int position, long duration) {
        final MediaPlayer player = MediaPlayer.create(context, LOOP_SOUNDS[soundIndex]);
        player.setLooping(true);
        // position is the offset in ms where the loop starts. The player is stopped and released
        // duration ms later on the main thread: for a stretch from 10200 to 10700 that is 500 ms.
        player.seekTo(position);
        player.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.stop();
                player.release();
            }
        }, duration);
    }
}
