/* Stand-in for the StartApp SDK, which is not served here: only the members the app calls; it shows no ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private static final String PREFS = "startapp_sdk_standin";

    /** Keeps the last consent given, with its type and time, in the stand-in's own preferences. */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(consentType, enabled)
                .putLong(consentType + "_time", timestamp)
                .commit();
    }
}
