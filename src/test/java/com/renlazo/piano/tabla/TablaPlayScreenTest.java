/*
 * Drives the drum screen under Robolectric. It taps drum zones with synthetic touch events,
 * presses the loop and record buttons, advances the main looper clock, and reads saved takes back
 * from disk. Strokes are checked through the test sound pool, loops through the media players
 * created, and the stream volume through the AudioManager. The tests cover launch, volume
 * handling, zones, loops, recording and saving, the timer and the interstitial ad.
 */
package com.renlazo.piano.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlazo.piano.Drawables;
import com.renlazo.piano.Ids;
import com.renlazo.piano.PianoPlayScreen;
import com.renlazo.piano.Prefs;
import com.renlazo.piano.R;
import com.renlazo.piano.Sounds;
import com.renlazo.piano.views.TimeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import n0.TablaEvent;
import n0.TempoEvent;

@RunWith(RobolectricTestRunner.class)
public class TablaPlayScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<TablaPlayScreen> controller;
    private TablaPlayScreen screen;

    @Before
    public void setUp() throws Exception {
        TestSounds.reset(players);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app's launch intent must name this screen, so it is the entry point.
        assertEquals(TablaPlayScreen.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(TablaPlayScreen.class, launch).setup();
        screen = controller.get();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    private View drum(int containerId) {
        // Each drum view is the first child of its container.
        return ((LinearLayout) screen.findViewById(containerId)).getChildAt(0);
    }

    // Touches a drum at a fraction of its radius, straight below its centre.
    private void tap(int containerId, float ofRadius) {
        View drum = drum(containerId);
        // The radius here is half the width. When the drum is at least as tall as it is wide, this
        // equals TablaView's radius, so ofRadius is the ratio it computes: 0 gives zone 0, 0.5
        // zone 1 and 0.9 zone 2.
        float x = drum.getWidth() / 2F, y = drum.getHeight() / 2F + ofRadius * drum.getWidth() / 2F;
        // Only a down event is sent, the one action TablaView acts on.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        drum.dispatchTouchEvent(down);
        down.recycle();
    }

    private List<Float> volumes(int resId) throws Exception {
        List<Float> volumes = new ArrayList<>();
        // The left volume is enough here, since SoundPlayer gives both channels the same value.
        for (ShadowSoundPool.Playback playback : TestSounds.pool().getResourcePlaybacks(resId))
            volumes.add(playback.leftVolume);
        return volumes;
    }

    private MediaPlayer loopPlayer() {
        return players.get(0);
    }

    private Uri loopUri() {
        return shadowOf(loopPlayer()).getSourceUri();
    }

    private static Uri raw(int resId) {
        // Builds the android.resource URI for a raw id, to compare with the loop player's source.
        return Uri.parse("android.resource://com.renlazo.piano/" + resId);
    }

    private int drawableOf(int viewId) {
        return shadowOf(((ImageView) screen.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private Dialog saveDialog(String name) {
        // Opens the save dialog, types the name and presses save. The dialog is returned so
        // callers can check whether it stayed open and what error it shows.
        click(R.id.saveRecordingButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Ids.fileNameInput)).setText(name);
        assertTrue(dialog.findViewById(Ids.saveButton).performClick());
        return dialog;
    }

    private Vector readTake(String name) throws Exception {
        // Takes are stored as name.txt under TablaRecordings in the app's files folder and are
        // read back as the serialized Vector.
        File file = new File(app.getFilesDir(), "TablaRecordings/" + name + ".txt");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Vector) in.readObject();
        }
    }

    @Test
    public void startShowsBothDrumsTheVolumeBarAndStoresTheMaximumVolume() {
        AudioManager audio = (AudioManager) app.getSystemService("audio");
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertTrue(drum(Ids.leftTablaContainer).isShown());
        assertTrue(drum(Ids.rightTablaContainer).isShown());
        assertTrue(screen.findViewById(Ids.volumeSeekBar).isShown());
        // With no volume saved, the bar starts at its maximum, 99, and that value is stored.
        assertEquals(99, ((SeekBar) screen.findViewById(Ids.volumeSeekBar)).getProgress());
        assertTrue(screen.findViewById(R.id.openPianoButton).isShown());
        // The music stream is also set to its maximum.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(99, (int) (Integer) Prefs.get(app, "soundValumeKey"));
        // A saved 45 makes the next screen set the stream to half of its maximum, so the stream
        // moves in tenths.
        Prefs.save(app, "soundValumeKey", 45);
        Robolectric.buildActivity(TablaPlayScreen.class).setup();
        assertEquals((int) (max * 0.5F), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void openPianoStartsThePianoScreen() {
        click(R.id.openPianoButton);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PianoPlayScreen.class.getName(), next.getComponent().getClassName());
        // The piano screen named in the intent can be built and brought up.
        assertNotNull(Robolectric.buildActivity(PianoPlayScreen.class, next).setup().get());
    }

    @Test
    public void eachDrumZonePlaysItsStrokeAtTheSavedVolume() throws Exception {
        // setUp's screen stored 99 when none was saved, so strokes play at 0.99.
        float volume = (Integer) Prefs.get(app, "soundValumeKey") / 100F;
        // The drum must have been laid out, or every tap would land at 0,0.
        assertTrue(drum(Ids.leftTablaContainer).getWidth() > 0);
        tap(Ids.leftTablaContainer, 0F);
        tap(Ids.leftTablaContainer, 0.5F);
        tap(Ids.rightTablaContainer, 0.9F);
        // The tap on the right drum started an animation on it.
        assertNotNull(drum(Ids.rightTablaContainer).getAnimation());
        // Zones 0, 1 and 2 map to the first, second and third stroke of their side, each played
        // once; the other strokes never play.
        assertEquals(List.of(volume), volumes(Sounds.leftTabla1));
        assertEquals(List.of(volume), volumes(Sounds.leftTabla2));
        assertEquals(List.of(volume), volumes(Sounds.rightTabla3));
        assertFalse(TestSounds.pool().wasResourcePlayed(Sounds.leftTabla3));
        assertFalse(TestSounds.pool().wasResourcePlayed(Sounds.rightTabla1));
    }

    @Test
    public void volumeBarSetsTheStreamTenthAndTheNextTapVolume() throws Exception {
        SeekBar bar = screen.findViewById(Ids.volumeSeekBar);
        AudioManager audio = (AudioManager) app.getSystemService("audio");
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Progress 45 sets the stream to half of its maximum.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 45, true);
        assertEquals((int) (max * 0.5F), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Progress 95 sets the stream to its full maximum.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 95, true);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The stroke volume is the exact progress over 100, 0.95, not the rounded tenth.
        tap(Ids.rightTablaContainer, 0F);
        assertEquals(List.of(0.95F), volumes(Sounds.rightTabla1));
    }

    @Test
    public void loopButtonsStartStopAndSwitchLoops() {
        // A loop button starts its loop as a looping player made from the matching raw sound.
        click(Ids.tablaImage1);
        assertTrue(loopPlayer().isPlaying());
        assertTrue(loopPlayer().isLooping());
        assertEquals(raw(Sounds.firstSound1), loopUri());
        // Pressing the same button again stops it.
        click(Ids.tablaImage1);
        assertFalse(loopPlayer().isPlaying());
        click(Ids.tablaImage4);
        // Pressing 4 and then 6 switches loops: the first player created now plays secondSound3.
        click(Ids.tablaImage6);
        assertTrue(loopPlayer().isPlaying());
        assertEquals(raw(Sounds.secondSound3), loopUri());
    }

    @Test
    public void recordKeepsTapsAndLoopSegmentsAndSavesThemUnderAName() throws Exception {
        // This loop starts before recording and still counts as a segment of the take.
        click(Ids.tablaImage2);
        // Record starts the timer and shows the recording-on icon.
        click(Ids.recordImage);
        TimeView timeView = screen.findViewById(Ids.timeView);
        assertTrue(timeView.isRunning());
        assertEquals(Drawables.recordingOn, drawableOf(Ids.recordImage));
        tap(Ids.leftTablaContainer, 0F);
        // Switching loops in the middle of the take closes one segment and opens another.
        click(Ids.tablaImage3);
        tap(Ids.rightTablaContainer, 0.9F);
        // Record again ends the take: the timer stops, the recording-off icon shows, and the loop
        // stops.
        click(Ids.recordImage);
        assertFalse(timeView.isRunning());
        assertEquals(Drawables.recordingOff, drawableOf(Ids.recordImage));
        assertFalse(loopPlayer().isPlaying());

        // A name of only spaces is refused with the empty-name error.
        Dialog dialog = saveDialog("   ");
        TextView error = dialog.findViewById(Ids.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("File Name Can Not Be Empty", error.getText().toString());
        ((EditText) dialog.findViewById(Ids.fileNameInput)).setText("first");
        assertTrue(dialog.findViewById(Ids.saveButton).performClick());
        assertFalse(dialog.isShowing());

        // The saved Vector holds strokes, segments and the start time. Each stroke keeps its side
        // and its zone, 0 for the centre and 2 for the rim.
        Vector take = readTake("first");
        Vector taps = (Vector) take.get(0);
        assertEquals(2, taps.size());
        assertEquals("leftTabla", ((TablaEvent) taps.get(0)).getSide());
        assertEquals(0, ((TablaEvent) taps.get(0)).getSoundIndex());
        assertEquals("rightTabla", ((TablaEvent) taps.get(1)).getSide());
        assertEquals(2, ((TablaEvent) taps.get(1)).getSoundIndex());
        Vector segments = (Vector) take.get(1);
        assertEquals(2, segments.size());
        // Every segment ends no earlier than it starts, and the take starts no later than its
        // first stroke.
        for (Object segment : segments)
            assertTrue(((TempoEvent) segment).getEndTime() >= ((TempoEvent) segment).getStartTime());
        assertTrue((Long) take.get(2) <= ((TablaEvent) taps.get(0)).getTime());
    }

    @Test
    public void aSecondTakeHoldsOnlyItsOwnEventsAndATakenNameIsRefused() throws Exception {
        click(Ids.recordImage);
        // In the first take a loop starts after recording begins, followed by a left stroke.
        click(Ids.tablaImage1);
        tap(Ids.leftTablaContainer, 0F);
        click(Ids.recordImage);
        saveDialog("one");
        // The second take has only a right stroke.
        click(Ids.recordImage);
        tap(Ids.rightTablaContainer, 0F);
        click(Ids.recordImage);
        // Reusing a saved name keeps the dialog open and shows an error.
        Dialog dialog = saveDialog("one");
        assertTrue(dialog.isShowing());
        assertEquals("Name Already Exist", ((TextView) dialog.findViewById(Ids.errorText)).getText().toString());
        ((EditText) dialog.findViewById(Ids.fileNameInput)).setText("two");
        assertTrue(dialog.findViewById(Ids.saveButton).performClick());
        // The second take holds one stroke and no segment: the first take's events were cleared,
        // and its loop ended when that recording stopped.
        Vector take = readTake("two");
        assertEquals(1, ((Vector) take.get(0)).size());
        assertEquals(0, ((Vector) take.get(1)).size());
    }

    @Test
    public void cancelClosesTheDialogAndNothingRecordedSaysSo() {
        click(Ids.recordImage);
        tap(Ids.leftTablaContainer, 0F);
        idle(2000);
        // Save is pressed while still recording, two seconds in.
        click(R.id.saveRecordingButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimeView timeView = screen.findViewById(Ids.timeView);
        // The timer shows those two seconds.
        assertEquals("00:02", timeView.getText().toString());
        // Cancel closes the dialog and zeroes the timer.
        assertTrue(dialog.findViewById(Ids.cancelButton).performClick());
        assertFalse(dialog.isShowing());
        assertEquals("00:00", timeView.getText().toString());

        // Afterwards a record press followed by save finds nothing, so the earlier stroke belongs
        // to no take: a toast says so and the record icon goes idle.
        click(Ids.recordImage);
        click(R.id.saveRecordingButton);
        assertEquals("Nothing Recorded", ShadowToast.getTextOfLatestToast());
        assertEquals(Drawables.recordIdle, drawableOf(Ids.recordImage));
    }

    @Test
    public void theTimerPausesWithTheScreenAndRunsOnAfterResume() {
        TimeView timeView = screen.findViewById(Ids.timeView);
        click(Ids.recordImage);
        idle(2000);
        // Pausing the screen stops the timer: five idle seconds later it still shows 00:02.
        controller.pause();
        idle(5000);
        assertEquals("00:02", timeView.getText().toString());
        // After resume it runs on from 2 s and reaches 00:03 one second later.
        controller.resume();
        idle(1000);
        assertEquals("00:03", timeView.getText().toString());
    }

    @Test
    public void backShowsTheInterstitialOnceUnlessAdFree() {
        screen.onBackPressed();
        // Back shows the interstitial, and a direct second call shows nothing more, so the same ad
        // is not shown twice.
        screen.showInterstitialAd();
        assertEquals(1, ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("The ad was shown.")).count());

        ShadowLog.clear();
        // commit writes the flag at once, into the same preferences file that Prefs reads, before
        // the next screen is built.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("adFree", true).commit();
        TablaPlayScreen adFree = Robolectric.buildActivity(TablaPlayScreen.class).setup().get();
        // A screen with the ad-free flag set shows no interstitial on back.
        adFree.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }
}
