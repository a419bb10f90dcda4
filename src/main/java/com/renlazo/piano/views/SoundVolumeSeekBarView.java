/*
 * A seek bar for sound volume, ranging 0 to 99. The screen connects it through setVolumeProgess
 * and the OnVolumeChangeListener callback.
 */
package com.renlazo.piano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.renlazo.piano.Prefs;

public class SoundVolumeSeekBarView extends SeekBar {
    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    public SoundVolumeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress runs 0 to 99, so progress divided by 100 always stays below 1.
        setMax(99);
    }

    // Shows the saved volume and reports each change the user makes.
    public void setVolumeProgess(final OnVolumeChangeListener listener) {
        int saved = (Integer) Prefs.get(getContext(), "soundValumeKey");
        // -1 is what Prefs gives before any volume was saved; in that case the bar keeps the
        // progress its layout gave.
        if (saved != -1)
            setProgress(saved);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags report, so restoring the saved value above never calls the listener.
                if (fromUser)
                    listener.onVolumeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
