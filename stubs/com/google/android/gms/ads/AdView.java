/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls, no network, no ad content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that stays an empty view; every request is filled and reported to the listener. */
public class AdView extends View {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        adRequest = request;
        // Never calls onAdFailedToLoad, which the real SDK does when no ad comes back.
        MobileAds.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
