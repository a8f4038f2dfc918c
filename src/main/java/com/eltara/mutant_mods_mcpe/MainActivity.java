/*
 * Drives the home screen: four buttons each open a different activity, with an interstitial ad
 * shown first when one is ready, and further buttons open the privacy page, the consent form or
 * close the app. The ad flow matches CategoryActivity: onResume with no ad held shows the loading
 * view and requests an interstitial, and the load outcome reveals the content and requests a
 * banner. This class keeps no close flag and does not override finish(), so the ad callbacks
 * always start nextIntent and the close button finishes at once. Consent is read from and written
 * to the same preference as CategoryActivity.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Intent;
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

public class MainActivity extends AppCompatActivity {
    /**
     * Null until a load succeeds and again once the ad is shown or fails to show. A null value
     * triggers a new load on the next onResume.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout, contentLayout;
    private AdView bannerAdView;
    private ConsentForm consentForm;
    /**
     * This key and prefsName match CategoryActivity's, so a choice made on either screen applies
     * on both.
     */
    private static final String consentPrefKey = "Kfeexy1";
    private boolean personalizedAds;
    public static final String prefsName = "wml0kpx";
    /**
     * Each navigation tap overwrites this before showing the ad, and the ad callbacks read it
     * later, so the most recent tap decides the target.
     */
    private Intent nextIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that the layout inflates with this style.
        setTheme(R.style.eveflb5t0asokfqlx);
        setContentView(R.layout.activity_main);

        loadingLayout = findViewById(R.id.o4cjeeffgpuiqjh);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Ccsrek8dte8f0);

        //check consent
        personalizedAds = getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(consentPrefKey, true);

        //consent
        Button privacyPolicyButton = findViewById(R.id.ocew2m1qn);
        Button consentButton = findViewById(R.id.Lwrcjwjnghe95dstc);
        Button closeAppButton = findViewById(R.id.vt3llar);
        // If no app can open the URL, the exception is ignored and nothing happens.
        privacyPolicyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //policy
                Uri uri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
                Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
                try{
                    startActivity(goToWebsite);
                } catch (Exception ignored){ }


            }
        });
        // Exceptions from building or loading the form are swallowed.
        consentButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    showConsentForm();
                } catch (Exception ignored){ }
            }
        });
        // Because finish() is not overridden here, the app closes without showing a pending
        // interstitial.
        closeAppButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //buttons
        Button modsButton = findViewById(R.id.k6e7z7fa);
        Button categoryButton = findViewById(R.id.nig0pjep9);
        Button selectionButton = findViewById(R.id.Eeqj87lsntvdv1);
        Button infoButton = findViewById(R.id.tzc9ucffx2c);
        // The four handlers differ only in the target activity class, and none of them puts
        // extras.
        modsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, MenuActivity.class);
                showInterstitialThenNext();

            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, CategoryActivity.class);
                showInterstitialThenNext();

            }
        });
        selectionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, SelectionMenuActivity.class);
                showInterstitialThenNext();

            }
        });
        infoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(MainActivity.this, InfoActivity.class);
                showInterstitialThenNext();

            }
        });





    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Same actions as the consent and privacy buttons, reached from the options menu. Every
        // item returns true.
        if (id == R.id.Nklm2hkhjgcz6ai) {
            try{
                showConsentForm();
            } catch (Exception ignored) {}
        } else if (id == R.id.Pt76djhh6qcxrkm)
        {
            Uri uri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
            Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
            try{
                startActivity(goToWebsite);
            } catch (Exception ignored) { }
        }
        
        return true;
    }


    /**
     * Reached from an ad callback only after a tap has set nextIntent, because the ad is shown
     * only from showInterstitialThenNext.
     */
    private void startNextActivity(){
        startActivity(nextIntent);
    }
    /**
     * A malformed privacy URL leaves privacyUrl null. The form appears only once it finishes
     * loading, and load errors are ignored.
     */
    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
        } catch (MalformedURLException ignored) {}

        consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED stores true. NON_PERSONALIZED and any other status
                        // store false, which affects this screen's next ad requests.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey, true).commit();
                        }else {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .build();

        consentForm.load();
    }
    /**
     * Requested after the interstitial load finishes, whether it succeeds or fails. The listener
     * makes the banner visible only when it loads.
     */
    private void loadBannerAd(){
        AdRequest adRequest;
        // personalizedAds is read in onCreate, defaulting to true when nothing is stored, and set
        // again when the consent form closes.
        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();
        } else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        });
    }
    /**
     * Chooses the request the same way as the banner, with "npa" = "1" marking it
     * non-personalized.
     */
    private void loadInterstitial(){
        AdRequest adRequest;
        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();
        } else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(MainActivity.this, getString(R.string.wjeshq0),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // The ad is cleared so that the next onResume loads a new one, and
                                // the user still reaches the chosen screen.
                                interstitialAd = null;
                                startNextActivity();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                startNextActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the ad once it is shown means returning from the next
                                // screen triggers a fresh load.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * The banner stays hidden until a later banner load succeeds after onResume.
     */
    private void showInterstitialThenNext(){
        bannerAdView.setVisibility(View.GONE);
        if(interstitialAd != null){
            interstitialAd.show(MainActivity.this);
        } else {
            startNextActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an ad is still held, no new load starts and the current layout stays visible.
        if(interstitialAd == null){
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }




}
