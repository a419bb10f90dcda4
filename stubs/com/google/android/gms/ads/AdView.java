// Stand-in for the ad SDK's banner view: a plain grey strip that reports each load as done,
// with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFBDBDBD);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // onAdLoaded runs at once inside loadAd, with no check for ad size or unit ID, which the
        // SDK needs first.
        if (adListener != null)
            adListener.onAdLoaded();
    }
}
