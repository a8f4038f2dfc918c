/*
 * Shows a menu of six buttons, each opening LoadingAdActivity with a different selection value,
 * with an interstitial ad placed before the move when one is loaded; it also shows a banner.
 * launchNextOnFinish and nextIntent, set by a button tap, tell proceedAfterAd whether the end of
 * an ad opens the next screen or closes this one. finish clears that flag, so an ad shown from
 * finish ends by closing. Each onResume without a loaded interstitial shows the loading layout and
 * starts a load, after which the ad layout and banner appear. Consent is read, shown and stored
 * through one preference file and key.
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

public class MenuActivity extends AppCompatActivity {

    /**
     * InfoActivity uses the same file name and key, so both screens read and write one stored
     * consent choice.
     */
    public static final String PREFS_NAME = "wml0kpx";
    private static final String CONSENT_PREF_KEY = "Kfeexy1";
    /**
     * True from a button tap until finish runs. proceedAfterAd reads it to choose between starting
     * nextIntent and closing.
     */
    private boolean launchNextOnFinish;
    /**
     * Set by the latest button tap together with the flag, so it is always built whenever
     * proceedAfterAd starts it. Starting it does not clear it.
     */
    private Intent nextIntent;
    private LinearLayout loadingLayout;
    private LinearLayout adLayout;
    private AdView bannerAdView;
    /**
     * Non-null only from a successful load until the ad is shown or fails to show, so each loaded
     * ad is shown at most once.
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
        setContentView(R.layout.activity_menu);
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
                // Goes through the overridden finish, which shows a loaded interstitial first and
                // clears launchNextOnFinish.
                finish();
            }
        });

        Button button1 = findViewById(R.id.button1);
        Button button2 = findViewById(R.id.button2);
        Button button3 = findViewById(R.id.button3);
        Button button4 = findViewById(R.id.button4);
        Button button5 = findViewById(R.id.button5);
        Button button6 = findViewById(R.id.button6);

        // Each of the six buttons builds the same intent except the "T40v6kj" extra, which carries
        // the button's number as a string, "1" through "6". The flag is set before
        // showInterstitialAd, so the end of the ad opens this intent.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "1");
                // This extra comes from a string resource, so all six buttons send the same value.
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "2");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "3");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "4");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "5");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNextOnFinish = true;
                nextIntent = new Intent(MenuActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "1");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "6");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.selection_extra));
                showInterstitialAd();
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

        InterstitialAd.load(this, getString(R.string.menu_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load still reveals the buttons and requests the banner. Taps then open
                // the next screen with no ad.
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
                // Clearing the field once the ad is on screen stops it from being shown twice. It
                // also lets finish, when called after dismissal, reach super.finish.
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

    /**
     * For button 3 with an ad loaded: the banner is hidden, the ad is shown and the field is
     * cleared. When the user dismisses it, proceedAfterAd starts LoadingAdActivity with "3" while
     * this activity stays open. Back here, onResume finds no ad and starts a new load. With no ad
     * loaded, the next screen opens at once.
     */
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, including ids not matched here. Exceptions from the consent
        // form or from starting the browser intent are swallowed, so a failing action does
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
        // resume. After returning from the next screen the field is null, so a new ad and banner
        // are requested.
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
                        // The form is shown only after its load, started at the end of
                        // showConsentForm, completes. Form errors are ignored.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED stores false. The new flag affects
                        // only later ad loads, and commit writes synchronously before the callback
                        // returns.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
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
        // Visibility is set only when a banner load succeeds. A failed load leaves the banner
        // hidden if showInterstitialAd or finish hid it.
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

    // After the interstitial: open the chosen screen, or close this one
    private void proceedAfterAd() {
        if (launchNextOnFinish) {
            // Starting the next screen does not finish this one, so the user returns to the menu
            // afterwards.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        // Clearing the flag before showing the ad makes the dismiss callback's proceedAfterAd
        // close this screen instead of opening the last chosen one.
        launchNextOnFinish = false;
        // With an ad loaded, the first call only shows it. The second call, from the ad callback,
        // finds the field null and closes.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }
}
