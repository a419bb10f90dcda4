// Stand-in for the ad SDK's full-screen callback: R0.InterstitialAd reports to it.
package E0;

public class FullScreenContentCallback {
    // The ad was dismissed.
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    // The ad was shown.
    public void e() {
    }
}
