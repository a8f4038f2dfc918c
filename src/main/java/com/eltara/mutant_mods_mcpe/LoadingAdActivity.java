/*
 * Walks the user through two timed progress animations for one item, then leaves through an
 * interstitial ad. onCreate reads the item extras and the stored ad preference, loads the item's
 * asset image and wires the start and next buttons. onResume requests an interstitial whenever
 * none is held, and each load result, success or failure, then triggers a banner request. The next
 * button shows the held interstitial, and its dismissal or show failure opens LoadingAdActivity1;
 * finish follows the same route but ends this activity. personalizedAds, shouldOpenNext and
 * interstitialAd are the state these callbacks share.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

/**
 * Shows an item image and two simulated progress bars. The next button then opens
 * LoadingAdActivity1 behind an interstitial ad. This screen also asks for a rating once and can
 * reopen the consent form.
 */
public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Same preferences file and personalization key that ConsentSplashActivity writes.
     */
    public static final String PREFS_NAME = "wml0kpx";
    /**
     * Separate file whose RATED_KEY flag records that the rating prompt was already shown.
     */
    public static final String RATING_PREFS_NAME = "fhfqfhqekhnsm5";
    public static final String MYPREFS_RTNG = "Y5ecuxlu";
    private static final String SHARED_MYPREFS_RTNG_SHWD = "Cdojy8o";
    private static final String PERSONALIZED_ADS_KEY = "Kfeexy1";
    private static final String RATED_KEY = "efpa30tprle";
    private ConsentForm consentForm;
    /**
     * Step counters for the two bars; the worker thread increments them, and posted UI runnables
     * read and reset them.
     */
    private int firstProgress = 0;
    private TextView progressText;
    private TextView secondProgressText;
    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private boolean personalizedAds;
    private Button startButton;
    private Button nextButton;
    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread, where views may be touched.
     */
    private Handler uiHandler = new Handler();
    private int secondProgress = 0;
    private TextView titleText;
    String itemTitle;
    String section;
    String itemIndex;
    String category;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    /**
     * Set by the next button and cleared by finish; continueAfterAd uses it to choose between
     * opening nextIntent and closing this screen.
     */
    private boolean shouldOpenNext;
    private Intent nextIntent;

    private void loadInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest;
        // personalizedAds comes from preferences in onCreate and can be changed later by the
        // consent form from the menu.
        if (personalizedAds) {
            adRequest = adRequestBuilder.build();
        } else {
            // Ask AdMob for non-personalized ads only
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(LoadingAdActivity.this, getString(R.string.Klttwhyx8), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Held until shown; onResume requests a new one only while this is null.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        continueAfterAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        continueAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing it once shown lets the later dismissal reach super.finish
                        // inside finish, and lets onResume load a fresh ad.
                        interstitialAd = null;
                    }
                });
                // The banner is requested only after the interstitial load settles, whether it
                // succeeded or failed.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showInterstitialThenBanner() {
        // Once hidden, the banner reappears only when a later banner load succeeds.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity.this);
        } else {
            // Without a loaded ad, the next step happens at once.
            continueAfterAd();
        }
    }

    private void continueAfterAd() {
        if (shouldOpenNext) {
            // This activity stays in the back stack; returning to it runs onResume, which finds
            // interstitialAd null and requests a new one.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = adRequestBuilder.build();
        } else {
            // Ask AdMob for non-personalized ads only
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // The banner becomes visible only through onAdLoaded; a failure leaves its visibility
        // unchanged.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    // Shows a pending interstitial before leaving; the activity closes once it is dismissed
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        // Resetting this makes the ad's dismissal callback close the activity rather than open
        // LoadingAdActivity1.
        shouldOpenNext = false;
        // When an ad is shown here, the activity closes only on its dismissal or show failure,
        // through continueAfterAd calling finish again.
        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null when the asset can't be opened or decoded; an IOException is only printed.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap image = null;
        InputStream inputStream;
        try {
            inputStream = assetManager.open(fileName);
            image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad8ojzt9k47z);

        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to personalized when ConsentSplashActivity has not stored a choice.
        personalizedAds = sharedPrefs.getBoolean(PERSONALIZED_ADS_KEY, true);
        secondProgressText = findViewById(R.id.Zpyyoprxkskpm0dpd);
        titleText = findViewById(R.id.pdbdstnebt1);
        itemIndex = getIntent().getStringExtra("T40v6kj");
        startButton = findViewById(R.id.w3vc9l1wrtonljeo);
        progressText = findViewById(R.id.Lzkxbazazrhu);
        category = getIntent().getStringExtra("riyuz9it");
        nextButton = findViewById(R.id.qtng9iousfdvm);
        ImageView itemImage = findViewById(R.id.vvubhrmtn);
        secondProgressBar = findViewById(R.id.W2eptleikv1dr0im);
        itemTitle = getIntent().getStringExtra("Cizazxom1hy8v1da");
        firstProgressBar = findViewById(R.id.wlvlqsu3q);
        titleText.setText(getString(R.string.Rv9gfaaauif) + " " + itemTitle);
        section = getIntent().getStringExtra("Htnabfnverthjnqjl");

        // The asset name is the prefix plus category, section and index plus ".jpg". For example,
        // "a", "b" and "c" give "img/ep1nje4oabc.jpg". A missing extra is concatenated as the text
        // "null".
        itemImage.setImageBitmap(loadAssetBitmap(LoadingAdActivity.this,
                "img/ep1nje4o" + category + section + itemIndex + ".jpg"));
        itemImage.setAdjustViewBounds(true);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Hidden until the second bar finishes.
        nextButton.setVisibility(View.INVISIBLE);

        // Runs two simulated progress bars with random delays, then reveals the next button
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread started by the start button, so these sleeps don't block
                // the UI; every view change is posted through uiHandler.
                SystemClock.sleep(707);
                while (firstProgress < 100) {
                    Random randomGen = new Random();
                    SystemClock.sleep(7);
                    // Each step waits 7 ms plus 1 to 365 ms, so 8 to 372 ms; the 100 steps plus
                    // the 707 ms start take about 1.5 to 38 seconds.
                    SystemClock.sleep(randomGen.nextInt(365) + 1);
                    firstProgress++;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);
                            // The runnable reads the field when it runs, so it shows the count
                            // current at that moment, which may be ahead of the step that posted
                            // it.
                            progressText.setText(firstProgress + getString(R.string.hst8aql71ng0nm) + " " + itemTitle);
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("100% OK");
                        // Reset on the UI thread after the loop has ended, so a later run starts
                        // from zero.
                        firstProgress = 0;
                    }
                });
                SystemClock.sleep(1688);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });
                while (secondProgress < 100) {
                    Random randomGen = new Random();
                    SystemClock.sleep(4);
                    // Second-bar steps take 4 ms plus 1 to 184 ms, so 5 to 188 ms each, or about
                    // 0.5 to 18.8 seconds for 100 steps after the 1688 ms pause.
                    SystemClock.sleep(randomGen.nextInt(184) + 1);
                    secondProgress++;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(secondProgress + getString(R.string.Waarwjue8hbujm0we) + " " + itemTitle);
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only now can the user move on; the start button stays disabled until
                        // next is pressed.
                        nextButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        // Seconds since the epoch, fixed when onCreate runs and compared with the threshold
        // resource below.
        final long nowTimestamp = System.currentTimeMillis() / 1000L;

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.ctvr9yg);
                startButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);
                // A new thread on each press; start is disabled first, so it can't launch a second
                // thread until next re-enables it.
                new Thread(progressRunnable).start();
            }
        });

        SharedPreferences ratingPrefs = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
        // Long.parseLong throws NumberFormatException if the resource isn't a plain integer, and
        // this call sits outside the try below.
        long ratingThreshold = Long.parseLong(getString(R.string.pjalj4iizcklq));

        // Ask for a rating once, after the configured time has passed
        if (nowTimestamp > ratingThreshold && !ratingPrefs.getBoolean(RATED_KEY, false)) {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.y8pawb3tojr1, null);
                final RatingBar ratingBar = dialogView.findViewById(R.id.Fbinea4pyg);

                // Back presses and outside taps can't dismiss the dialog; the positive button is
                // its only exit.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(getString(R.string.W4hdd1gmp6w7gmjm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ratings of 4 stars or more open the store page; anything lower only
                        // shows a toast.
                        if (ratingBar.getRating() >= 4.0f) {
                            try {
                                // The market URI needs a store app; when none handles it,
                                // ActivityNotFoundException switches to the web page for the same
                                // package id.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(LoadingAdActivity.this, getString(R.string.kwxvmqugekr384), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alertDialog.setMessage(getString(R.string.Xaqnffsn2q));
                alertDialog.setTitle(getString(R.string.ekifuwerkip));
                alertDialog.setView(dialogView);
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written after the try, so the prompt counts as shown even if building the dialog
            // failed, and it isn't offered again while this flag stays set.
            ratingPrefs.edit().putBoolean(RATED_KEY, true).commit();
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears both bars and re-arms the start button before leaving, so returning from
                // LoadingAdActivity1 shows a fresh screen.
                firstProgress = 0;
                secondProgress = 0;
                progressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.cncii4ivualbdq8);
                startButton.setEnabled(true);
                nextButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                shouldOpenNext = true;
                // Passes the same four extras on, under the keys this screen read them from.
                nextIntent = new Intent(LoadingAdActivity.this, LoadingAdActivity1.class);
                nextIntent.putExtra("Cizazxom1hy8v1da", itemTitle);
                nextIntent.putExtra("Htnabfnverthjnqjl", section);
                nextIntent.putExtra("T40v6kj", itemIndex);
                nextIntent.putExtra("riyuz9it", category);
                showInterstitialThenBanner();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avoids replacing an ad that is loaded but not yet shown.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.Pt76djhh6qcxrkm:
                // Opens the privacy page in a browser; any failure, such as no app handling the
                // URI, is ignored.
                Uri privacyUri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                } catch (Exception e) {
                }
                break;
            case R.id.Nklm2hkhjgcz6ai:
                try {
                    // Reopens the consent form, so the ad choice can be changed from the menu at
                    // any time.
                    loadConsentForm();
                } catch (Exception e) {
                }
                break;
        }
        return true;
    }

    /**
     * Stores the new choice and applies it to the ad requests this instance makes next.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
        } catch (MalformedURLException e) {
        }
        // Assigned before load is called, because onConsentFormLoaded calls show on this field.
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
                // Any result other than PERSONALIZED, an unknown one included, turns
                // personalization off both for this instance and in storage.
                personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                } else {
                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }
        }).build();
        consentForm.load();
    }
}
