/*
 * Shows six item buttons and a back button. Each item button queues an intent for
 * LoadingAdActivity and opens it after an interstitial ad, and the back button closes the screen
 * after the same ad. The launchPending flag and nextIntent are shared state: a button sets both
 * before showAdThenProceed, and finish clears the flag so that dismissing the ad closes the screen
 * instead of launching. onResume covers the content with a loading layout until the interstitial
 * load ends either way, and then the banner loads. Personalization uses the same preferences as
 * LoadingAdActivity3 and is updated by the consent form.
 */
package com.eltara.mutant_mods_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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

public class SelectionMenuActivity extends AppCompatActivity {

	/**
	 * These values match LoadingAdActivity3, so both screens share one stored consent choice.
	 */
	public static final String prefsName = "wml0kpx";
	private static final String personalizedAdsPrefKey = "Kfeexy1";

	private InterstitialAd interstitialAd;
	private ConsentForm consentForm;
	/**
	 * Holds the intent from the last button pressed. proceedAfterAd starts it only while
	 * launchPending is true.
	 */
	private Intent nextIntent;
	private boolean launchPending, personalizedAds;
	private LinearLayout loadingLayout;
	private LinearLayout contentLayout;
	private AdView bannerAdView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.znvllr7awt7u, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Exceptions from either action are swallowed, so a missing viewer or a failing form
		// leaves the menu usable. True is returned for every item.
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

	@Override
	public void onResume() {
		super.onResume();
		// Without a held ad, the menu waits for one load attempt behind the loading layout. After
		// an ad is shown the field is null, so coming back from LoadingAdActivity starts another
		// load and another wait.
		if (interstitialAd == null) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadInterstitialAd();
		}
	}

	private void showConsentForm() {
		URL privacyPolicyUrl = null;
		try {
			// A malformed URL leaves privacyPolicyUrl null, and the form is still built.
			privacyPolicyUrl = new URL(getString(R.string.l2xyt0gzbzk7eid));
		}
		catch(MalformedURLException ignored) { }
		consentForm = new ConsentForm.Builder(this, privacyPolicyUrl)
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Shown only once loaded, and load is triggered at the end of
						// showConsentForm.
						consentForm.show();
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// The new flag affects only requests built after this, meaning the next
						// interstitial or banner load.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmfq5wteb);

		loadingLayout = findViewById(R.id.o4cjeeffgpuiqjh);
		bannerAdView = findViewById(R.id.bannerAdView);
		contentLayout = findViewById(R.id.Ccsrek8dte8f0);
		SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		// With nothing stored, personalized ads are requested.
		personalizedAds = prefs.getBoolean(personalizedAdsPrefKey, true);

		// NavGUI:
		final Button backButton = findViewById(R.id.jptgepo);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//MainGUI:
		final Button btn1=findViewById(R.id.ucosdio);
		final Button btn2=findViewById(R.id.egnozq3jflajlnoln);
		final Button btn3=findViewById(R.id.btmjeqj67nug);
		final Button btn4=findViewById(R.id.Ogg6tdybut4uq);
		final Button btn5=findViewById(R.id.Jwflkcc37cyc);
		final Button btn6=findViewById(R.id.vm6qmsu3xjkbmd);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				// The extras use the keys that LoadingAdActivity3 reads: category "3", section
				// "for" and the button's index. With that activity's naming, button 1 would map to
				// img/ep1nje4o3for1.jpg.
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				nextIntent.putExtra("T40v6kj", "1");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				// This is the same as button 1 except that the index extra is 2. Buttons 3 to 6
				// follow the same pattern with indexes 3 to 6.
				nextIntent.putExtra("T40v6kj", "2");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				nextIntent.putExtra("T40v6kj", "3");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				nextIntent.putExtra("T40v6kj", "4");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				nextIntent.putExtra("T40v6kj", "5");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchPending = true;
				nextIntent = new Intent(SelectionMenuActivity.this, LoadingAdActivity.class);
				nextIntent.putExtra("riyuz9it", "3");
				nextIntent.putExtra("Htnabfnverthjnqjl", "for");
				nextIntent.putExtra("T40v6kj", "6");
				nextIntent.putExtra("Cizazxom1hy8v1da", getString(R.string.Dmypwrodplfe));
				showAdThenProceed();
			}
		});
	}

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
		// Both callbacks reveal the content and then load the banner, so the menu stays usable
		// when the interstitial fails. In that case the buttons launch directly, with no ad.
		InterstitialAd.load(this, getString(R.string.Mqlszrlbifkqfv), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				interstitialAd = null;
				loadBannerAd();
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				interstitialAd = ad;
				// Showing clears the field, so later taps launch with no ad until a new one loads.
				// Dismissal, or a failed show, continues to proceedAfterAd.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
						proceedAfterAd();
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						proceedAfterAd();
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
	 * A true launchPending starts the queued intent and keeps this screen open below it. A false
	 * value means finish asked for the ad, and calling finish now closes the screen because the
	 * field is already null.
	 */
	private void proceedAfterAd() {
		if (launchPending) {
			startActivity(nextIntent);
		}
		else {
			finish();
		}
	}

	/**
	 * Hides the banner under the interstitial, and it reappears only when a later banner load
	 * succeeds. With no ad held, the next step happens at once.
	 */
	private void showAdThenProceed() {
		bannerAdView.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
		else {
			proceedAfterAd();
		}
	}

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
		// The banner shows only on a successful load and stays hidden on failure.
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
		bannerAdView.setVisibility(View.GONE);
		// Clearing the flag before the ad shows makes its dismissal close this screen instead of
		// launching the intent queued last.
		launchPending = false;
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
		else {
			super.finish();
		}
	}
}
