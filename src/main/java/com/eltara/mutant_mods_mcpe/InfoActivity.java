/*
 * Shows an information screen with a banner and an interstitial ad, and closes only after the
 * interstitial, if one is loaded, has been shown. Each onResume without a loaded interstitial
 * shows the loading layout and starts a load. Either outcome of that load swaps in the ad layout
 * and then requests the banner. The overridden finish handles closing: the close button calls it,
 * and it shows a loaded interstitial instead of closing. The ad's dismiss or show-failure callback
 * then calls finish again, and the cleared field lets it close. Ad requests are personalized or
 * not by a flag read from shared preferences and rewritten by the consent form.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class InfoActivity extends AppCompatActivity {

    /**
     * MenuActivity uses the same file name and key, so a consent choice saved in either screen is
     * read by the other at its next onCreate.
     */
    public static final String PREFS_NAME = "wml0kpx";
    private static final String CONSENT_PREF_KEY = "Kfeexy1";
    private LinearLayout loadingLayout;
    private LinearLayout adLayout;
    private AdView bannerAdView;
    /**
     * Holds a loaded ad only until it is shown or fails to show. Null means there is nothing to
     * show, so finish closes at once and onResume starts a new load.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read in onCreate, and set again when the consent form closes.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        loadingLayout = findViewById(R.id.loadingLayout);
        bannerAdView = findViewById(R.id.bannerAdView);
        adLayout = findViewById(R.id.adLayout);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no stored choice the default is true, so ads are personalized until the consent
        // form records otherwise.
        personalizedAds = prefs.getBoolean(CONSENT_PREF_KEY, true);

        Button btnclose = findViewById(R.id.btnClose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so a loaded interstitial is shown before the
                // screen closes.
                finish();
            }
        });
    }

    /**
     * Builds the request from personalizedAds at call time, so a consent change applies only to
     * loads started after it.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Ask for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this, getString(R.string.info_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load still reveals the content and requests the banner. With
                // interstitialAd null, finish then closes without an ad.
                adLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                adLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = ad;
                // Clearing the field once the ad is on screen means the later finish call from the
                // dismiss callback reaches super.finish instead of showing the same ad again.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceedAfterAd();
                    }
                });
                // The banner is requested only after the interstitial attempt ends, on both the
                // success and failure paths.
                loadBannerAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, including ids not matched here. Exceptions from the consent
        // form or from starting the browser intent are swallowed, so a failing action just does
        // nothing.
        if (id == R.id.action_consent) {
            try {
                showConsentForm();
            } catch (Exception ignored) {
            }
            return true;
        } else if (id == R.id.action_privacy_policy) {
            Uri uri = Uri.parse(getString(R.string.privacy_policy_url));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
            return true;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting a load only when no ad is held keeps a loaded but unshown ad across pause and
        // resume.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException ignored) {
        }

        // If the privacy URL string is malformed, privacyUrl stays null and is passed to the
        // builder as it is.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only once its load, started at the end of
                        // showConsentForm, completes. Form errors are ignored, so nothing appears
                        // in that case.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The in-memory flag changes at once, but ads already loaded are not
                        // requested again. commit writes synchronously, so the choice is stored
                        // before this callback returns.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        // Any status other than PERSONALIZED stores false.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_PREF_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_PREF_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Ask for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Visibility is set only when a banner load succeeds. A failed load leaves the banner as
        // it was, for example hidden after finish.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Called only from the interstitial callbacks. On both paths it calls finish, which by then
     * finds interstitialAd null and closes.
     */
    private void proceedAfterAd() {
        finish();
    }

    /**
     * With an ad loaded, tapping close hides the banner and shows the ad;
     * onAdShowedFullScreenContent clears the field. When the user dismisses the ad, proceedAfterAd
     * calls finish again, which now reaches super.finish. With no ad, the first call closes.
     */
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }
}
