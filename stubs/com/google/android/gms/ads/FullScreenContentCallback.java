// Stand-in for the ad SDK's full-screen callback: the interstitial reports to it.
package com.google.android.gms.ads;

/**
 * The SDK's callback also has onAdClicked and onAdImpression.
 */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
