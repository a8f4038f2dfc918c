/* Stand-in for Google's consent SDK for ads, which is not served here: only the members the app calls, no network. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the status last chosen in a consent form of this install in its own preferences. With no
 * server the location is unknown, so consent is always to be asked.
 */
public class ConsentInformation {
    private static final String PREFS = "consent_sdk_standin";
    private static final String STATUS_KEY = "status";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Answers from the stored status with no server request and never calls
     * onFailedToUpdateConsentInfo, unlike the real SDK, which asks a server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(prefs.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(STATUS_KEY, status.name()).commit();
    }
}
