package com.renlazo.piano;

import android.app.Activity;

// The piano itself lies outside this code; this screen only stands where TablaPlayScreen.openPiano
// opens it.
public class PianoPlayScreen extends Activity {
}
