/*
 * Shows a preview image for the item named by four intent extras, then runs two timed progress
 * stages on a background thread before letting the user continue to DoneActivity with the same
 * extras. The worker thread only sleeps and advances shared counters, and every view change is
 * posted through a Handler to the main thread. The options menu either opens a consent dialog,
 * whose answer goes to StartAppSDK and is recorded in private shared preferences, or opens a web
 * address taken from a string resource.
 */
package com.eltara.mutant_mods_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The Handler is built while the activity is constructed on the main thread, so it posts to the
 * main looper. firstProgress and secondProgress are written by the worker thread and read later
 * inside posted runnables, so a bar can show a value newer than the one that existed when the
 * update was posted.
 */
public class LoadingActivity extends AppCompatActivity{ private TextView firstProgressText; private ProgressBar firstProgressBar; private Button doneButton; private ProgressBar secondProgressBar; private Button startButton; private TextView titleText; private TextView secondProgressText; private int firstProgress = 0; private Handler handler = new Handler(); private int secondProgress = 0; String itemIndex; String category; String modTitle; @Override
	public boolean onCreateOptionsMenu(Menu menu){ // Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.mscgmomv021kndl, menu);
		return true;
	}
	public static final String MYPREFS_INF_GDPR = "w8wkeetpxkvck";
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "koz4wndhr";
	/**
	 * The consent value is passed to the SDK with the current time. The shown flag is set whatever
	 * the answer, and commit writes it synchronously.
	 */
	private void setGdprConsent(boolean consent){ StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
		// Remember that the consent dialog has been answered
		getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE)
		.edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}
	/**
	 * Returns null if the asset cannot be opened, and also when BitmapFactory cannot decode the
	 * stream.
	 */
	public static Bitmap loadAssetBitmap(Context context, String imagePath){Bitmap bitmap = null;
		// Get the AssetManager
		AssetManager manager = context.getResources().getAssets();
		InputStream stream;
		try{stream = manager.open(imagePath);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		}catch (IOException e) {e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Agree and disagree both record a choice and close the dialog, and both run runOnAccept first
	 * when it is given.
	 */
	private void showConsentDialog(final Runnable runOnAccept){
		//Get the GDPR consent dialog
		final Dialog dlg = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		View dlgView = getLayoutInflater().inflate(R.layout.tm0taowzv9ly, null);
		Button agreeButton = dlgView.findViewById(R.id.kbmfhtnrij);
		Button disagreeButton = dlgView.findViewById(R.id.eqv5x0mlpnqppfus);
		dlg.setContentView(dlgView);
		
		dlg.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface p1){if (runOnAccept != null) {
						runOnAccept.run();
						setGdprConsent(false);
					}
				}
			});
		disagreeButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){if (runOnAccept != null)
						runOnAccept.run();
					setGdprConsent(false);
					dlg.dismiss();
				}});
		agreeButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){if (runOnAccept != null)
						runOnAccept.run();
					setGdprConsent(true);
					dlg.dismiss();
				}
			});
		dlg.show();
	}
	String section;
	@Override
	protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
		setContentView(R.layout.aadbom5a5e5w1j);
		// Lock to portrait
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		secondProgressText = findViewById(R.id.Sm2rom2vh);
		titleText = findViewById(R.id.Aossqnxyu);
		// These four extra keys are the same ones forwarded to DoneActivity, so they must stay in
		// step with it.
		itemIndex = getIntent().getStringExtra("q29nu1lokultk");
		startButton = findViewById(R.id.Rxzb0dhgin);
		firstProgressText = findViewById(R.id.Cserkfq);
		category = getIntent().getStringExtra("xe0eyjgjy");
		doneButton = findViewById(R.id.Gtzuupt);
		ImageView previewImage = findViewById(R.id.Kxfhguzajchrl4);
		secondProgressBar = findViewById(R.id.Edqsrjjnizbt9);
		modTitle = getIntent().getStringExtra("im8ejeiev");
		// The asset name is built by plain concatenation: category "1", section "2" and itemIndex
		// "5" give "img/rsaaemn125.jpg". A missing extra becomes the text "null".
		firstProgressBar = findViewById(R.id.Ffnnm9yuelb3f9li);titleText.setText(getString(R.string.xjyl8ks)+" "+modTitle);section = getIntent().getStringExtra("is4z6xc2zqin74oig");previewImage.setImageBitmap(loadAssetBitmap(this, "img/rsaaemn"+category+section+itemIndex+".jpg"));
		previewImage.setAdjustViewBounds(true);
		previewImage.setScaleType(ScaleType.FIT_CENTER);
		
		
		// The done button stays hidden until the second stage has finished.
		doneButton.setVisibility(View.INVISIBLE);
		
		// Runs two consecutive simulated progress stages in the background
		final Runnable progressTask = new Runnable() {public void run() {
				// Each first-stage step sleeps 6 ms plus 1 to 157 ms, so its 100 steps take
				// between 0.7 s and 16.3 s after the initial 812 ms pause.
				SystemClock.sleep(812);
				while (firstProgress < 100) {
					Random rnd = new Random();
					SystemClock.sleep(6);
					SystemClock.sleep(rnd.nextInt(157) + 1);
					firstProgress++;
					handler.post(new Runnable() {
							@Override
							public void run() {
								firstProgressBar.setProgress(firstProgress);
								firstProgressText.setText(String.valueOf(firstProgress)+getString(R.string.rz2o599up5lbqexxw)+" "+modTitle);
						}});
				}
				handler.post(new Runnable() {
						@Override
						public void run() {
							firstProgressText.setText("100% OK");
							// The counter is reset on the main thread after the worker has
							// finished using it, so the next run starts its loop from zero.
							firstProgress = 0;
					}});
				SystemClock.sleep(1730); 
				handler.post(new Runnable() {
						@Override
						public void run() {
							secondProgressBar.setVisibility(View.VISIBLE);
							secondProgressText.setVisibility(View.VISIBLE);
				}});
				while (secondProgress < 100) {
					Random rand = new Random();
					SystemClock.sleep(3);
					// Each second-stage step takes between 4 and 138 ms, so the 100 steps take
					// between 0.4 s and 13.8 s.
					SystemClock.sleep(rand.nextInt(135) + 1);
					secondProgress++;
					handler.post(new Runnable() {
							@Override
							public void run() {
								secondProgressBar.setProgress(secondProgress);
								secondProgressText.setText(String.valueOf(secondProgress)+getString(R.string.Ipawppujbtev)+" "+modTitle);
						}});
				}
				handler.post(new Runnable() {
						@Override
						public void run() {
							doneButton.setVisibility(View.VISIBLE);
							secondProgressText.setText("100% OK");
							// Resetting here lets a later run enter the second loop again.
							secondProgress = 0;
						}});
			}};
		
		startButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					firstProgressBar.setProgress(0);
					secondProgressBar.setProgress(0);
					firstProgressBar.setVisibility(View.VISIBLE);
					firstProgressText.setVisibility(View.VISIBLE);
					startButton.setBackgroundResource(R.drawable.g4csippotqlts);
					// Disabling start keeps a second worker thread from running over the same
					// counters while one is still active.
					startButton.setEnabled(false);
					doneButton.setVisibility(View.INVISIBLE);
					
					// Each click starts a new thread running the same Runnable.
					new Thread(progressTask).start();
					
				}});
	// Puts the screen back in its idle state, re-enables start, and forwards all four extras to
	// DoneActivity.
	doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View p1){
				firstProgress = 0;
				secondProgress = 0;
				firstProgressText.setText("");
				secondProgressText.setText("");
				
				startButton.setBackgroundResource(R.drawable.q3dktpsf4pkezxcn);
				startButton.setEnabled(true);
				doneButton.setVisibility(View.INVISIBLE);
				firstProgressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				firstProgressText.setVisibility(View.INVISIBLE);
				secondProgressText.setVisibility(View.INVISIBLE);
					Intent doneIntent = new Intent(LoadingActivity.this, DoneActivity.class);
					doneIntent.putExtra("im8ejeiev", modTitle);
					doneIntent.putExtra("is4z6xc2zqin74oig", section);
					doneIntent.putExtra("q29nu1lokultk", itemIndex);
					doneIntent.putExtra("xe0eyjgjy", category);
					startActivity(doneIntent);
			}});}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {String url;
		switch(item.getItemId()){case R.id.gitzuevgoc:
				try{showConsentDialog(null);} catch (Exception e) {
					}
				return true;
				case R.id.kjzcm9wy0u4ou:
					url = getString(R.string.tupacdwijks);
					Uri webaddress = Uri.parse(url);
					// If no app can handle the address, the exception is swallowed and nothing
					// opens.
					try{Intent goToWebsite = new Intent(Intent.ACTION_VIEW, webaddress);
						startActivity(goToWebsite);
					}catch (Exception e) {
					}
					return true;
				default:
			}
		// Every item is reported as handled, so the superclass is never consulted.
		return true;
	}}
