/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls, no network, no ad content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Where the stand-in's answers arrive, later, as the real SDK's do. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a load takes, as a network request would. */
    public static final long LOAD_MILLIS = 100;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {});
            }
        });
    }
}
