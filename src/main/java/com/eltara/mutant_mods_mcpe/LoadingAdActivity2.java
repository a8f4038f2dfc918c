/*
 * Shows an item's title and asset image, then runs a two-stage fake progress display on a
 * background thread. When the user taps continue, it shows an interstitial ad before starting
 * LoadingAdActivity3 with the same four extras. onCreate reads the intent extras and the stored
 * consent choice. onResume loads an interstitial, and the result of that load, success or failure,
 * triggers the banner load. Dismissing the ad, or a failure to show it, goes through
 * proceedAfterAd, which either starts the next screen or finishes depending on launchNextOnFinish.
 * The options menu reopens the consent form, whose result sets personalizedAds and the stored
 * preference.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingAdActivity2 extends AppCompatActivity {
    /**
     * Null means no interstitial is ready to show. It is cleared as soon as an ad is shown or
     * fails to show, and onResume loads a new one whenever it is null.
     */
    private InterstitialAd interstitialAd;
   /**
    * Created on the main thread, so runnables posted from the progress thread run on the UI thread
    * and may touch views.
    */
   private Handler uiHandler = new Handler();

    private ProgressBar progressBar;
    private ProgressBar secondProgressBar;
    private TextView progressText;
    private TextView secondProgressText;
    private Button startButton;
    private TextView titleText;
   String itemTitle;
    private Button continueButton;
    String section;

    private Intent nextIntent;
    String itemIndex;
    String category;
    /**
     * Chooses the path in proceedAfterAd. The continue handler sets it to true, and finish() sets
     * it back to false.
     */
    private boolean launchNextOnFinish;

    private ConsentForm consentForm;
    private AdView bannerAd;
    private boolean personalizedAds;
    public static final String PREFS_NAME = "wml0kpx";
    private static final String CONSENT_PREF_KEY = "Kfeexy1";

    /**
     * Written by the progress thread and reset on the UI thread. Each posted runnable reads the
     * field when it runs, not the value it had when it was posted.
     */
    private int firstProgress = 0;

    private int secondProgress = 0;
    private void loadInterstitialAd() {
        AdRequest adRequest;

        // Both branches build the same request, except that the non-personalized branch adds an
        // AdMob extras bundle. loadBannerAd repeats this choice.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, getString(R.string.evlwb4ddknej), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Keeps the loaded ad and attaches its callbacks before anything can call
                        // show. The ad is only shown later, from showInterstitialAd or finish.
                        LoadingAdActivity2.this.interstitialAd = interstitialAd;
                        LoadingAdActivity2.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                LoadingAdActivity2.this.interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field here means that when the dismissal later
                                // reaches finish() through proceedAfterAd, finish finds no ad and
                                // calls super.finish instead of showing the same ad again.
                                LoadingAdActivity2.this.interstitialAd = null;
                            }
                        });
                        // The banner is loaded only after the interstitial load has settled, on
                        // both the success and failure paths.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialAd() {
        // Hides the banner before the full-screen ad. With no ad ready, the flow moves on at once,
        // so the user is never stuck waiting on an ad.
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, privacyUrl stays null and is passed to the builder
            // as is.
            privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
        } catch (MalformedURLException ignored) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form shows itself as soon as it has loaded, so the single call to
                        // loadConsentForm from the menu is enough to display it.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Takes effect on the next ad request built in this instance. Any statuses
                        // other than PERSONALIZED count as non-personalized.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously. The stored choice is read again in
                            // onCreate the next time this screen is created.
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


    @Override
    public void onResume() {
        super.onResume();
        // Loads an interstitial when none is held. This covers the first start and returning to
        // this screen after an ad was shown and cleared.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }


@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
        return true;
    }

    private void proceedAfterAd() {
        // With launchNextOnFinish true, this starts LoadingAdActivity3 and leaves this activity
        // open. Otherwise it closes the screen through the overridden finish().
        if (launchNextOnFinish) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest bannerRequest;

        if (personalizedAds) {
            bannerRequest = new AdRequest.Builder().build();
        } else {
            Bundle bannerExtras = new Bundle();
            bannerExtras.putString("npa", "1");
            bannerRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bannerExtras).build();
        }

        // The banner stays hidden until the listener's onAdLoaded makes it visible. A failed load
        // leaves it hidden.
        bannerAd.loadAd(bannerRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }



    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        // Clears the flag first, so an ad shown here leads back through proceedAfterAd to
        // finish(). Because interstitialAd is null by then, that second call reaches super.finish.
        // For example, back press → ad shown → dismissed → finish → super.finish.
        launchNextOnFinish = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

     /**
      * Returns null if the asset cannot be opened, with the IOException printed, or if the bytes
      * do not decode. A null bitmap leaves the ImageView empty.
      */
     public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rw0hywigyv75i1y);

        bannerAd = findViewById(R.id.bannerAdView);
        // Defaults to personalized when no choice has been stored yet.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(CONSENT_PREF_KEY, true);


         secondProgressText = findViewById(R.id.Zpyyoprxkskpm0dpd);
         titleText = findViewById(R.id.pdbdstnebt1);
        itemIndex = getIntent().getStringExtra("T40v6kj");
        startButton = findViewById(R.id.Laytkq1qja);

         progressText = findViewById(R.id.Lzkxbazazrhu);
        category = getIntent().getStringExtra("riyuz9it");
        continueButton= findViewById(R.id.qtng9iousfdvm);
        ImageView imageView = findViewById(R.id.vvubhrmtn);

       secondProgressBar= findViewById(R.id.W2eptleikv1dr0im);



        itemTitle = getIntent().getStringExtra("Cizazxom1hy8v1da");
        progressBar = findViewById(R.id.wlvlqsu3q);

        // A missing title extra shows as the text "null" after the prefix.
        titleText.setText(getString(R.string.Wuxnloua02) + " " + itemTitle);
        section=getIntent().getStringExtra("Htnabfnverthjnqjl");

       // With category "a", section "2" and index "x7", the path is "img/ep1nje4oa2x7.jpg". A
       // missing extra is concatenated as the text "null".
       imageView.setImageBitmap(loadAssetBitmap(this,"img/ep1nje4o"+category+section+itemIndex+".jpg"));

        imageView.setAdjustViewBounds(true);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
       continueButton.setVisibility(View.INVISIBLE);



        // Simulates two loading stages with random pauses.
        final Runnable progressTask = new Runnable() {
            public void run() {

                SystemClock.sleep(812);
                while (firstProgress < 100) {
                    Random random = new Random();
                    SystemClock.sleep(6);
                    SystemClock.sleep(1 + random.nextInt(157));
                    firstProgress++;
                    // Counter update
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(firstProgress);
                            progressText.setText(String.valueOf(firstProgress) + getString(R.string.J8fs37bvcdop8) + " " + itemTitle);
                        }
                    });
                }

                uiHandler.post(new Runnable() {
                    public void run() {
                        progressText.setText("100% OK");
                        firstProgress = 0;
                    }
                });


                // Pause between the two stages. The second bar and its text are shown only after
                // it.
                SystemClock.sleep(1730);


                uiHandler.post(new Runnable() {
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });

                // Each second-stage step sleeps 3 ms plus 1 to 135 ms, so 4 to 138 ms per step for
                // 100 steps.
                while (secondProgress < 100) {
                    Random random = new Random();
                    SystemClock.sleep(3);
                    SystemClock.sleep(1 + random.nextInt(135));
                    secondProgress++;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(String.valueOf(secondProgress) + getString(R.string.qhjhxqci) + " " + itemTitle);
                        }
                    });
                }
                // The continue button appears only after both stages end, so continuing requires a
                // full run.
                uiHandler.post(new Runnable() {
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Starts the process
                progressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.ctvr9yg);
                // The start button stays disabled until the continue handler enables it again, so
                // only one progress thread is started per cycle.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);

                new Thread(progressTask).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Puts the screen back in its pre-start state, so returning from the next activity
                // shows a fresh start button.
                firstProgress =0;
                secondProgress=0;
                progressText.setText("");
                secondProgressText.setText("");
               startButton.setBackgroundResource(R.drawable.cncii4ivualbdq8);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);

               launchNextOnFinish = true;
                // Forwards the same four extras under the same keys this activity read in
                // onCreate.
                nextIntent= new Intent(LoadingAdActivity2.this, LoadingAdActivity3.class);
                nextIntent.putExtra("Cizazxom1hy8v1da", itemTitle);
                nextIntent.putExtra("Htnabfnverthjnqjl", section);
                nextIntent.putExtra("T40v6kj", itemIndex);
                nextIntent.putExtra("riyuz9it", category);

                     // The next activity is started from proceedAfterAd, either right away when no
                     // ad is ready or after the ad is dismissed or fails to show.
                     showInterstitialAd();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Opens the consent form. Any exception is swallowed, so the menu action fails without any
        // message.
        if (id == R.id.Nklm2hkhjgcz6ai) {
            try {
                   loadConsentForm();
            } catch (Exception f) {
            }
            return true;
        }


        if (id == R.id.Pt76djhh6qcxrkm) {
                try{

                // Opens the same string used as the consent form's privacy URL in whatever app
                // handles ACTION_VIEW. Failures, such as no handler being found, are ignored.
                Uri uri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception f) {}

            return true;
        }

        // Every item, including unknown ones, is reported as handled.
        return true;
    }


}
