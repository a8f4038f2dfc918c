/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls, no network, no ad content. */
package com.google.android.gms.ads;

public class AdError {
}
