/* Stand-in for the AdMob mediation adapter, which is not served here: the app only passes its class as the key of network extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
