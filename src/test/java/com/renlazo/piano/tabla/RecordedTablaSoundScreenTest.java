/*
 * Drives the recordings screen under Robolectric. Takes are written to disk as serialized vectors,
 * the screen is opened, and the main looper clock is advanced by hand, so each stroke and loop can
 * be checked at its scheduled moment. Strokes are counted through the test sound pool and loops
 * through the media players created so far. The tests cover listing, play, pause, stop, delete,
 * the volume bar and ads.
 */
package com.renlazo.piano.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.renlazo.piano.Drawables;
import com.renlazo.piano.Ids;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import n0.TablaEvent;
import n0.TempoEvent;

@RunWith(RobolectricTestRunner.class)
public class RecordedTablaSoundScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read this as the loop players created so far, in the order they were created.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<RecordedTablaSoundScreen> controller;
    private RecordedTablaSoundScreen screen;

    @Before
    public void setUp() throws Exception {
        TestSounds.reset(players);
        // A saved volume of 50 makes each stroke play at 0.5.
        Prefs.save(app, "soundValumeKey", 50);
    }

    // A take that starts at 10000: a left tap at +500, a right rim tap at +1500, and two loops
    // back to back, loop 4 from +200 to +700 and loop 5 from +700 to +1200.
    private void saveTake(String name) throws Exception {
        Vector taps = new Vector();
        taps.add(new TablaEvent(0, "leftTabla", 10_500));
        taps.add(new TablaEvent(2, "rightTabla", 11_500));
        Vector segments = new Vector();
        segments.add(new TempoEvent(3, 10_200, 10_700, 0));
        segments.add(new TempoEvent(4, 10_700, 11_200, 0));
        // The take has the same layout the play screen saves: the strokes, then the loop
        // stretches, then the start time as a Long.
        Vector take = new Vector();
        take.add(taps);
        take.add(segments);
        take.add(10_000L);
        File dir = new File(app.getFilesDir(), "TablaRecordings");
        dir.mkdirs();
        // The TablaRecordings folder and the .txt ending are what RecordingListAdapter lists. Java
        // serialization writes the class names, which is why TablaEvent and TempoEvent must keep
        // theirs.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name + ".txt")))) {
            out.writeObject(take);
        }
    }

    private void open(Intent intent) {
        // setup takes the activity through create, start, resume and its first layout, so the list
        // rows exist when read.
        controller = Robolectric.buildActivity(RecordedTablaSoundScreen.class, intent).setup();
        screen = controller.get();
    }

    private void idle(long ms) {
        // Moves the paused main looper's clock forward and runs every task that falls due by then,
        // so each call is one step along the take's timeline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ListView list() {
        return screen.findViewById(Ids.recordingsList);
    }

    private ImageView button(int row, int id) {
        // The row index is a visible child, which matches the list position as long as this short
        // list is not scrolled.
        return list().getChildAt(row).findViewById(id);
    }

    private TimeView timeView() {
        return screen.findViewById(Ids.timeView);
    }

    private int played(int resId) throws Exception {
        // Counts every play of the resource since setUp, across all runs.
        return TestSounds.pool().getResourcePlaybacks(resId).size();
    }

    private int drawableOf(ImageView view) {
        // Gives the resource the shown drawable was made from, which tells the play icon from the
        // pause icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTablaScreenOpensItWithAnEmptyViewThenARowPerTake() throws Exception {
        TablaPlayScreen tabla = Robolectric.buildActivity(TablaPlayScreen.class).setup().get();
        // The list button on the tabla screen must start this screen; its intent is kept and used
        // to open the screen twice.
        tabla.findViewById(R.id.myRecordingListButton).performClick();
        Intent intent = shadowOf(tabla).getNextStartedActivity();
        open(intent);
        // With no takes yet, the empty view shows and the list holds nothing.
        assertEquals(View.VISIBLE, screen.findViewById(Ids.emptyView).getVisibility());
        assertEquals(0, list().getCount());
        saveTake("b");
        saveTake("a");
        // Opening again builds a new adapter, and that is when the folder is read again.
        open(intent);
        assertEquals(View.GONE, screen.findViewById(Ids.emptyView).getVisibility());
        assertEquals(2, list().getChildCount());
        // b was saved first, yet a comes first because the adapter sorts by name.
        assertEquals("a", ((android.widget.TextView) list().getChildAt(0).findViewById(Ids.recordingName)).getText().toString());
    }

    @Test
    public void playPlaysTapsAndLoopsInTimeThenResets() throws Exception {
        saveTake("a");
        open(null);
        // Play shows pause at once and starts the take's timeline at 0.
        button(0, Ids.playButton).performClick();
        assertEquals(Drawables.pause, drawableOf(button(0, Ids.playButton)));
        // At t = 499 the left stroke due at +500 has not sounded, but loop 4, due at +200, is
        // already playing.
        idle(499);
        assertEquals(0, played(Sounds.leftTabla1));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // At t = 500 the left stroke plays at the saved 0.5, and the timer is running.
        idle(1);
        assertEquals(0.5F, TestSounds.pool().getResourcePlaybacks(Sounds.leftTabla1).get(0).leftVolume, 0F);
        assertTrue(timeView().isRunning());
        // At t = 700 the first stretch, 500 ms long, has had its player released, and the second
        // loop has started.
        idle(200);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        // At t = 1500 the right rim stroke sounds and the second player, ended at +1200, is gone.
        // After this last event the timer is reset to 00:00 and the row shows play again.
        idle(800);
        assertEquals(1, played(Sounds.rightTabla3));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertFalse(timeView().isRunning());
        assertEquals("00:00", timeView().getText().toString());
        assertEquals(Drawables.play, drawableOf(button(0, Ids.playButton)));
    }

    @Test
    public void pauseHoldsTheTimerAndPlayStartsTheTakeAgain() throws Exception {
        saveTake("a");
        open(null);
        ImageView play = button(0, Ids.playButton);
        play.performClick();
        // At t = 1100 the left stroke has played, and the right one at +1500 is still pending.
        idle(1100);
        // A second press pauses: the timer stops and the icon returns to play.
        play.performClick();
        assertFalse(timeView().isRunning());
        assertEquals(Drawables.play, drawableOf(play));
        // Another second passes but the pending right stroke never sounds, so pause drops what was
        // scheduled.
        idle(1000);
        assertEquals(0, played(Sounds.rightTabla3));
        // Play again resumes the timer from 1100 ms, shown as 00:01, rather than from zero.
        play.performClick();
        assertTrue(timeView().isRunning());
        assertEquals("00:01", timeView().getText().toString());
        // Yet the take itself restarts: 500 ms later the left stroke at +500 sounds a second time.
        idle(500);
        assertEquals(2, played(Sounds.leftTabla1));
    }

    @Test
    public void pauseAndLeavingTheScreenStopTheNextLoopsAndLeaveOneChain() throws Exception {
        saveTake("a");
        open(null);
        ImageView play = button(0, Ids.playButton);
        play.performClick();
        // At t = 300 loop 4, due at +200, has started.
        idle(300);
        play.performClick();
        // No second loop was made after the pause, so its pending start at +700 was dropped.
        idle(1000);
        assertEquals(1, players.size());
        play.performClick();
        // The second run makes its own loop player at +200.
        idle(300);
        play.performClick();
        // Pause and play at once start a third run from the beginning.
        play.performClick();
        // At t = 499 of the third run its loop has begun, but no left stroke has played yet.
        idle(499);
        assertEquals(0, played(Sounds.leftTabla1));
        // Leaving the screen cancels the third run too: two seconds on, no fourth player appears.
        controller.pause();
        idle(2000);
        assertEquals(3, players.size());
        controller.resume();
        // After resume the press plays rather than pauses, so the row no longer counts as playing.
        button(0, Ids.playButton).performClick();
        idle(2000);
        // This run adds exactly its two loops and one right stroke, so no earlier run is still
        // scheduling events beside it.
        assertEquals(5, players.size());
        assertEquals(1, played(Sounds.rightTabla3));
    }

    @Test
    public void stopAnotherRowAndBackEndThePlayback() throws Exception {
        saveTake("a");
        saveTake("b");
        open(null);
        button(0, Ids.playButton).performClick();
        idle(1100);
        // Stop at t = 1100 halts the timer and zeroes it.
        button(0, Ids.stopButton).performClick();
        assertFalse(timeView().isRunning());
        assertEquals("00:00", timeView().getText().toString());
        // The right stroke still due at +1500 is dropped as well.
        idle(1000);
        assertEquals(0, played(Sounds.rightTabla3));

        button(0, Ids.playButton).performClick();
        // Pressing row 1 while row 0 plays stops row 0 before row 1 starts.
        button(1, Ids.playButton).performClick();
        // idle(0) runs what the clicks posted before the icons are read.
        idle(0);
        assertEquals(Drawables.play, drawableOf(button(0, Ids.playButton)));
        assertEquals(Drawables.pause, drawableOf(button(1, Ids.playButton)));
        // Only one run is live: 500 ms on, row 1's left stroke is the second play in total, the
        // first being row 0's at t = 500.
        idle(500);
        assertEquals(2, played(Sounds.leftTabla1));

        // Back stops the timer and the rest of the take: two seconds later the right stroke has
        // still not played.
        screen.onBackPressed();
        assertFalse(timeView().isRunning());
        idle(2000);
        assertEquals(0, played(Sounds.rightTabla3));
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheFileAndTheRow() throws Exception {
        saveTake("a");
        open(null);
        File file = new File(app.getFilesDir(), "TablaRecordings/a.txt");
        // Delete asks first; No keeps the file.
        button(0, Ids.deleteButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete recording?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(file.exists());
        button(0, Ids.deleteButton).performClick();
        // Yes removes the file, and once the posted work has run, the row is gone too.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(file.exists());
        assertEquals(0, list().getCount());
    }

    @Test
    public void theVolumeBarSetsTheVolumeOfTheNextTap() throws Exception {
        saveTake("a");
        open(null);
        SeekBar bar = screen.findViewById(Ids.volumeSeekBar);
        // The bar starts at the volume saved in setUp.
        assertEquals(50, bar.getProgress());
        // Calls the bar's listener the way a user drag to 80 would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        button(0, Ids.playButton).performClick();
        idle(500);
        // The first stroke, at +500, then plays at 80 / 100 = 0.8.
        assertEquals(0.8F, TestSounds.pool().getResourcePlaybacks(Sounds.leftTabla1).get(0).leftVolume, 0F);
    }

    @Test
    public void theBannerShowsAndFromHomeTheInterstitialShowsOnBack() throws Exception {
        saveTake("a");
        saveTake("b");
        open(null);
        // No ad-free flag is set, so the banner is visible.
        assertEquals(View.VISIBLE, screen.findViewById(Ids.adView).getVisibility());
        // Opened without fromHome, back shows no interstitial: nothing is logged under TAG.
        screen.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
        // With fromHome true, back shows the interstitial, which logs the message checked below.
        open(new Intent(app, RecordedTablaSoundScreen.class).putExtra("fromHome", true));
        screen.onBackPressed();
        assertEquals("The ad was shown.", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }
}
