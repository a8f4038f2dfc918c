/* Stand-in for the StartApp SDK, which is not served here: only the members the app calls; it shows no ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void onBackPressed(Context context) {
    }

    public static void enableAutoInterstitial() {
    }
}
