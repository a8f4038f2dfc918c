/*
 * Shows an item's asset image with two simulated progress bars, then passes the item's extras on
 * to LoadingAdActivity2 behind an interstitial ad. onCreate reads the item extras and the stored
 * consent choice. It wires a start button that runs a progress thread and a continue button that
 * builds the next intent and calls showInterstitialAd. The interstitial callbacks, proceedToNext
 * and the overridden finish share shouldLaunchNext and interstitialAd, so an ad dismissal either
 * launches the next screen or closes this one. Every interstitial load, whether it succeeds or
 * fails, is followed by a banner load, and both requests follow the shared personalizedAds flag.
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

public class LoadingAdActivity1 extends AppCompatActivity {
	
	private ProgressBar firstProgressBar;
	/**
	 * Written by the worker thread and read by runnables posted to uiHandler. Each posted runnable
	 * reads the field when it runs, so the bar may show a later value than the one just counted.
	 */
	private int firstProgress = 0;
	/**
	 * Built while the activity is constructed on the main thread, so posted runnables run where
	 * views may be touched.
	 */
	private Handler uiHandler = new Handler();
	private TextView firstStatusText;
	private Button startButton;
	private Button continueButton;
	private ProgressBar secondProgressBar;
	private int secondProgress = 0;
	private TextView secondStatusText;
	private TextView titleText;
	
	String itemTitle;
	String section;
	String itemIndex;
	private AdView bannerAdView;
	/**
	 * Picks between a plain ad request and one carrying the "npa" extra. It is set from
	 * preferences in onCreate and again when the consent form closes.
	 */
	private boolean personalizedAds;
	private InterstitialAd interstitialAd;
	/**
	 * True only after continue is tapped. finish resets it, so a later ad dismissal closes the
	 * activity instead of starting nextIntent.
	 */
	private boolean shouldLaunchNext;
	private Intent nextIntent;
	String category;
	public static final String PREFS_NAME = "wml0kpx";
	private static final String CONSENT_PREF_KEY = "Kfeexy1";
	private ConsentForm consentForm;
	
	/**
	 * Builds the request with the same personalization rule as loadBannerAd. The banner is loaded
	 * only after this load succeeds or fails.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();}
		else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
			.build();}
		InterstitialAd.load(this, getString(R.string.a5xlaezx2i7t5ublf), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				// The callback is attached at load time, so every show of this ad routes its
				// outcome through proceedToNext.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						// Cleared once shown, so finish and onResume treat the ad as used up.
						interstitialAd = null;}
					@Override
					public void onAdFailedToShowFullScreenContent(final AdError adError) {
						interstitialAd = null;
						proceedToNext();}
					@Override
					public void onAdDismissedFullScreenContent() {
						proceedToNext();}});loadBannerAd();}
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
				interstitialAd = null;
				loadBannerAd();}});
	}
	
	/**
	 * The banner is hidden before the full-screen ad. With no loaded ad, the flow moves on at
	 * once, so continue still works when loading failed.
	 */
	private void showInterstitialAd() {
		bannerAdView.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);}
		else {
			proceedToNext();}
	}
	
	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));}
		catch (MalformedURLException e) {}
		consentForm = new ConsentForm.Builder(this, privacyUrl)
		.withPersonalizedAdsOption()
		.withNonPersonalizedAdsOption()
		.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				// The form is shown only after it has loaded. A load error reaches
				// onConsentFormError, which does nothing.
				consentForm.show();}
			@Override
			public void onConsentFormOpened() {}
			@Override
			public void onConsentFormClosed(final ConsentStatus status, final Boolean userPrefersAdFree) {
				// Only PERSONALIZED counts as consent, and any other status stores false. The new
				// value affects later ad requests only, not ads that are already loaded.
				personalizedAds = status.equals(ConsentStatus.PERSONALIZED);
				if (status.equals(ConsentStatus.PERSONALIZED)) {
					// commit writes synchronously, so the choice is stored before the callback
					// returns.
					getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
					.edit()
					.putBoolean(CONSENT_PREF_KEY, true)
					.commit();}
				else {
					getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
					.edit()
					.putBoolean(CONSENT_PREF_KEY, false)
					.commit();}}
			@Override
			public void onConsentFormError(final String reason) {}})
		.build();
		consentForm.load();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads after an ad was shown and cleared, so returning to the activity gives it a fresh
		// interstitial.
		if (interstitialAd == null) {
			loadInterstitialAd();}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
		return true;
	}
	
	private void proceedToNext() {
		if (shouldLaunchNext) {
			// The activity is not finished here, so it stays beneath the next screen.
			startActivity(nextIntent);}
		else {
			finish();}
	}
	
	private void loadBannerAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();}
		else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();}
		bannerAdView.loadAd(adRequest);
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The banner stays hidden until an ad actually loads. A failed load leaves it
				// hidden.
				bannerAdView.setVisibility(View.VISIBLE);}
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {}});
	}
	
	// Shows a pending interstitial before closing; the ad's dismiss callback finishes the activity afterwards.
	@Override
	public void finish() {
		bannerAdView.setVisibility(View.GONE);
		// Cleared so the dismiss callback, through proceedToNext, calls finish again instead of
		// starting nextIntent. On that second call interstitialAd is already null, so super.finish
		// runs.
		shouldLaunchNext = false;
		if (interstitialAd != null) {
			interstitialAd.show(this);}
		else {
			super.finish();}
	}
	
	/**
	 * The filename is resolved inside the assets folder. An IOException is printed and yields
	 * null, and data that BitmapFactory cannot decode also gives null.
	 */
	public static Bitmap loadAssetBitmap(final Context context, final String filename) {
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = am.open(filename);
			bm = BitmapFactory.decodeStream(is);
			is.close();}
		catch (IOException e) {
			e.printStackTrace();}
		return bm;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cunopqs);
		bannerAdView = findViewById(R.id.bannerAdView);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to personalized until the consent form stores false.
		personalizedAds = prefs.getBoolean(CONSENT_PREF_KEY, true);
		secondStatusText = findViewById(R.id.Zpyyoprxkskpm0dpd);
		titleText = findViewById(R.id.pdbdstnebt1);
		itemIndex = getIntent().getStringExtra("T40v6kj");
		continueButton = findViewById(R.id.qtng9iousfdvm);
		secondProgressBar = findViewById(R.id.W2eptleikv1dr0im);
		firstProgressBar = findViewById(R.id.wlvlqsu3q);
		itemTitle = getIntent().getStringExtra("Cizazxom1hy8v1da");
		ImageView galleryImageView = findViewById(R.id.vvubhrmtn);
		firstStatusText = findViewById(R.id.Lzkxbazazrhu);
		// A missing title extra is shown as the text "null" after the prefix.
		titleText.setText(getString(R.string.Riueyhjhl1spok) + " " + itemTitle);
		startButton = findViewById(R.id.oq42ljqab8kw);
		category = getIntent().getStringExtra("riyuz9it");
		section = getIntent().getStringExtra("Htnabfnverthjnqjl");
		// Category, section and index are joined in that order after the fixed prefix. For example,
		// "1", "2" and "3" give the prefix followed by "123.jpg". A missing extra is joined as the
		// text "null". If the file cannot be opened, the view gets a null bitmap.
		galleryImageView.setImageBitmap(loadAssetBitmap(this, "img/ep1nje4o" + category + section + itemIndex + ".jpg"));
		galleryImageView.setAdjustViewBounds(true);
		galleryImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		continueButton.setVisibility(View.INVISIBLE);
		// Runs two simulated progress bars with random delays, then reveals the continue button.
		final Runnable progressRunnable = new Runnable() {
			public void run() {
				// The worker thread sleeps, so the main thread is never blocked. View changes go
				// through uiHandler.
				SystemClock.sleep(830);
                while (firstProgress < 100) {
					Random rand = new Random();
					SystemClock.sleep(7);
					// Each step waits 8 to 337 ms, that is 7 plus 1 to 330. Over 100 steps, the
					// first bar takes roughly 0.8 to 33.7 seconds after the initial 830 ms.
					SystemClock.sleep(rand.nextInt(330) + 1);
					firstProgress++;
					uiHandler.post(new Runnable() {
						@Override
							public void run() {
							firstProgressBar.setProgress(firstProgress);
							firstStatusText.setText(String.valueOf(firstProgress) + getString(R.string.aneduoyyp) + " " + itemTitle);
						}
					});
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						firstStatusText.setText("100% OK");
						// Reset on the UI thread after the loop, so the next run counts from zero.
						firstProgress = 0;
					}
				});
				// This pause separates the two bars before the second one is revealed.
				SystemClock.sleep(1740);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						secondProgressBar.setVisibility(View.VISIBLE);
						secondStatusText.setVisibility(View.VISIBLE);
					}
				});
				while (secondProgress < 100) {
					Random rand = new Random();
					SystemClock.sleep(4);
					// Each step waits 5 to 176 ms, so the second bar's 100 steps take about 0.5 to
					// 17.6 seconds.
					SystemClock.sleep(rand.nextInt(172) + 1);
					secondProgress++;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							secondProgressBar.setProgress(secondProgress);
							secondStatusText.setText(String.valueOf(secondProgress) + getString(R.string.oz8vlm82rxknsv) + " " + itemTitle);
						}
					});
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Continue appears only here, after both bars reach 100.
						continueButton.setVisibility(View.VISIBLE);
						secondStatusText.setText("100% OK");
						secondProgress = 0;
					}
				});
			}
		};
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				firstProgressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				firstProgressBar.setVisibility(View.VISIBLE);
				firstStatusText.setVisibility(View.VISIBLE);
				startButton.setBackgroundResource(R.drawable.ctvr9yg);
				// Start stays disabled until continue is tapped, and continue is hidden until the
				// running thread reaches its end. This keeps one progress run from overlapping
				// another.
				startButton.setEnabled(false);
				continueButton.setVisibility(View.INVISIBLE);
				new Thread(progressRunnable).start();}});
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts the screen back in its pre-start state, so returning from the next activity
				// allows a fresh run.
				firstProgress = 0;
				secondProgress = 0;
				firstStatusText.setText("");
				secondStatusText.setText("");
				startButton.setBackgroundResource(R.drawable.cncii4ivualbdq8);
				startButton.setEnabled(true);
				continueButton.setVisibility(View.INVISIBLE);
				firstProgressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				firstStatusText.setVisibility(View.INVISIBLE);
				secondStatusText.setVisibility(View.INVISIBLE);
				// The four extras are forwarded under the same keys onCreate read them from. The
				// intent is only started after the interstitial is dismissed or fails, or when
				// none is loaded.
				shouldLaunchNext = true;
				nextIntent = new Intent(LoadingAdActivity1.this, LoadingAdActivity2.class);
				nextIntent.putExtra("Cizazxom1hy8v1da", itemTitle);
				nextIntent.putExtra("Htnabfnverthjnqjl", section);
				nextIntent.putExtra("T40v6kj", itemIndex);
				nextIntent.putExtra("riyuz9it", category);
				showInterstitialAd();}});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Exceptions from building or loading the consent form are ignored, and the menu stays
		// usable.
		if (itemId == R.id.Nklm2hkhjgcz6ai) {
			try {
				showConsentForm();}
			catch (Exception e) {}}
		else if (itemId == R.id.Pt76djhh6qcxrkm) {
			// Opens the privacy string in whatever app handles ACTION_VIEW. If no handler exists,
			// the exception is ignored.
			Uri privacyUri = Uri.parse(getString(R.string.l2xyt0gzbzk7eid));
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));}
			catch (Exception e) {}}
		// Returns true for any item, including unknown ids, so every selection counts as handled
		// here.
		return true;
	}
}
