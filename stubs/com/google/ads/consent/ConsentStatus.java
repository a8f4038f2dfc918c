/* Stand-in for Google's consent SDK for ads, which is not served here: only the members the app calls, no network. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
