// Stand-in for the ad SDK's banner listener: no ad service is reached from this project.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's listener also has failure, open, close and click
 * callbacks.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
