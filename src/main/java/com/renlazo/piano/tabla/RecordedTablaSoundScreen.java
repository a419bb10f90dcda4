/*
 * Lists saved tabla recordings and plays one back by deserializing its tabla hits and tempo
 * events, then replaying them through timed, self-rescheduling runnables on one Handler. Playing a
 * row calls loadRecording, which fills the event vectors and calls startPlayback. tablaTick and
 * tempoTick then each play one event and post themselves again for the gap to the next. Pause,
 * stop, delete, back and onPause all halt playback by removing both runnables from the shared
 * handler and resetting the timer view and row buttons. The volume preference written by the seek
 * bar is read on every tabla hit, and banner and interstitial ads load unless the user is ad-free.
 */
package com.renlazo.piano.tabla;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.piano.Drawables;
import com.renlazo.piano.Ids;
import com.renlazo.piano.Layouts;
import com.renlazo.piano.Prefs;
import com.renlazo.piano.Strings;
import com.renlazo.piano.views.SoundVolumeSeekBarView;
import com.renlazo.piano.views.TimeView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Vector;

import n0.TablaEvent;
import n0.SoundPlayer;
import n0.TempoEvent;

public class RecordedTablaSoundScreen extends Activity {
    private n0.SoundPlayer soundPlayer;

    private ListView listView;
    private RecordingListAdapter adapter;
    private ImageView selectedImage;
    private ImageView playingImage;
    private TimeView timeView;

    /**
     * Filled by loadRecording from element 0 of the stored vector; each entry is a TablaEvent with
     * a side, a sound index and an absolute time.
     */
    private Vector tablaEvents = new Vector();
    /**
     * Filled from element 1 of the stored vector; each TempoEvent carries a start and an end time
     * that drive the two phases of tempoTick.
     */
    private Vector tempoEvents = new Vector();
    /**
     * Guards tablaTick: startPlayback sets it and pause clears it, so a tick that is already
     * queued returns without playing anything.
     */
    private boolean playing;
    /**
     * Created while the activity is constructed on the main thread, so both runnables run on the
     * UI thread and may update views directly.
     */
    private Handler handler = new Handler();
    /**
     * Starts at -1 because each tick increments before reading, so the first tick plays entry 0.
     */
    private int tablaIndex = -1;
    private int tempoIndex;
    /**
     * False means the next tempo tick plays an event; true means it only waits out the gap before
     * the next event starts.
     */
    private boolean delayPhase;
    /**
     * Reference time of the recording; the first event delays in startPlayback are measured from
     * it.
     */
    private long startOffset;
    private InterstitialAd interstitialAd;
    /**
     * Taken from the launching intent; interstitials are loaded only when it is true.
     */
    private boolean fromHome;
    private int playingIndex = -1 ;

    int lastIndex = -1 ;
    private boolean isPlaying = true;

    private void showDeleteDialog(final String filePath) {
        AlertDialog preAlert = new AlertDialog.Builder(this).create();
        preAlert.setMessage("Delete recording?");

        // Stops playback the same way onStopClicked does before deleting, then calls setupList to
        // build a fresh adapter and recompute the empty-view state.
        preAlert.setButton(AlertDialog.BUTTON_POSITIVE,
                "      Yes      ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.removeCallbacks(tablaRunnable);
                        handler.removeCallbacks(tempoRunnable);
                        isPlaying = false ;
                        playingIndex = -1 ;
                        selectedImage = null;
                        timeView.stopTimer();
                        timeView.resetTimer();
                        if (playingImage != null) {
                            playingImage.setImageResource(Drawables.play);
                        }
                        adapter.resetButtons();

                        new File(filePath).delete();
                        // The rebuilt list may request another interstitial if more than one
                        // recording remains.
                        setupList();
                    }
                });

        preAlert.setButton(AlertDialog.BUTTON_NEGATIVE,
                "       No       ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        preAlert.show();

    }

    // Alternates between playing a tempo event and waiting for the gap before the next one.
    private void tempoTick() {
        // Play phase: advance to the next event, play it, then wait for its own duration (end
        // minus start) before the gap phase.
        if (!delayPhase) {
            tempoIndex++;
            // Once the index passes the last event nothing is posted, which ends the tempo chain.
            if (tempoIndex < tempoEvents.size()) {
                ((TempoEvent) tempoEvents.get(tempoIndex)).play();
                long startOffset = ((TempoEvent) tempoEvents.get(tempoIndex)).getStartTime();
                long soundOffset = ((TempoEvent) tempoEvents.get(tempoIndex)).getEndTime();
                // Example: an event starting at 1000 and ending at 1400 holds the play phase for
                // 400 ms.
                long d = soundOffset - startOffset;
                delayPhase = true;
                handler.postDelayed(tempoRunnable, d);
            }
        } else {
            delayPhase = false;
            long currentStartOffset = ((TempoEvent) tempoEvents.get(tempoIndex)).getEndTime();
            // For the last event the next start is taken as 0, so the gap below comes out
            // negative.
            long nextStartOffset = tempoIndex + 1 != tempoEvents.size() ? ((TempoEvent) tempoEvents.get(tempoIndex + 1)).getStartTime() : 0;
            long d = nextStartOffset - currentStartOffset;
            // A negative gap, which only happens after the last event, posts nothing. There is no
            // playing check here, so stopping tempo playback relies on removing tempoRunnable from
            // the handler. Example: end 1400 and next start 2000 wait 600 ms.
            if (d >= 0) {
                handler.postDelayed(tempoRunnable, nextStartOffset - currentStartOffset);
            }
        }
    }

    private void tablaTick() {
        if (!playing) {
            return;
        }
        Log.d("play tabla sound", "play tabla sound");
        // Advances before reading, so the index starts at -1 and the first call plays entry 0.
        tablaIndex++;
        if (tablaIndex < tablaEvents.size()) {
            String s = ((TablaEvent) tablaEvents.get(tablaIndex)).getSide();
            int ch = ((TablaEvent) tablaEvents.get(tablaIndex)).getSoundIndex();
            long startNow = ((TablaEvent) tablaEvents.get(tablaIndex)).getTime();

            // After the last event the next time is 0, so the delay below is negative; Handler
            // treats that as no delay, and the following tick falls into the finishing branch.
            long nextPlayTime = tablaIndex + 1 != tablaEvents.size() ? ((TablaEvent) tablaEvents.get(tablaIndex + 1)).getTime() : 0;
            if (s.equalsIgnoreCase("leftTabla")) {
                // The stored progress is read on every hit, so seek bar changes apply from the
                // next hit during playback; a stored 75 gives a volume of 0.75.
                final int volumeProgress = (int) Prefs.get(getApplicationContext(), "soundValumeKey");
                float volume = volumeProgress / 100.f;

                // The sound is prepared and played with the stored index plus one.
                soundPlayer.prepareLeftSound(ch + 1);
                soundPlayer.playLeftSound(ch + 1, volume);
            } else {
                final int volumeProgress = (int) Prefs.get(getApplicationContext(), "soundValumeKey");
                float volume = volumeProgress / 100.f;

                soundPlayer.prepareRightSound(ch + 1);
                soundPlayer.playRightSound(ch + 1, volume);
            }

            // Example: hits at 100, 350 and 600 post the next ticks after 250 ms, then 250 ms,
            // then -600 ms, which ends playback.
            long delay = nextPlayTime - startNow;
            handler.postDelayed(tablaRunnable, delay);
        } else {
            // The finishing branch stops the timer and returns the row icon and buttons to their
            // idle state.
            handler.removeCallbacks(tablaRunnable);
            isPlaying = false ;
            playingIndex = -1 ;
            timeView.stopTimer();
            timeView.resetTimer();
            playingImage.setImageResource(Drawables.play);
            adapter.resetButtons();

        }
    }

    private Runnable tablaRunnable = new Runnable() {
        @Override
        public void run() {
            tablaTick();
        }
    };

    private Runnable tempoRunnable = new Runnable() {
        @Override
        public void run() {
            tempoTick();
        }
    };

    @Override
    public void onBackPressed() {
        // Both runnables are removed before the ad is shown and the activity finishes, so no
        // queued tick plays after leaving.
        handler.removeCallbacks(tempoRunnable);
        handler.removeCallbacks(tablaRunnable);
        playingIndex = -1;
        isPlaying = false;
        if (timeView.isRunning()) {
            timeView.stopTimer();
            timeView.resetTimer();
        }
        if (playingImage != null) {
            playingImage.setImageResource(Drawables.play);
        }
        adapter.resetButtons();

        showAd();
        super.onBackPressed();
    }

    /**
     * Each call builds a new adapter whose callbacks share playback state with this activity.
     */
    private void setupList() {
        adapter = new RecordingListAdapter(this, Layouts.recordingItem, timeView) {

            @Override
            void onPlayClicked(String filePath, ImageView iv) {
                isPlaying = true;
                // Switching to another row resets the timer; clicking the same row again skips
                // that reset. Either way loadRecording restarts the recording from its first
                // event.
                if (selectedImage != iv) {
                    playingIndex = -1;
                    timeView.resetTimer();
                    selectedImage = iv;
                }
                playingImage = iv;
                loadRecording(filePath);
            }

            @Override
            public void onDeleteClicked(String filePath) {
                showDeleteDialog(filePath);
            }

            @Override
            void onStopClicked() {
                handler.removeCallbacks(tablaRunnable);
                handler.removeCallbacks(tempoRunnable);
                isPlaying = false;
                playingIndex = -1;
                // Clearing the selection makes the next play on any row reset the timer.
                selectedImage = null;
                timeView.stopTimer();
                timeView.resetTimer();
                if (playingImage != null) {
                    playingImage.setImageResource(Drawables.play);
                }
                adapter.resetButtons();

            }



            @Override
            void onPauseClicked() {
                // Unlike stop, pause leaves the timer's elapsed value and the selected row in
                // place and does not reset the adapter buttons.
                handler.removeCallbacks(tablaRunnable);
                handler.removeCallbacks(tempoRunnable);
                playingIndex = lastIndex;
                isPlaying = false ;
                timeView.stopTimer();
                if (playingImage != null) {
                    playingImage.setImageResource(Drawables.play);
                }
                playing = false;
                // Clearing delayPhase makes the next tempo tick start by advancing to an event
                // instead of waiting out a gap.
                delayPhase = false;

            }
        };


        listView.setAdapter(adapter);

        // The empty view shows only when the adapter has no recordings.
        if (adapter != null && adapter.getCount() > 0) {
            findViewById(Ids.emptyView).setVisibility(View.GONE);
        } else {
            findViewById(Ids.emptyView).setVisibility(View.VISIBLE);
        }

        // Interstitials are requested only when more than one recording is listed.
        if (adapter != null && adapter.getCount() > 1) {
            maybeShowInterstitial();
        }
    }

    private void setupVolume() {
        SoundVolumeSeekBarView sbv = findViewById(Ids.volumeSeekBar);
        sbv.setVisibility(View.VISIBLE);
        sbv.setVolumeProgess(new SoundVolumeSeekBarView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Saved under the same key that tablaTick reads.
                Prefs.save(getApplicationContext(), "soundValumeKey", volume);
            }
        });
    }

    /**
     * The file must hold a serialized Vector of [tabla event vector, tempo event vector, Long
     * start offset]. Any IO or deserialization failure is only logged, and playback does not
     * start.
     */
    private void loadRecording(String filePath) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Vector v = (Vector) ois.readObject();
            tablaEvents = (Vector) v.get(0);
            tempoEvents = (Vector) v.get(1);
            startOffset = (Long) v.get(2);
            startPlayback();
        } catch (FileNotFoundException | StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        if(!Prefs.isAdFree(this)) {
            final AdView adView = findViewById(Ids.adView);
            // The banner stays hidden until an ad actually loads, so a failed load leaves no empty
            // space.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    adView.requestLayout();
                }
            });
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }


    private void maybeShowInterstitial() {
        if(!Prefs.isAdFree(this)) {
            loadInterstitial();
        }
    }

    /**
     * Loads an ad without showing it; showAd, called on back press, shows it only if one has
     * loaded.
     */
    private void loadInterstitial() {
        if(!fromHome) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(Strings.interstitialAdUnitId),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so showAd does nothing.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        setAd(ad);
                    }

                    public void setAd(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so each loaded ad is displayed at most once.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.recordedTablaScreen);
        fromHome = getIntent().getBooleanExtra("fromHome", false);


        Log.d("isFromHome", "isFromHomeTabla " + fromHome
        );
        // Sounds are loaded before the list is built, so they exist before any row can start
        // playback.
        soundPlayer = n0.SoundPlayer.getInstance();
        soundPlayer.loadSounds(this);
        // The views must be found before setupList, because the adapter receives timeView.
        timeView = findViewById(Ids.timeView);
        listView = findViewById(Ids.recordingsList);


        setupList();
        setupVolume();
        loadBanner();
    }

    @Override
    protected void onPause() {
        // Halts playback when the activity leaves the foreground so no ticks keep firing in the
        // background; this mirrors the pause button and also resets the row buttons.
        handler.removeCallbacks(tablaRunnable);
        handler.removeCallbacks(tempoRunnable);
        playingIndex = lastIndex ;
        isPlaying = false;
        timeView.stopTimer();
        if (playingImage != null) {
            playingImage.setImageResource(Drawables.play);
        }
        playing = false;
        delayPhase = false;
        adapter.resetButtons();

        super.onPause();
    }

    public void startPlayback() {
        playing = true;
        // Both indices restart at -1, so every load plays from the first event.
        tablaIndex = -1;
        tempoIndex = -1;
        delayPhase = false;
        if (tablaEvents.size() > 0) {
            // The timer only starts when there are tabla hits; a recording with tempo events alone
            // plays without it.
            timeView.startTimer();
            long startNow = ((TablaEvent) tablaEvents.get(0)).getTime();
            // The first hit waits its offset from the recording start: with a start offset of 5000
            // and a first hit at 5300, it fires after 300 ms.
            handler.postDelayed(tablaRunnable, startNow - this.startOffset);
        }
        if (tempoEvents.size() > 0) {
            long nextPlayTime = ((TempoEvent) tempoEvents.get(0)).getStartTime();
            handler.postDelayed(tempoRunnable, nextPlayTime - startOffset);
        }
    }

    public void showAd() {
        // Nothing happens if no interstitial has loaded, for example when the activity was not
        // opened from home or the user is ad-free.
        if(interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
}
