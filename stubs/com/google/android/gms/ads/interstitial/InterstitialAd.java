// Stand-in for the ad SDK's interstitial: it loads at once with no network, and showing it
// reports the ad shown and then dismissed.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import android.app.Activity;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Activity activity, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // All arguments are ignored and the callback runs synchronously, never reaching
        // onAdFailedToLoad, unlike the SDK's asynchronous load.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // The SDK reports dismissal only when the user closes the ad.
            callback.onAdDismissedFullScreenContent();
        }
    }
}
