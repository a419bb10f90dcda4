/*
 * Holds the id of the drum press animation under a shorter name.
 */
package com.renlazo.piano;

public final class Animations {
    public static final int tablaPress = R.anim.tabla_press;
}
