/*
 * Shows a picture of the chosen item from the app's assets, runs a timed progress display on a
 * background thread, and then reveals a title and a back button. onCreate reads four string extras
 * (index, section, category and name), builds the asset path from three of them and starts the
 * worker at once. The worker sleeps, raises the shared progress field and posts each value to the
 * main thread through uiHandler, so only posted runnables touch the views. The options menu opens
 * a link from a string resource or a consent dialog whose buttons record the choice with
 * StartAppSDK and set a flag in private preferences.
 */
package com.eltara.mutant_mods_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class DoneActivity extends AppCompatActivity {

    /**
     * ProgressActivity uses the same key and file name, so both screens set one shared flag once a
     * consent choice is saved.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "koz4wndhr";
    public static final String MYPREFS_INF_GDPR = "w8wkeetpxkvck";
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView progressLabel;
    /**
     * Written by the worker thread and read by runnables posted to the main thread. It counts from
     * 0 to 100 and is set back to 0 by the final post.
     */
    private int progress = 0;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * activity, so posted runnables run on the UI thread, where views may be changed.
     */
    private Handler uiHandler = new Handler();
    String itemIndex;
    String section;
    String category;
    String itemName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mscgmomv021kndl, menu);
        return true;
    }

    /**
     * StartAppAd is told of the back press before the default handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(DoneActivity.this);
        super.onBackPressed();
    }

    /**
     * The choice is passed to the SDK with the current time. commit() writes the preference
     * synchronously, so the flag is stored before the dialog closes.
     */
    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(DoneActivity.this,
                "pas",
                System.currentTimeMillis(),
                consent);
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * Returns null if the asset cannot be opened (the IOException is printed) or if BitmapFactory
     * cannot decode the stream. setImageBitmap(null) then leaves the view empty.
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
     * Decline and accept each run onDismiss first when it is non-null, then save false or true and
     * dismiss the dialog. A cancel by back press or outside touch saves false only when onDismiss
     * is non-null, so with the menu's null argument a cancel saves nothing.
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
        setContentView(R.layout.wqm5pqovptov7n);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleText = findViewById(R.id.Adahxenrxlcklpo);
        itemIndex = getIntent().getStringExtra("q29nu1lokultk");
        progressLabel = findViewById(R.id.Cserkfq);
        category = getIntent().getStringExtra("xe0eyjgjy");
        ImageView imageView = findViewById(R.id.Kxfhguzajchrl4);
        itemName = getIntent().getStringExtra("im8ejeiev");
        progressBar = findViewById(R.id.Ffnnm9yuelb3f9li);
        titleText.setText(getString(R.string.iaei3zmgogjil) + " " + itemName + " " +
                getString(R.string.Z1hybrplaloaxexgj));
        section = getIntent().getStringExtra("is4z6xc2zqin74oig");
        // The path is built the same way as in ProgressActivity: category, section, index, then
        // ".jpg". A missing extra is appended as the text "null".
        imageView.setImageBitmap(loadAssetBitmap(this,
                "img/rsaaemn" + category + section + itemIndex + ".jpg"));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final Button backButton = findViewById(R.id.pevgvcif);
        // The title and back button stay hidden until the worker's last post shows them, so the
        // button appears only after progress reaches 100.
        titleText.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressLabel.setVisibility(View.VISIBLE);

        final Runnable r = new Runnable() {
            public void run() {
                // A pause of 838 ms comes first. Each of the 100 steps then sleeps 6 ms plus 1 to
                // 152 ms, so a run takes about 1.5 s to 16.6 s, near 9 s on average.
                android.os.SystemClock.sleep(838);
                while (progress < 100) {
                    Random rndm = new Random();
                    android.os.SystemClock.sleep(6);
                    android.os.SystemClock.sleep(rndm.nextInt(152) + 1);
                    progress += 1;
                    // The posted runnable reads progress when it runs, not when it is queued, so a
                    // label can show a later value than the step that posted it.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressLabel.setText(String.valueOf(progress) +
                                    getString(R.string.Bkiac1gdbxzz) + " " + itemName);
                        }
                    });

                }
                // Posted after the loop, so it runs after every step update already in the queue.
                // It replaces the label text and resets progress to 0.
                uiHandler.post(new Runnable() {
                    public void run() {
                        progressLabel.setText("100% OK");
                        progress = 0;
                        titleText.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        new Thread(r).start();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar and label are hidden and cleared before onBackPressed, which also passes
                // through the StartAppAd hook.
                progressBar.setVisibility(View.INVISIBLE);
                progressLabel.setVisibility(View.INVISIBLE);
                progressLabel.setText("");
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id returns true. Exceptions from startActivity, such as no app able to open
        // the link, are caught and dropped.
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
