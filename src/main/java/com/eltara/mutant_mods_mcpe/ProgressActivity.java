/*
 * Shows the chosen item's asset picture and, when the start button is pressed, runs two timed
 * progress stages on a background thread. Afterwards a retry button resets the screen and opens
 * LoadingActivity with the same four extras. The worker updates firstProgress and secondProgress
 * and posts each value to the main thread through uiHandler, so only posted runnables touch the
 * views. On the first launch a rating dialog is shown once, and its flag is kept in private
 * preferences. The menu and the consent dialog work as in DoneActivity and write the same
 * preference file and key.
 */
package com.eltara.mutant_mods_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ProgressActivity extends AppCompatActivity {

    /**
     * Flag in the MYPREFS_RTNG file that marks the rating dialog as shown. onCreate reads it and
     * sets it.
     */
    private static final String SHARED_MYPREFS_RTNG_SHWD = "yyqpsglbxq39";
    public static final String MYPREFS_RTNG = "Nlvk1x5bckjaybotm";
    /**
     * DoneActivity uses the same key and file name, so the consent flag is shared by both screens.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "koz4wndhr";
    public static final String MYPREFS_INF_GDPR = "w8wkeetpxkvck";
    String itemIndex;
    String section;
    String itemName;
    String category;
    private Button startButton, retryButton;
    private ProgressBar firstProgressBar, secondProgressBar;
    private TextView progressLabel, secondProgressLabel, titleText;
    /**
     * Written by the worker thread and read by posted runnables. Each counter runs from 0 to 100
     * and is set back to 0 by the post that ends its stage, and again by the retry button.
     */
    private int firstProgress = 0;
    /**
     * The no-argument constructor binds the handler to the creating thread's looper, so posted
     * runnables update views on the UI thread.
     */
    private Handler uiHandler = new Handler();
    private int secondProgress = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mscgmomv021kndl, menu);
        return true;
    }

    /**
     * commit() stores the consent flag synchronously after the choice is passed to the SDK with
     * the current time.
     */
    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(ProgressActivity.this,
                "pas",
                System.currentTimeMillis(),
                consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Returns null when the asset is missing or cannot be decoded. The IOException is printed, not
     * thrown.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager mngr = context.getResources().getAssets();
        InputStream in = null;
        Bitmap bits = null;
        try {
            in = mngr.open(fileName);
            bits = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bits;
    }

    /**
     * Each button runs onDismiss when it is non-null, saves its choice and dismisses the dialog. A
     * cancel saves false only when onDismiss is non-null.
     */
    private void showConsentDialog(final Runnable onDismiss) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View rootView = getLayoutInflater().inflate(R.layout.tm0taowzv9ly, null);
        Button consentAcceptBtn = rootView.findViewById(R.id.kbmfhtnrij);
        Button consentDeclineBtn = rootView.findViewById(R.id.eqv5x0mlpnqppfus);
        dialog.setContentView(rootView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                    saveConsent(false);
                }
            }
        });
        consentDeclineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                saveConsent(false);
                dialog.dismiss();
            }
        });
        consentAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                saveConsent(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zrmwhfeaj3);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        secondProgressLabel = findViewById(R.id.Sm2rom2vh);
        titleText = findViewById(R.id.Aossqnxyu);
        itemIndex = getIntent().getStringExtra("q29nu1lokultk");
        startButton = findViewById(R.id.sztkunwk);
        progressLabel = findViewById(R.id.Cserkfq);
        category = getIntent().getStringExtra("xe0eyjgjy");
        retryButton = findViewById(R.id.Gtzuupt);
        ImageView imageView = findViewById(R.id.Kxfhguzajchrl4);
        secondProgressBar = findViewById(R.id.Edqsrjjnizbt9);
        itemName = getIntent().getStringExtra("im8ejeiev");
        firstProgressBar = findViewById(R.id.Ffnnm9yuelb3f9li);
        titleText.setText(getString(R.string.Kbhhohthfkwrn) + " " + itemName);
        section = getIntent().getStringExtra("is4z6xc2zqin74oig");
        // The extras are joined as category, section, index. For example "a", "b" and "c" give
        // "img/rsaaemnabc.jpg". A missing extra is appended as the text "null".
        imageView.setImageBitmap(loadAssetBitmap(this,
                "img/rsaaemn" + category + section + itemIndex + ".jpg"));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Retry stays hidden until the last post of the second stage makes it visible.
        retryButton.setVisibility(View.INVISIBLE);
        // Runs two simulated progress stages one after the other, updating the UI through the handler
        final Runnable r = new Runnable() {
            public void run() {
                // The first stage waits 707 ms, then 100 steps of 7 ms plus 1 to 365 ms each, so
                // it takes about 1.5 s to 37.9 s, near 19.7 s on average.
                android.os.SystemClock.sleep(707);
                while (firstProgress < 100) {
                    Random rndm = new Random();
                    android.os.SystemClock.sleep(7);
                    android.os.SystemClock.sleep(rndm.nextInt(365) + 1);
                    firstProgress += 1;

                    // Runs on the main thread and reads firstProgress when it executes, so the
                    // label may show a later value than the step that posted it.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);
                            progressLabel.setText(String.valueOf(firstProgress) +
                                    getString(R.string.wkhjfg3k) + " " + itemName);
                        }
                    });

                }
                // Resets firstProgress on the main thread, so the same r can run its first loop
                // again on the next start.
                uiHandler.post(new Runnable() {
                    public void run() {
                        progressLabel.setText("100% OK");
                        firstProgress = 0;
                    }
                });
                // A pause of 1688 ms separates the two stages. The second bar is shown only after
                // it.
                android.os.SystemClock.sleep(1688);

                uiHandler.post(new Runnable() {
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressLabel.setVisibility(View.VISIBLE);
                    }
                });
                // The second stage runs 100 steps of 4 ms plus 1 to 184 ms each, about 0.5 s to
                // 18.8 s, near 9.7 s on average.
                while (secondProgress < 100) {
                    Random rndm = new Random();
                    android.os.SystemClock.sleep(4);
                    android.os.SystemClock.sleep(rndm.nextInt(184) + 1);
                    secondProgress += 1;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressLabel.setText(String.valueOf(secondProgress) +
                                    getString(R.string.Hx3cpguhieiwxs) + " " + itemName);
                        }
                    });

                }
                // Ends the run: retry appears, the label reads "100% OK" and secondProgress
                // returns to 0 for the next run.
                uiHandler.post(new Runnable() {
                    public void run() {
                        retryButton.setVisibility(View.VISIBLE);
                        secondProgressLabel.setText("100% OK");
                        secondProgress = 0;
                    }
                });

            }
        };
        // Each press resets both bars, shows the first bar and label, disables the button and
        // starts a new thread on the same r. The button is enabled again only by retry, which is
        // visible only after the final post, so a new run can begin only after the previous one
        // has finished.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                progressLabel.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.g4csippotqlts);
                startButton.setEnabled(false);
                retryButton.setVisibility(View.INVISIBLE);
                new Thread(r).start();
            }
        });
        // The dialog appears only while the flag is false. The flag is committed right after
        // show(), so the dialog does not come back even if the user closes it without rating.
        final SharedPreferences ratePrefs = getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE);
        boolean rateMeShown = ratePrefs.getBoolean(SHARED_MYPREFS_RTNG_SHWD, false);
        if (!rateMeShown) {
            RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                    .setDefaultNumberOfStars(5)
                    .setRateButtonTextColor(getResources().getColor(R.color.Yl9urmeihridz))
                    .setIconCloseColorFilter(getResources().getColor(R.color.Orywukz))
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.Gi2e8ve1djr))
                    .setBodyTextColor(getResources().getColor(R.color.Yl9urmeihridz))
                    .setHeaderBackgroundColor(getResources().getColor(R.color.rm8y4fbp))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Gi2e8ve1djr))
                    .setBodyBackgroundColor(getResources().getColor(R.color.Orywukz))
                    .showAppIcon(R.mipmap.ic_launcher)
                    .build();
            rateMeDialog.show(getFragmentManager(), "custom-dialog");
            ratePrefs.edit().putBoolean(SHARED_MYPREFS_RTNG_SHWD, true).commit();
        }
        // Enables StartAppAd's automatic interstitial ads.
        StartAppAd.enableAutoInterstitial();
        // Returns the screen to its starting state (counters at 0, start enabled, bars and labels
        // hidden and cleared) and then opens LoadingActivity. The same four values are passed
        // under the same extra keys that onCreate read.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstProgress = 0;
                secondProgress = 0;
                progressLabel.setText("");
                secondProgressLabel.setText("");
                startButton.setBackgroundResource(R.drawable.q3dktpsf4pkezxcn);
                startButton.setEnabled(true);
                retryButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                progressLabel.setVisibility(View.INVISIBLE);
                secondProgressLabel.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(ProgressActivity.this, LoadingActivity.class);
                intent.putExtra("im8ejeiev", itemName);
                intent.putExtra("is4z6xc2zqin74oig", section);
                intent.putExtra("q29nu1lokultk", itemIndex);
                intent.putExtra("xe0eyjgjy", category);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id returns true. Errors from opening the link or from showing the consent
        // dialog are caught and dropped.
        switch (item.getItemId()) {
            case R.id.kjzcm9wy0u4ou:
                Uri websiteUri = Uri.parse(getString(R.string.tupacdwijks));
                try {
                    Intent websiteIntent = new Intent(Intent.ACTION_VIEW, websiteUri);
                    startActivity(websiteIntent);
                } catch (Exception ignored) {
                }
                return true;
            case R.id.gitzuevgoc:
                try {
                    showConsentDialog(null);
                }
                catch (Exception ignored) {
                }
                return true;
        }
        return true;
    }
}
