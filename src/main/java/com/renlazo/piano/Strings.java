/*
 * Names the string resource that holds the interstitial ad unit id.
 */
package com.renlazo.piano;

public final class Strings {
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
}
