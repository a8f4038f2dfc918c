/*
 * Shows a screen of six buttons that each open LoadingAdActivity with a different "T40v6kj" extra,
 * putting a full-screen interstitial ad in front of the move when one is ready. Whenever onResume
 * finds no ad held, it hides the content behind a loading view and requests an interstitial. The
 * load callback, on success or failure, reveals the content and then requests a banner. The click
 * handlers, the ad callbacks and the overridden finish() share interstitialAd, launchNextOnClose
 * and nextIntent, so whichever of them set the flag last decides whether closing the ad opens the
 * next screen or closes this one. Ad requests are marked non-personalized when the stored consent
 * flag is false.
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

public class CategoryActivity extends AppCompatActivity {
    /**
     * Holds a loaded ad that has not been shown yet. Null means none is ready, which makes
     * onResume start a new load and makes taps and finish() skip the ad.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout, contentLayout;
    private AdView bannerAdView;
    private ConsentForm consentForm;
    /**
     * Both this key and prefsName match MainActivity's constants, so the two screens read and
     * write one shared consent setting.
     */
    private static final String consentPrefKey = "Kfeexy1";
    private boolean personalizedAds;
    public static final String prefsName = "wml0kpx";
    /**
     * Set true by a category tap and false by finish(). startNextActivity reads it to choose
     * between opening nextIntent and closing this screen.
     */
    private boolean launchNextOnClose = false;
    private Intent nextIntent;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyggjkfk);



        loadingLayout = findViewById(R.id.o4cjeeffgpuiqjh);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Ccsrek8dte8f0);

        //check consent
        personalizedAds = getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(consentPrefKey, true);

        //back
        Button backButton = findViewById(R.id.jptgepo);
        // Goes through the overridden finish(), so a ready ad is shown before the screen closes.
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //buttons
        Button madsButton = findViewById(R.id.ucosdio);
        Button clicksButton = findViewById(R.id.egnozq3jflajlnoln);
        Button popsButton = findViewById(R.id.btmjeqj67nug);
        Button tpopsButton = findViewById(R.id.Ogg6tdybut4uq);
        Button socialsButton = findViewById(R.id.Jwflkcc37cyc);
        Button othersButton = findViewById(R.id.vm6qmsu3xjkbmd);

        // The six handlers differ only in the "T40v6kj" value, "1" through "6", and put the same
        // other extras. The flag is set before the ad is shown so that the ad's dismiss callback
        // opens nextIntent instead of finishing.
        madsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "1");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });
        clicksButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "2");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });
        popsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "3");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });
        tpopsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "4");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });
        socialsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "5");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });
        othersButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                launchNextOnClose = true;
                nextIntent = new Intent(CategoryActivity.this, LoadingAdActivity.class);
                nextIntent.putExtra("riyuz9it", "2");
                nextIntent.putExtra("Htnabfnverthjnqjl", "for");
                nextIntent.putExtra("T40v6kj", "6");
                nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Qgnq35k4jcmbi));
                showInterstitialThenNext();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Any exception from building or loading the form is swallowed, so a failure leaves the
        // screen unchanged.
        if (id == R.id.Nklm2hkhjgcz6ai) {
            try{
                showConsentForm();
            } catch (Exception ignored) { }
        } else if (id == R.id.Pt76djhh6qcxrkm)
        {
            // Uses the same string resource as the consent form's privacy URL. If no app handles
            // the ACTION_VIEW intent, startActivity throws and the exception is ignored.
            Uri uri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
            Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
            try{
                startActivity(goToWebsite);
            } catch (Exception ignored) { }
        }

        // Returns true for every item, including ids that match neither branch.
        return true;
    }

    /**
     * Runs after the ad is dismissed or fails to show, or directly when no ad is ready. Example: a
     * tap sets the flag to true, so nextIntent starts; back sets it to false, so the screen
     * closes.
     */
    private void startNextActivity(){
        if(launchNextOnClose){
            startActivity(nextIntent);
        } else {
            // This re-enters the overridden finish(). After a shown or failed ad, interstitialAd
            // has already been cleared, so super.finish() runs instead of showing the ad again.
            finish();
        }

    }
    /**
     * If the string is not a valid URL, privacyUrl stays null and is passed to the builder as
     * null. The form is shown only from onConsentFormLoaded, and onConsentFormError does nothing,
     * so a failed load shows nothing.
     */
    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
        } catch (MalformedURLException ignored) {}

        consentForm = new ConsentForm.Builder(CategoryActivity.this, privacyUrl)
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
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        // Only PERSONALIZED stores true; every other status stores false. The new
                        // value applies to this screen's next requests too.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            // commit() writes synchronously before the callback returns, so the
                            // value is stored before any later screen reads it.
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
     * Called only after the interstitial load finishes, either way. The "npa" = "1" extra is the
     * AdMob network extra for non-personalized ads. The banner stays hidden on failure, because it
     * is made visible only in onAdLoaded.
     */
    private void loadBannerAd(){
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
     * Uses the same consent branching as the banner, with the interstitial ad unit taken from a
     * string resource.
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

        InterstitialAd.load(CategoryActivity.this, getString(R.string.bkebjx2yxqxjl),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Content is revealed on both load outcomes, so a failed load still leaves
                        // the buttons usable, just without an ad.
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // The ad is cleared before startNextActivity so that, on the
                                // finish path, the nested finish() call reaches super.finish()
                                // instead of trying to show the ad again.
                                interstitialAd = null;
                                startNextActivity();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // No clearing is needed here because onAdShowedFullScreenContent
                                // already set the field to null.
                                startNextActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the ad once it is shown makes the next onResume, for
                                // example on return from LoadingAdActivity, load a fresh ad.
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
     * The banner is hidden before either path and becomes visible again only when a later banner
     * load succeeds.
     */
    private void showInterstitialThenNext(){
        bannerAdView.setVisibility(View.GONE);
        if(interstitialAd != null){
            interstitialAd.show(CategoryActivity.this);
        } else{
            startNextActivity();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // When an ad is still held, no load starts and the layouts keep their current visibility.
        if(interstitialAd == null){
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }
    /**
     * Every call clears launchNextOnClose, so closing the ad ends the screen. With an ad ready,
     * the screen stays open until the ad is dismissed or fails. Then startNextActivity calls
     * finish() again with the ad cleared, and super.finish() runs.
     */
    @Override
    public void finish(){
        bannerAdView.setVisibility(View.GONE);
        launchNextOnClose = false;
        if(interstitialAd != null){
            interstitialAd.show(CategoryActivity.this);
        } else{
            super.finish();
        }
    }
}
