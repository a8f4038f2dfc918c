/*
 * Decides whether ads may be personalized before the app's main screen opens. onCreate shows the
 * splash layout and requests the consent status for one publisher id. Inside the EEA, or where
 * location is unknown, a known status is used as is and an unknown one opens a consent form;
 * elsewhere personalized ads are chosen. Each decided path ends in initializeAds, which stores the
 * choice under the same preferences file and key that LoadingAdActivity reads, initializes the
 * Mobile Ads SDK, then opens MainActivity and closes this screen.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentSplashActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "wml0kpx";
    private static final String PERSONALIZED_ADS_KEY = "Kfeexy1";
    private ConsentForm consentForm;

    private void initializeAds(boolean personalizedAds) {
        // commit writes synchronously, so the choice is stored before SDK initialization begins.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, personalizedAds).commit();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Navigation waits until SDK initialization completes, and finish keeps this
                // splash screen out of the back stack.
                Intent mainIntent = new Intent(ConsentSplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
    }

    private void requestConsentInfo() {
        String[] publisherIds = {getString(R.string.dpdqm1rt6)};
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only EEA or unknown-location requests depend on the stored consent status; every
                // other request gets personalized ads without asking.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            initializeAds(true);
                            return;
                        case NON_PERSONALIZED:
                            initializeAds(false);
                            return;
                        // No choice is recorded yet, so ads start only after the form closes or
                        // reports an error.
                        case UNKNOWN:
                            loadConsentForm();
                            return;
                        default:
                            return;
                    }
                } else {
                    initializeAds(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status can't be fetched, the app still continues, with non-personalized
                // ads.
                initializeAds(false);
            }
        });
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // privacyUrl stays null if the resource isn't a well-formed URL.
            privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
        } catch (MalformedURLException e) {
        }
        // The field must be assigned before load is called, because onConsentFormLoaded calls show
        // on it.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any result other than PERSONALIZED, an unknown one included, initializes
                // non-personalized ads.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    initializeAds(true);
                } else {
                    initializeAds(false);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                initializeAds(false);
            }
        }).build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfzmzve9er7s);
        requestConsentInfo();
    }
}
