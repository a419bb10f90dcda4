/*
 * A drum view that always shows the left tabla image; subclasses handle the strokes.
 */
package com.renlazo.piano.views;

import android.content.Context;

import com.renlazo.piano.Drawables;

public abstract class LeftTablaView extends TablaView {
    public LeftTablaView(Context context) {
        super(context, Drawables.leftTabla);
    }
}
