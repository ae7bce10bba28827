// Stand-in for the ad SDK's banner view (the SDK is not served here): an empty frame that can be
// inflated from a layout. Loading never fails: it reports the banner loaded at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "banner loaded");
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
