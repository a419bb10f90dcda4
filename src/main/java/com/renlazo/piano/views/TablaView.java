/*
 * Base for the drum views: it shows the given image and, on touch down, hands setplayedSoundKey a
 * zone. Every touch event is consumed, whatever its action.
 */
package com.renlazo.piano.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

// A drum: a touch-down reports its zone by distance from the centre, 0 centre, 1 middle ring,
// 2 rim.
public abstract class TablaView extends ImageView {
    public TablaView(Context context, int drawable) {
        super(context);
        setImageResource(drawable);
    }

    public abstract void setplayedSoundKey(int soundKey);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            double distance = Math.hypot(event.getX() - getWidth() / 2F, event.getY() - getHeight() / 2F);
            // The ratio is distance over half the smaller side. On a 100 by 100 drum, a touch 40
            // below the centre gives 0.8, so zone 2. Touches past the edge also give zone 2.
            double ratio = distance / (Math.min(getWidth(), getHeight()) / 2F);
            setplayedSoundKey(ratio < 1 / 3.0 ? 0 : ratio < 2 / 3.0 ? 1 : 2);
        }
        return true;
    }
}
