/*
 * An image view that switches to the tabla background only when told it was reached from the tabla
 * screen; false leaves whatever image the layout gave.
 */
package com.renlazo.piano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlazo.piano.Drawables;

public class BackgroundImageView extends ImageView {
    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFromTabla(boolean fromTabla) {
        if (fromTabla)
            setImageResource(Drawables.tablaBackground);
    }
}
