/*
 * Names the raw sound resources. There are three strokes for each drum, which SoundPlayer picks
 * with keys 1 to 3 in this order. There are also six background loops, three first and three
 * second, which SoundPlayer's loop table follows.
 */
package com.renlazo.piano;

public final class Sounds {
    public static final int leftTabla1 = R.raw.left_tabla1;
    public static final int leftTabla2 = R.raw.left_tabla2;
    public static final int leftTabla3 = R.raw.left_tabla3;
    public static final int rightTabla1 = R.raw.right_tabla1;
    public static final int rightTabla2 = R.raw.right_tabla2;
    public static final int rightTabla3 = R.raw.right_tabla3;
    public static final int firstSound1 = R.raw.first_sound1;
    public static final int firstSound2 = R.raw.first_sound2;
    public static final int firstSound3 = R.raw.first_sound3;
    public static final int secondSound1 = R.raw.second_sound1;
    public static final int secondSound2 = R.raw.second_sound2;
    public static final int secondSound3 = R.raw.second_sound3;
}
