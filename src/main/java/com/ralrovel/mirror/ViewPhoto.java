/*
 * Everything is set up in onCreate, in this order: the banner ad and interstitial, a five-second
 * loading dialog, the screen size into static fields, the photo decoded into the static bitmap,
 * the rating dialog, and then the share and wallpaper buttons. Both buttons act on the File built
 * from the same MainActivity path. The rating dialog is shown on every creation, before the user
 * can touch either button.
 */
package com.ralrovel.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image at MainActivity.imgpath and offers sharing it or setting it as wallpaper. Also
 * shows a rating dialog.
 */
public class ViewPhoto extends Activity {
	ImageView img, t1, t2, t3, t4;
	Button share, wallpaper;
	InputStream in;
	/**
	 * Static and rewritten on each onCreate; the wallpaper handler scales to these.
	 */
	static int screenWidth, screenHeight;
	/**
	 * Holds the displayed photo until the wallpaper button replaces it with the screen-sized copy.
	 */
	static Bitmap bitmap;
	Bitmap decoded;
	File file;
	String path;
	AlertDialog alertDialog;
	AlertDialog shareDialog;
	AdView mAdView;
	AdRequest adRequest;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view);

		// Start loading the ad in the background.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.banner));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		LinearLayout rootViewGrouptop = (LinearLayout) findViewById(R.id.rootViewGrouptop);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootViewGrouptop.addView(mAdView, params);
		adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
				.addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E")
				.build();

		// Load the adView.
		mAdView.loadAd(adRequest);
		// adRequest must be built first, since requestInterstitial loads with that same request.
		requestInterstitial();

		progress = ProgressDialog.show(this, "", "Loading...", true);
		// The sleep runs off the UI thread and the dismiss is posted back to it, so the dialog
		// lasts five seconds whatever is loading; onDestroy may close it sooner.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception ex) {
				}
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();

					}
				});
			}
		}).start();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		img = (ImageView) findViewById(R.id.im);
		share = (Button) findViewById(R.id.share);
		wallpaper = (Button) findViewById(R.id.setwallpaper);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Four bytes per pixel: a 4000x3000 photo takes 48,000,000 bytes. decodeFile returns null
		// when the path can't be decoded.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(MainActivity.imgpath, options);
		img.setImageBitmap(bitmap);
		file = new File(MainActivity.imgpath);
		// Rating
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// The dialog's buttons are plain views in this layout, so each handler closes the dialog
		// through the alertDialog field, which is set below before the dialog is shown.
		LinearLayout li = new LinearLayout(this);
		li.setOrientation(LinearLayout.VERTICAL);
		Button rate = new Button(this);
		rate.setText("Rate This App");
		li.addView(rate);
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				// Closes the rating dialog first, then opens the app's store page.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.photomirror")));

			}
		});
		Button notNow = new Button(this);
		notNow.setText("Not Now");
		li.addView(notNow);

		alert.setView(li);

		notNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		alertDialog = alert.create();
		alertDialog.show();

		// Share
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				// Shares the file from the same path without checking that it exists; the chooser
				// lets the user pick the target app.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				share.setType("image/*");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(Intent.createChooser(share, "Share using"));

			}
		});

		wallpaper.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(final View v) {

				try {
					try {
						in = new FileInputStream(file);
						in.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
					// Stretches to exactly the screen size, ignoring aspect ratio, and replaces
					// the static bitmap that the preview was decoded into.
					bitmap = Bitmap.createScaledBitmap(decoded, screenWidth,
							screenHeight, true);
					WallpaperManager myWallpaperManager = WallpaperManager
							.getInstance(ViewPhoto.this);
					myWallpaperManager.setWallpaperOffsetSteps(1, 1);
					myWallpaperManager.suggestDesiredDimensions(screenWidth,
							screenHeight);

					WallpaperManager myWallpaperManager2 = WallpaperManager
							.getInstance(getApplicationContext());

					try {
						myWallpaperManager2.setBitmap(bitmap);
						myWallpaperManager2.suggestDesiredDimensions(
								screenWidth, screenHeight);
						Toast.makeText(getApplicationContext(),
								"wallpaper set", 1000).show();
					} catch (IOException e) {
						// An IOException from setBitmap is only printed; neither toast appears.
						e.printStackTrace();
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "There is no image to set wallpaper",
							1000).show();
				}

			}
		});

	}

	private InterstitialAd mInterstitial = null;

	public void requestInterstitial() {

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources()
				.getString(R.string.interstial));

		mInterstitial.loadAd(adRequest);

		// The listener is attached after loadAd and shows the ad from onAdLoaded; the other
		// overrides only call the base class.
		mInterstitial.setAdListener(new ToastAdListener(this) {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				// Show interstitial
				showInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int error) {
				super.onAdFailedToLoad(error);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

		});

	}

	public void showInterstitial() {

		try {
			// Shows only a held, loaded ad; exceptions from show are swallowed.
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				mInterstitial.show();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Nulling the field makes a later onAdLoaded fail the check in showInterstitial, so no ad
		// appears after the activity is paused.
		mInterstitial = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitial = null;
		// Closes the loading dialog if the activity ends before the five-second timer does.
		progress.dismiss();

	}
}
