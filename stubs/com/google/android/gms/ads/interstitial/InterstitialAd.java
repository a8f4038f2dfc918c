/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls, no network, no ad content. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * Every load is filled after a load's time; show() reports the ad shown and then dismissed, one main-loop turn each,
 * or, once the ad has expired, that it failed to show.
 */
public class InterstitialAd {
    /** How long a loaded ad can be shown. */
    public static final long EXPIRY_MILLIS = 60 * 60 * 1000;

    private final long loadedAt = SystemClock.uptimeMillis();
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        // The ad unit id and request are ignored, and onAdFailedToLoad is never called.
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
        // With no callback set, nothing is shown at all, while the real SDK still shows the ad.
        if (shownTo == null) {
            return;
        }
        if (SystemClock.uptimeMillis() - loadedAt > EXPIRY_MILLIS) {
            MobileAds.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    shownTo.onAdFailedToShowFullScreenContent(new AdError());
                }
            });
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
