/*
 * Runs the tabla screen. Two pad views play one-shot drum sounds through the shared SoundPlayer,
 * six buttons start or stop a looping background track in one MediaPlayer, and a slider sets both
 * the music stream volume and the tap volume. While recording is on, each tap is stored as a
 * TablaEvent and each stretch of loop playback as a TempoEvent with start and end times.
 * startSound and stopCurrentSound keep soundActive, selectedIndex and activeSoundIndex in step. A
 * recording is ended by saveRecording and written by the save dialog: both lists and the start
 * time go into a .txt file under the app's TablaRecordings folder.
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
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.piano.Animations;
import com.renlazo.piano.Drawables;
import com.renlazo.piano.Ids;
import com.renlazo.piano.Layouts;
import com.renlazo.piano.PianoPlayScreen;
import com.renlazo.piano.Prefs;
import com.renlazo.piano.Sounds;
import com.renlazo.piano.Strings;
import com.renlazo.piano.views.BackgroundImageView;
import com.renlazo.piano.views.LeftTablaView;
import com.renlazo.piano.views.RightTablaView;
import com.renlazo.piano.views.SoundVolumeSeekBarView;
import com.renlazo.piano.views.TimeView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

import n0.SoundPlayer;
import n0.TablaEvent;
import n0.TempoEvent;

public class TablaPlayScreen extends Activity {
    /**
     * Wall-clock milliseconds when recording last started; it is written as the third element of
     * the saved file.
     */
    private long recordingStartTime;

    /**
     * Taps recorded as TablaEvent objects while recording. They are cleared when recording starts,
     * after a successful save and on back.
     */
    private Vector keyEvents;
    /**
     * One TempoEvent per stretch of looped background track heard during recording. The open
     * segment has end time 0 until it is closed.
     */
    private Vector playbackSegments;
    /**
     * One player is reused for every loop; onSoundChanged resets it before each new source.
     */
    private MediaPlayer mediaPlayer;
    private Animation tablaAnimation;
    /**
     * True from startSound until stopCurrentSound; selectSound uses it to choose between stopping
     * and starting a loop.
     */
    private boolean soundActive;
    private boolean recording;
    private SoundVolumeSeekBarView volSeekBar;
    /**
     * Counter loaded from prefs in onCreate and increased on every save attempt.
     */
    private long recordingNumber;
    /**
     * Index given to the latest startSound. It is kept after the loop stops, so stopCurrentSound
     * knows which case to run.
     */
    private int selectedIndex;
    private int[] firstSoundIds;
    private int[] secondSoundIds;
    private ImageView tablaImage1;
    private ImageView tablaImage2;
    private ImageView tablaImage3;
    private ImageView tablaImage4;
    private ImageView tablaImage5;

    private ImageView tablaImage6;
    private ImageView tablaImage7;
    private AudioManager audioManager;
    private ImageView recordImage;
    private LeftTablaView leftTablaView;
    /**
     * Fraction of the stream's maximum volume chosen by applyVolume. It starts at 0.1 and is left
     * unchanged when the slider value is out of range.
     */
    private float volumeFactor;
    /**
     * Loop segment most recently opened while recording; stopCurrentSound sets its end time.
     */
    private TempoEvent currentEvent;
    private TimeView timeView;
    private InterstitialAd interstitialAd;

    private ImageView logoImage;
    private int[] playButtonIds;
    private int previousSound;
    /**
     * Read once in onCreate from the music stream, before the first applyVolume call needs it.
     */
    int maxVolume;
    /**
     * -1 while no loop plays; otherwise it equals selectedIndex, since startSound sets both and
     * stopCurrentSound clears this one.
     */
    private int activeSoundIndex;
    private RightTablaView rightTablaView;

    /**
     * The arrays line up by position. playButtonIds[i] starts loop i, loops 0-2 come from
     * firstSoundIds and loops 3-5 come from secondSoundIds[i - 3].
     */
    public TablaPlayScreen() {
        keyEvents = new Vector();
        playbackSegments = new Vector();
        mediaPlayer = new MediaPlayer();
        previousSound = -1;
        firstSoundIds = (new int[]{
            Sounds.firstSound1, Sounds.firstSound2, Sounds.firstSound3
        });
        secondSoundIds = (new int[]{
            Sounds.secondSound1, Sounds.secondSound2, Sounds.secondSound3
        });
        volumeFactor = 0.1F;
        activeSoundIndex = -1;
        playButtonIds = (new int[]{
            Ids.tablaImage1, Ids.tablaImage2, Ids.tablaImage3, Ids.tablaImage4, Ids.tablaImage5, Ids.tablaImage6
        });
    }


    /**
     * Each case 0-5 does the same thing: while recording, it closes the open segment at the
     * current time, then it marks no loop active. Any other selectedIndex leaves both alone. The
     * player is only paused; the next onSoundChanged resets it anyway.
     */
    private void stopCurrentSound() {
        soundActive = false;
        switch (selectedIndex) {
            case 0:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;

            case 1:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;

            case 2:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;
            case 3:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;

            case 4:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;
            case 5:
                if (recording)
                    currentEvent.setEndTime(System.currentTimeMillis());
                activeSoundIndex = -1;
                break;
        }
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * Must run after setContentView, since findViewById searches the layout inflated there.
     */
    private void bindViews() {
        timeView = (TimeView) findViewById(Ids.timeView);
        recordImage = (ImageView) findViewById(Ids.recordImage);
        logoImage = (ImageView) findViewById(Ids.logoImage);
        tablaImage1 = (ImageView) findViewById(Ids.tablaImage1);
        tablaImage2 = (ImageView) findViewById(Ids.tablaImage2);
        tablaImage3 = (ImageView) findViewById(Ids.tablaImage3);
        tablaImage4 = (ImageView) findViewById(Ids.tablaImage4);
        tablaImage5 = (ImageView) findViewById(Ids.tablaImage5);
        tablaImage6 = (ImageView) findViewById(Ids.tablaImage6);
        tablaImage7 = (ImageView) findViewById(Ids.tablaImage7);
    }

    /**
     * Picks the raw resource by loop index, e.g. i = 4 gives secondSoundIds[1]; only 0-5 fall
     * inside the two arrays.
     */
    public void onSoundChanged(int i) {
        int soundId = i < 3 ? firstSoundIds[i] : secondSoundIds[i - 3];
        try {
            mediaPlayer.reset();
            // The android.resource URI built from the package name and resource id lets
            // MediaPlayer open a raw resource as a data source.
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + soundId));
            mediaPlayer.setLooping(true);
            // prepare is synchronous, so start can follow at once. On an IOException the trace is
            // printed and nothing plays, though startSound has already marked the loop active.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupVolumeBar() {
        volSeekBar = (SoundVolumeSeekBarView) findViewById(Ids.volumeSeekBar);
        volSeekBar.setVisibility(View.VISIBLE);
        // Each slider change sets the stream volume and saves the raw 0-99 value. The tabla pads
        // read that saved value on every hit, so the next tap uses it.
        volSeekBar.setVolumeProgess(new SoundVolumeSeekBarView.OnVolumeChangeListener() {

            @Override
            public void onVolumeChanged(int i) {
                applyVolume(i);
                Prefs.save(getApplicationContext(), "soundValumeKey", i);
                Log.d("sound", i + "   " + maxVolume * i / 100);
            }
        });
    }


    /**
     * Writes the current recording under the typed name plus ".txt" and closes the dialog, or
     * keeps the dialog open if that file already exists.
     */
    private void saveRecordingFile(String fileName, TextView messageTextView, Dialog dialog) {
        // The counter is raised and saved before the existence check, so a rejected name still
        // advances it.
        recordingNumber = recordingNumber + 1L;
        Prefs.save(getApplicationContext(), "recordingNumber", recordingNumber);
        fileName = fileName + ".txt";
        File recordingsDir = new File(getFilesDir().getAbsolutePath() + "/TablaRecordings");
        recordingsDir.mkdirs();
        String filePath = recordingsDir.getAbsolutePath() + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {

            writeRecordingFile(file);
            // saveRecording has already cleared the recording flag, so this call only matters if
            // recording is still on at this point.
            if (recording)
                toggleRecording();
            dialog.dismiss();
            // Only taps are cleared here; loop segments stay until the next recording starts or
            // back is pressed.
            keyEvents.removeAllElements();
        } else {
            // The existing file is left as it is, and the dialog stays open so another name can be
            // tried.
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText("Name Already Exist");
        }
    }

    public void myRecordingList(View view) {
        startActivity(new Intent(this, RecordedTablaSoundScreen.class));
    }

    /**
     * Loads one banner into the layout's AdView; the listener adds no behaviour beyond the
     * default.
     */
    private void loadBannerAd() {
        AdView adView = (AdView) findViewById(Ids.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
    }

    /**
     * Called only from onCreate, so at most one interstitial is requested per activity instance.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(this,
                getString(Strings.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A null reference makes showInterstitialAd do nothing.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback
                                (new FullScreenContentCallback() {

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
                                        // Dropping the reference once the ad is shown keeps the
                                        // same ad from being shown again; no new one is loaded.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }
                });
    }

    /**
     * Empties both recorded lists.
     */
    private void clearPendingState() {
        keyEvents.removeAllElements();
        playbackSegments.removeAllElements();
    }

    /**
     * Works as a toggle. With loop 2 playing, index 2 only stops it, while index 4 stops loop 2
     * and then starts loop 4.
     */
    private void selectSound(int index) {
        if (soundActive) {
            int i1 = selectedIndex;
            stopCurrentSound();
            if (index == i1)
                return;
        }
        startSound(index);
    }

    private void toggleRecording() {
        // `^=` flips the flag and the if tests the new value, so true means recording has just
        // started.
        if (recording ^= true) {
            timeView.startTimer();
            recordImage.setImageDrawable(getResources().getDrawable(Drawables.recordingOn));
            recordingStartTime = System.currentTimeMillis();
            clearPendingState();
            // A loop already playing when recording begins gets a segment starting now, at its
            // current playback position.
            if (activeSoundIndex != -1) {
                currentEvent = new TempoEvent(activeSoundIndex, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                playbackSegments.add(currentEvent);
            }
        } else {
            timeView.stopTimer();
            recordImage.setImageDrawable(getResources().getDrawable(Drawables.recordingOff));
            if (activeSoundIndex != -1) {
                // The flag is already false here, so selectSound stops the loop without closing
                // its segment; that is why the last segment is closed by hand on the next line.
                selectSound(activeSoundIndex);
                ((TempoEvent) playbackSegments.get(playbackSegments.size() - 1))
                        .setEndTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Shows a full-screen name prompt over the screen; saveRecording calls it after it has stopped
     * the recording.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(Layouts.saveRecordingDialog);
        ImageView saveImageView = (ImageView) dialog.findViewById(Ids.saveButton);
        ImageView cancelImageView = (ImageView) dialog.findViewById(Ids.cancelButton);
        final TextView errorTextView = (TextView) dialog.findViewById(Ids.errorText);
        final EditText fileNameEditText = (EditText) dialog.findViewById(Ids.fileNameInput);
        saveImageView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String fileName = fileNameEditText.getText()
                        .toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty.
                if (!fileName.equalsIgnoreCase("")) {
                    saveRecordingFile(fileName, errorTextView, dialog);
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText("File Name Can Not Be Empty");
                    return;
                }
            }
        });
        cancelImageView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Recorded taps and segments stay in the lists until the next recording start
                // clears them.
                recording = false;
                dialog.dismiss();
                timeView.resetTimer();
            }
        });
        // Back cannot close the dialog; only a successful Save or Cancel does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Scans all six loop buttons and calls selectSound with the position of the one whose id
     * matches the view. A view with none of these ids does nothing, and tablaImage7 is not among
     * them.
     */
    public void playBackGroundMusic(View view) {
        int i = 0;
        do {
            if (i >= playButtonIds.length)
                return;
            if (view.getId() == playButtonIds[i])
                selectSound(i);
            i++;
        } while (true);
    }

    public void playRecordedMusic(View view) {
    }


    public void recordingOnOff(View view) {
        toggleRecording();
    }

    /**
     * applyVolume needs audioManager and maxVolume, so both are set up first. The pad views are
     * created after the sounds are loaded into the shared SoundPlayer.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(Layouts.tablaPlayScreen);
        BackgroundImageView backgroundImageView = (BackgroundImageView) findViewById(Ids.backgroundImage);
        backgroundImageView.setFromTabla(true);
        if (!Prefs.isAdFree(this)) {
            loadBannerAd();
            loadInterstitialAd();
        }
        bindViews();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast requires Prefs to return an Integer for this key.
        int i = (Integer) Prefs.get(getApplicationContext(), "soundValumeKey");
        Log.d("volume", maxVolume + " " + i);
        // A value of -1 from Prefs means no volume has been saved yet, so the bar's maximum, 99, is
        // stored as the default.
        if (i == -1) {
            i = 99;
            Prefs.save(this, "soundValumeKey", i);
        }

        applyVolume(i);
        // Cast to Long, matching the long counter that saveRecordingFile stores.
        recordingNumber = (Long) Prefs.get(getApplicationContext(), "recordingNumber");
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.loadSounds(this);
        LinearLayout leftTablaContainer = (LinearLayout) findViewById(Ids.leftTablaContainer);
        LinearLayout rightTablaContainer = (LinearLayout) findViewById(Ids.rightTablaContainer);
        tablaAnimation = AnimationUtils.loadAnimation(this, Animations.tablaPress);
        // Anonymous subclass: each hit animates the pad, records the tap while recording and plays
        // the sound.
        leftTablaContainer.addView(leftTablaView = new LeftTablaView(this) {

            @Override
            public void setplayedSoundKey(int soundKey) {
                animateLeftTabla();
                if (recording)
                    keyEvents.add(new TablaEvent(soundKey, "leftTabla", System.currentTimeMillis()));
                // The volume is read on each hit and scaled to 0-1, e.g. a saved 99 plays at 0.99.
                float soundVolume = (float) ((Integer) Prefs.get(getApplicationContext(), "soundValumeKey")).intValue() / 100F;
                // Keys are shifted by one, so key 0 plays SoundPlayer sound 1.
                soundPlayer.prepareLeftSound(soundKey + 1);
                soundPlayer.playLeftSound(soundKey + 1, soundVolume);
            }
        });
        // Same as the left pad, but with the "rightTabla" label and the right-side sound methods.
        rightTablaContainer.addView(rightTablaView = new RightTablaView(this) {

            @Override
            public void setplayedSoundKey(int soundKey) {
                animateRightTabla();
                if (recording)
                    keyEvents.add(new TablaEvent(soundKey, "rightTabla", System.currentTimeMillis()));
                float soundVolume = (float) ((Integer) Prefs.get(getApplicationContext(), "soundValumeKey")).intValue() / 100F;
                soundPlayer.prepareRightSound(soundKey + 1);
                soundPlayer.playRightSound(soundKey + 1, soundVolume);
            }
        });

        setupVolumeBar();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, and the interstitial, if loaded, is shown afterwards.
        // The player is stopped and released here only when it is playing; onDestroy releases it
        // otherwise.
        super.onBackPressed();
        showInterstitialAd();
        clearPendingState();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Releases the loop player; any later call on it is invalid.
     */
    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Pauses the on-screen timer while recording so it does not run in the background.
     */
    @Override
    protected void onPause() {
        if (recording) {
            timeView.stopTimer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (recording) {
            timeView.startTimer();
        }
        super.onResume();
    }

    public void saveRecording(View view) {
        // Only taps count as content, so loop segments alone still give "Nothing Recorded". Both
        // branches end recording by setting the flag directly, not through toggleRecording, so a
        // loop still playing has its open segment closed here.
        if (keyEvents.size() > 0) {
            recordImage.setImageDrawable(getResources().getDrawable(Drawables.recordIdle));
            timeView.stopTimer();
            // Only a loop that is still playing has an open segment to close.
            if (recording && activeSoundIndex != -1)
                ((TempoEvent) playbackSegments.get(playbackSegments.size() - 1)).setEndTime(System.currentTimeMillis());
            recording = false;
            showSaveDialog();
        } else {
            recordImage.setImageDrawable(getResources().getDrawable(Drawables.recordIdle));
            timeView.stopTimer();
            timeView.resetTimer();
            recording = false;
            Toast.makeText(this, "Nothing Recorded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serializes one Vector holding, in order, the tap list, the segment list and the start time
     * as a Long; a reader must unpack the same order.
     */
    public void writeRecordingFile(File file) {
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            ObjectOutputStream objectoutputstream = new ObjectOutputStream(fileoutputstream);
            Vector rec = new Vector();
            rec.add(keyEvents);
            rec.add(playbackSegments);
            rec.add(Long.valueOf(recordingStartTime));
            // Every event in the lists must be Serializable, or writeObject throws
            // NotSerializableException, an IOException caught below.
            objectoutputstream.writeObject(rec);
            objectoutputstream.flush();
            objectoutputstream.close();
            fileoutputstream.close();
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // The timer is reset even if writing failed.
        timeView.resetTimer();
    }


    // Maps a 0-99 slider value to a tenth of the stream's maximum volume
    private void applyVolume(int index) {

        // Each band of ten picks a factor, cast down to whole volume steps. With maxVolume 15,
        // index 55 gives 0.6 and 15 * 0.6 = 9, and index 99 gives 1.0 and 15.
        if (index < 0 || index >= 10) {
            if (index < 10 || index >= 20) {
                if (index < 20 || index >= 30) {
                    if (index < 30 || index >= 40) {
                        if (index < 40 || index >= 50) {
                            if (index < 50 || index >= 60) {
                                if (index < 60 || index >= 70) {
                                    if (index < 70 || index >= 80) {
                                        if (index < 80 || index >= 90) {
                                            if (index < 90 || index >= 100) {
                                                // Only negative values or values of 100 or more
                                                // reach here; they reuse the previous volumeFactor,
                                                // which is 0.1 at first.
                                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                                return;
                                            } else {
                                                volumeFactor = 1.0F;
                                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                                return;
                                            }
                                        } else {
                                            volumeFactor = 0.9F;
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                            return;
                                        }
                                    } else {
                                        volumeFactor = 0.8F;
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                        return;
                                    }
                                } else {
                                    volumeFactor = 0.7F;
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                    return;
                                }
                            } else {
                                volumeFactor = 0.6F;
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                                return;
                            }
                        } else {
                            volumeFactor = 0.5F;
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                            return;
                        }
                    } else {
                        volumeFactor = 0.4F;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                        return;
                    }
                } else {
                    volumeFactor = 0.3F;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                    return;
                }
            } else {
                volumeFactor = 0.2F;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
                return;
            }
        } else {
            volumeFactor = 0.1F;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeFactor), 0);
            return;
        }
    }


    public void soundOnOff(View view) {
    }

    /**
     * Both pads share the one Animation object loaded in onCreate.
     */
    private void animateLeftTabla() {
        leftTablaView.startAnimation(tablaAnimation);
    }


    private void animateRightTabla() {
        rightTablaView.startAnimation(tablaAnimation);
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * This activity is not finished, and nothing here stops a playing loop.
     */
    public void openPiano(View view) {
        startActivity(new Intent(TablaPlayScreen.this, PianoPlayScreen.class));
    }

    /**
     * Marks the loop active, starts its track, and while recording opens a segment with end time 0
     * until stopCurrentSound or the end of recording closes it. An index outside 0-5 only sets the
     * flag and selectedIndex.
     */
    private void startSound(int selectedIndex) {
        soundActive = true;
        this.selectedIndex = selectedIndex;
        switch (selectedIndex) {
            case 0:
                activeSoundIndex = 0;
                onSoundChanged(0);
                if (recording) {
                    // The position is taken right after start, so it is near the start of the
                    // track.
                    currentEvent = new TempoEvent(0, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }
                break;

            case 1:
                activeSoundIndex = 1;
                onSoundChanged(1);
                if (recording) {
                    currentEvent = new TempoEvent(1, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }

                break;

            case 2:
                activeSoundIndex = 2;
                onSoundChanged(2);
                if (recording) {
                    currentEvent = new TempoEvent(2, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }

                break;
            case 3:
                activeSoundIndex = 3;
                onSoundChanged(3);
                if (recording) {
                    currentEvent = new TempoEvent(3, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }
                break;

            case 4:
                activeSoundIndex = 4;
                onSoundChanged(4);
                if (recording) {
                    currentEvent = new TempoEvent(4, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }
                break;
            case 5:
                activeSoundIndex = 5;
                onSoundChanged(5);
                if (recording) {
                    currentEvent = new TempoEvent(5, System.currentTimeMillis(), 0L, mediaPlayer.getCurrentPosition());
                    playbackSegments.add(currentEvent);
                }
                break;
        }
    }

}
