/*
 * Gathers drawable resource ids under short names: the three states of the record button, the play
 * and pause icons, both drums and the tabla background.
 */
package com.renlazo.piano;

public final class Drawables {
    public static final int recordingOn = R.drawable.recording_on;
    public static final int recordingOff = R.drawable.recording_off;
    public static final int recordIdle = R.drawable.record_idle;
    public static final int play = R.drawable.play;
    public static final int pause = R.drawable.pause;
    public static final int leftTabla = R.drawable.left_tabla;
    public static final int rightTabla = R.drawable.right_tabla;
    public static final int tablaBackground = R.drawable.tabla_background;
}
