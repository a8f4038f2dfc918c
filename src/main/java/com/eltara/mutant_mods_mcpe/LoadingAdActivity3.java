/*
 * Shows an item title and an asset picture behind a timed progress animation, then lets the user
 * leave with a next button. A worker thread advances the shared progress counter and posts each
 * step to the main thread through the handler; at 100 it shows the title and the button. Leaving
 * goes through the overridden finish, which shows a loaded interstitial first, and the ad
 * callbacks then call finish again once the ad is gone. Ad requests and the consent form share the
 * personalization flag, which is read from and written to the preference file.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LoadingAdActivity3 extends AppCompatActivity {

	/**
	 * These match the file and key names in SelectionMenuActivity, so a consent choice saved on
	 * either screen is read by both.
	 */
	public static final String prefsName = "wml0kpx";
	private static final String personalizedAdsPrefKey = "Kfeexy1";

	private TextView titleText;
	private InterstitialAd interstitialAd;
	private ProgressBar progressBar;
	private ConsentForm consentForm;
	/**
	 * Defaults to true when nothing is stored. Ad requests read it each time they are built, so a
	 * changed choice applies from the next load on.
	 */
	private boolean personalizedAds;
	private TextView statusText;
	String category, itemIndex, section, itemTitle;
	private AdView bannerAdView;
	private int progress = 0;
	/**
	 * Created with the activity on the main thread, so the runnables posted to it run there, where
	 * views may be changed.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fpmklblbri9qxb);

		bannerAdView = findViewById(R.id.bannerAdView);
		SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		personalizedAds = prefs.getBoolean(personalizedAdsPrefKey, true);

		titleText = findViewById(R.id.cqe4wgx);
		itemIndex = getIntent().getStringExtra("T40v6kj");
		statusText = findViewById(R.id.Lzkxbazazrhu);
		category = getIntent().getStringExtra("riyuz9it");
		ImageView imageView = findViewById(R.id.vvubhrmtn);
		itemTitle = getIntent().getStringExtra("Cizazxom1hy8v1da");
		progressBar = findViewById(R.id.wlvlqsu3q);
		titleText.setText(getString(R.string.r95vzw69h1ybx) + " " + itemTitle + " " + getString(R.string.Gs4vkhf6s0nn));
		// The asset name joins the category, section and index extras in that order. A missing
		// extra becomes the text "null" in the file name.
		section = getIntent().getStringExtra("Htnabfnverthjnqjl");

		//------------------- Image: -------------------------------------------------------------
		imageView.setImageBitmap(loadAssetBitmap(this, "img/ep1nje4o" + category + section + itemIndex + ".jpg"));
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//----------------------------------------------------------------------------------------

		//------------------- Next button: -------------------
		final Button nextButton = findViewById(R.id.jptgepo);
		// The title and next button stay hidden until the counter reaches 100, and the progress
		// views show meanwhile.
		titleText.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		//-------------------------------------------------------

		Runnable runnable = new Runnable() {
			public void run() {
				// Worked timing: after this pause, each of the 100 steps sleeps 6 ms plus 1 to 152
				// ms, which is 7 to 158 ms per step. The button appears after roughly 0.7 to 15.8
				// s more.
				SystemClock.sleep(838);
				// Update the progress bar and display the current value in text view
				while(progress <100){
					Random rnd = new Random();
					SystemClock.sleep(6);
					SystemClock.sleep(rnd.nextInt(152) + 1);
					progress++;
					// The posted runnable reads progress when it runs, not when it was posted, so
					// the value it shows can be ahead of the step that posted it.
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progress);
							statusText.setText( String.valueOf(progress) + getString(R.string.jbwbc6yqv46camydc)  +  " " + itemTitle);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {
						// The handler runs posts in order, so this runs after every queued
						// percentage update and is not overwritten by one.
						statusText.setText("100% OK");
						progress = 0;
						titleText.setVisibility(View.VISIBLE);
						nextButton.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		new Thread(runnable).start();
//------------------- Next button: -------------------
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These views are hidden before finish, which may show an interstitial instead of
				// closing at once.
				progressBar.setVisibility(View.INVISIBLE);
				statusText.setVisibility(View.INVISIBLE);
				statusText.setText("");

				finish();
			}
		});
	}

	/**
	 * The full-screen callbacks call this once the ad is gone. By then interstitialAd is null, so
	 * finish reaches super.finish and the screen closes.
	 */
	private void exitAfterAd() {
		finish();
	}

	/**
	 * Adds the npa extra when personalization is off, so AdMob serves non-personalized ads, then
	 * loads the interstitial. The banner loads after the load succeeds or fails.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		}
		else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}
		InterstitialAd.load(this, getString(R.string.evlwb4ddknej), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
				loadBannerAd();
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				// Showing the ad clears the field, so the next finish call closes directly.
				// Dismissal, or a failed show, calls finish again through exitAfterAd.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
						exitAfterAd();
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						exitAfterAd();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						interstitialAd = null;
					}
				});
				loadBannerAd();
			}
		});
	}

	/**
	 * Opens the asset and decodes it. If opening or reading throws IOException, the stack trace is
	 * printed and null is returned, and the caller sets that null on the view.
	 */
	public static Bitmap loadAssetBitmap(Context context, String fileName) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream inputStream = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}

	private void showConsentForm() {
		URL privacyPolicyUrl = null;
		try {
			// A malformed URL leaves privacyPolicyUrl null, and the builder still runs with it.
			privacyPolicyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
		}
		catch(MalformedURLException ignored) { }
		consentForm = new ConsentForm.Builder(this, privacyPolicyUrl)
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// The form is shown only after loading completes, and load is called at
						// the end of this method.
						consentForm.show();
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Only later ad requests see the new flag; an interstitial or banner that
						// is already loaded is kept.
						personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
						// Any status other than PERSONALIZED stores false.
						if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
							getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(personalizedAdsPrefKey, true).commit();
						}
						else {
							getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(personalizedAdsPrefKey, false).commit();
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
		// Loads only when no interstitial is held. After one is shown the field is null, so coming
		// back to this screen starts a new load.
		if (interstitialAd == null) {
			loadInterstitialAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches swallow exceptions, for example when no app can open the link, so the
		// screen stays as it is. True is returned for every item.
		switch (item.getItemId()) {
			case R.id.Pt76djhh6qcxrkm:
				Uri address = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
				try {
					Intent privacyIntent = new Intent(Intent.ACTION_VIEW, address);
					this.startActivity(privacyIntent);
				} catch (Exception ignored) {
					//if does not work, just proceed.
				}
				break;
			case R.id.Nklm2hkhjgcz6ai:
				try {
					showConsentForm();
				} catch (Exception ignored) {
					//if does not work, just proceed.
				}
				break;
		}
		return true;
	}

	/**
	 * The banner becomes visible only when a load succeeds, and it is left as it is on failure.
	 */
	private void loadBannerAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		}
		else {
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
			public void onAdFailedToLoad(LoadAdError loadAdError) {
			}
		});
	}

	@Override
	public void finish() {
		// When an interstitial is ready, the first call shows it instead of closing. The ad
		// callbacks then call finish again, which finds the field null and closes.
		bannerAdView.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
		else {
			super.finish();
		}
	}
}
