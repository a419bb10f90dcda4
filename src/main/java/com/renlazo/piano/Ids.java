/*
 * Gives short names to the view ids that screens, dialogs and list rows look up with findViewById.
 * In the tests, clicking a tablaImage id starts, stops or switches a background loop. The save,
 * cancel, error text and file name input ids belong to the save dialog. The recording name, play,
 * stop and delete ids sit in each list row, which RecordingListAdapter fills. The list and empty
 * view ids belong to the recordings screen.
 */
package com.renlazo.piano;

public final class Ids {
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int timeView = R.id.timeView;
    public static final int recordImage = R.id.recordImage;
    public static final int logoImage = R.id.logoImage;
    public static final int tablaImage1 = R.id.tablaImage1;
    public static final int tablaImage2 = R.id.tablaImage2;
    public static final int tablaImage3 = R.id.tablaImage3;
    public static final int tablaImage4 = R.id.tablaImage4;
    public static final int tablaImage5 = R.id.tablaImage5;
    public static final int tablaImage6 = R.id.tablaImage6;
    public static final int tablaImage7 = R.id.tablaImage7;
    public static final int volumeSeekBar = R.id.volumeSeekBar;
    public static final int adView = R.id.adView;
    public static final int leftTablaContainer = R.id.leftTablaContainer;
    public static final int rightTablaContainer = R.id.rightTablaContainer;
    public static final int saveButton = R.id.saveButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int errorText = R.id.errorText;
    public static final int fileNameInput = R.id.fileNameInput;
    public static final int recordingsList = R.id.recordingsList;
    public static final int emptyView = R.id.emptyView;
    public static final int recordingName = R.id.recordingName;
    public static final int playButton = R.id.playButton;
    public static final int stopButton = R.id.stopButton;
    public static final int deleteButton = R.id.deleteButton;
}
