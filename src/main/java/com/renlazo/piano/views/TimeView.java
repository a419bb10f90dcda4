/*
 * Counts time in runs: startTimer opens a run, stopTimer adds it to the total, and the text shows
 * the total plus any open run, refreshed every second.
 */
package com.renlazo.piano.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

// Shows the elapsed time as mm:ss.
public class TimeView extends TextView {
    /**
     * Time from closed runs, in ms; runStart is when the open run began.
     */
    private long elapsed;
    private long runStart;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            postDelayed(this, 1000);
        }
    };

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void startTimer() {
        if (running)
            return;
        running = true;
        runStart = SystemClock.elapsedRealtime();
        post(tick);
    }

    public void stopTimer() {
        if (!running)
            return;
        // A 2000 ms run folds into elapsed and shows 00:02; a later 1000 ms run then shows 00:03.
        elapsed += SystemClock.elapsedRealtime() - runStart;
        running = false;
        removeCallbacks(tick);
        show();
    }

    public void resetTimer() {
        elapsed = 0;
        // Restarting runStart makes a running timer count from now instead of from its old start.
        runStart = SystemClock.elapsedRealtime();
        show();
    }

    public boolean isRunning() {
        return running;
    }

    private void show() {
        long seconds = (elapsed + (running ? SystemClock.elapsedRealtime() - runStart : 0)) / 1000;
        setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
