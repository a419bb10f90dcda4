// Stand-in for the ad SDK's interstitial: it loads at once with no network, and showing it
// reports the ad shown and then dismissed.
package R0;

import E0.AdRequest;
import E0.FullScreenContentCallback;

import android.app.Activity;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Activity activity, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
