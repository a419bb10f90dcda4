/*
 * Names the layout resources: the drum screen, the save dialog, the recordings screen and one row
 * of its list.
 */
package com.renlazo.piano;

public final class Layouts {
    public static final int tablaPlayScreen = R.layout.tabla_play_screen;
    public static final int saveRecordingDialog = R.layout.save_recording_dialog;
    public static final int recordedTablaScreen = R.layout.recorded_tabla_screen;
    public static final int recordingItem = R.layout.recording_item;
}
