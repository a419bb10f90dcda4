/*
 * A drum view that always shows the right tabla image; subclasses handle the strokes.
 */
package com.renlazo.piano.views;

import android.content.Context;

import com.renlazo.piano.Drawables;

public abstract class RightTablaView extends TablaView {
    public RightTablaView(Context context) {
        super(context, Drawables.rightTabla);
    }
}
