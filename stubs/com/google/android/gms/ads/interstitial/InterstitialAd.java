/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls, no network, no ad content. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/** Every load is filled after a load's time; show() reports the ad shown and then dismissed, one main-loop turn each. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        MobileAds.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback shownTo = callback;
        if (shownTo == null) {
            return;
        }
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                shownTo.onAdShowedFullScreenContent();
                MobileAds.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        shownTo.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }
}
