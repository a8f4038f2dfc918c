/*
 * Shows a menu screen with six buttons, a back button and an options menu. Each of the six buttons
 * launches ProgressActivity with the same string extras except one index value. The options menu
 * either opens a consent dialog or opens a web page whose address comes from a string resource.
 * The consent answer is passed to the StartApp SDK and noted in private shared preferences. Back
 * navigation, from the hardware key or the on-screen button, goes through onBackPressed so the ad
 * SDK's back hook runs before the activity closes.
 */
package com.eltara.mutant_mods_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MenuActivity2 extends AppCompatActivity {

    /**
     * Preference key set to true once any consent answer is saved, whether the answer was agree or
     * disagree.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "koz4wndhr";
    /**
     * Name of the private preferences file that holds the consent flag; it is public so other
     * classes can open the same file.
     */
    public static final String MYPREFS_INF_GDPR = "w8wkeetpxkvck";

    /**
     * Inflates the options menu whose items are handled in onOptionsItemSelected; returning true
     * lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mscgmomv021kndl, menu);
        return true;
    }

    /**
     * The SDK call comes before super.onBackPressed, which finishes the activity, so the SDK sees
     * the back press while the activity is still open.
     */
    @Override
    public void onBackPressed() {

        StartAppAd.onBackPressed(MenuActivity2.this);
        super.onBackPressed();

    }

    /**
     * Reports the answer to the StartApp SDK with the current time in milliseconds, then writes
     * true under SHARED_MYPREFS_DLG_GDPR_SHWN whatever the answer was. commit() writes
     * synchronously on the calling thread, here the UI thread, and returns only after the write.
     */
    private void setGdprConsent(boolean consent) {
        StartAppSDK.setUserConsent(MenuActivity2.this,
                "pas",
                System.currentTimeMillis(),
                consent);
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }
    /**
     * Builds a full-screen, title-less dialog from a layout with agree and disagree buttons. A
     * non-null okRunnable runs before the answer is stored; with null, as passed from the options
     * menu, only the answer is stored.
     */
    private void showConsentDialog(final Runnable okRunnable)
    {
        // Show the dialog
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        // Inflate view
        View view = getLayoutInflater().inflate(R.layout.tm0taowzv9ly, null);

        // Find buttons and set callbacks
        final Button disagreeButton = view.findViewById(R.id.eqv5x0mlpnqppfus);
        final Button agreeButton = view.findViewById(R.id.kbmfhtnrij);

        // Attach view to dialog
        dialog.setContentView(view);

        // Cancelling the dialog, for example with the back key, stores consent false only when
        // okRunnable is non-null, so a cancel on the menu path, which passes null, writes nothing
        // to the SDK or preferences.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // User pressed the back hard-key: this is not an agreement.
                if (okRunnable != null)
                {
                    okRunnable.run();
                    setGdprConsent(false);
                }
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okRunnable != null)
                {
                    // Call the next action in chain of the parent activity
                    okRunnable.run();
                }
                // The answer is stored after the runnable runs, so code in okRunnable still sees
                // the preference flag as it was before this answer.
                setGdprConsent(false);

                // Dismiss dialog
                dialog.dismiss();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okRunnable != null)
                {
                    // Call the next action in chain of the parent activity
                    okRunnable.run();
                }
                // The agree path mirrors the disagree path except that it passes true.
                setGdprConsent(true);

                // Dismiss dialog
                dialog.dismiss();
            }
        });

        // Display dialog
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccvzex7x18gbafewr);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The on-screen back button reuses onBackPressed, so it takes the same SDK-then-finish
        // path as the hardware key.
        Button btn_back = findViewById(R.id.pevgvcif);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The six buttons form two rows. Each opens ProgressActivity with the same extras except
        // "q29nu1lokultk", which gets "1" to "6" in row order.
        Button btn0_0 = findViewById(R.id.Yqhgtuklrr7tspgc5);
        Button btn0_1 = findViewById(R.id.soag9iqrckmwkw);
        Button btn0_2 = findViewById(R.id.Pkhfh1fy0shuzrq);

        Button btn1_0 = findViewById(R.id.Xw3le7vprdizp3e);
        Button btn1_1 = findViewById(R.id.Yk0o3tpy2asva);
        Button btn1_2 = findViewById(R.id.xd8nvm8vzhp8i3wq);

        btn0_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","1");

                // This extra is read from a string resource at click time, so it follows the
                // current locale; the other extras are literals.
                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });

        btn0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","2");

                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });

        btn0_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","3");

                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });

        btn1_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","4");

                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });

        btn1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","5");

                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });

        btn1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity2.this, ProgressActivity.class);
                intent.putExtra("xe0eyjgjy","1");
                intent.putExtra("is4z6xc2zqin74oig","for");
                intent.putExtra("q29nu1lokultk","6");

                intent.putExtra("im8ejeiev",getString(R.string.G4xb78j1ajjsyx));
                startActivity(intent);
            }
        });


    }

    /**
     * Returns true for every item, including ids not matched below, so no item is passed on to the
     * superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Passing null means no follow-up action runs; any exception while building or showing
            // the dialog is swallowed, and the menu tap then has no visible effect.
            case R.id.gitzuevgoc:
                try {
                    showConsentDialog(null);
                } catch (final Exception e) {
                    // Failures while showing the dialog are ignored
                }

                break;
            case R.id.kjzcm9wy0u4ou:
                // The address comes from a string resource so it can vary by locale; if no
                // installed app handles ACTION_VIEW for it, startActivity throws and the exception
                // is ignored.
                String localized_url_website = getString(R.string.tupacdwijks);
                Uri webpage = Uri.parse(localized_url_website);
                Intent  webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                try {
                    startActivity(webIntent);
                } catch (Exception e) {
                    // No activity to open the page; ignored
                }

                break;
        }
        return true;
    }
}
