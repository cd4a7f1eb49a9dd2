/*
 * Shows the .jpg images found in the MirrorPhotoEditor folder on external storage as a row of
 * thumbnails above a large preview, and lets the user set the selected image as wallpaper or share
 * it. onCreate lists the folder into files, reverses that listing and previews its first entry. A
 * thumbnail tap updates the preview and records its index in pos, and both button handlers read
 * files and pos, so that pair is the state everything shares. The same onCreate also adds a banner
 * ad, requests an interstitial that is shown as soon as it loads, and shows a loading dialog for
 * five seconds.
 */
package com.ralrovel.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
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
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class GalleryActivity extends Activity {
	/**
	 * Null until a readable folder is listed; the adapter, the preview and both buttons all index
	 * into it.
	 */
	private File[] files;
    private File file;
    private ImageView imageView;
    ImageView wallpaper,share;
    public static Bitmap decoded,bitmap;
    int screenWidth, screenHeight;
    /**
     * Index of the last tapped thumbnail; it starts at 0, which matches the image previewed first.
     */
    int pos;
    InputStream in;
    AdView mAdView;
	AdRequest adRequest;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.galleryactivity);

			
			 // Start loading the ad in the background.
			  mAdView = new AdView(this);
				mAdView.setAdUnitId(getResources().getString(R.string.banner));
				mAdView.setAdSize(AdSize.SMART_BANNER);
				 mAdView.setAdListener(new ToastAdListener(this));
			        LinearLayout rootViewGrouptop = (LinearLayout) findViewById(R.id.banner);
			        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			        rootViewGrouptop.addView(mAdView,params);
				adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
						.addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E")
						.build();
				
				// Load the adView.
			    mAdView.loadAd(adRequest);
			    
			    // Must run after adRequest is built, because requestInterstitial loads with that
			    // same request.
			    requestInterstitial();
			    
			    // The dialog closes after a fixed five seconds, whatever is loading. The sleep
			    // runs on a worker thread so the UI stays responsive, and the dismiss is posted
			    // back to the UI thread. onDestroy closes it sooner if the activity goes first.
			    progress = ProgressDialog.show(this, "",
						"Loading...", true);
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

			  
			imageView = (ImageView) findViewById(R.id.image1);
			wallpaper=(ImageView) findViewById(R.id.img1);
			share=(ImageView) findViewById(R.id.img2);
				
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			file = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/MirrorPhotoEditor");

			// When the folder is missing or can't be listed, files stays null and the adapter
			// reports zero items.
			if (file.isDirectory() && file.canRead()) {
				// Matching is case-sensitive, so names ending in .JPG or .jpeg are left out.
				files = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpg");
					}
				});
				
				// Reverse the order of the listed files
				File[] listed = files;
				// For example a listing [a, b, c] becomes [c, b, a], so the preview below shows c,
				// the last entry listFiles returned.
				files = new File[listed.length];
				int j = 0;
				for (int i = listed.length - 1; i >= 0; i--) {
					files[j] = listed[i];
					j++;
				}
				if (files.length >= 1) {
					imageView.setImageURI(Uri.fromFile(files[0]));
				}
			} else {
				// Only a missing or unreadable folder gets this toast; an existing folder with no
				// .jpg files just shows an empty gallery.
				Toast.makeText(getBaseContext(), "There is no images.",
						Toast.LENGTH_LONG).show();
			}
			Gallery gallery = (Gallery) findViewById(R.id.gallery1);
			// The adapter reads files from this activity each time the gallery asks, rather than
			// keeping its own copy.
			gallery.setAdapter(new ImageAdapter(this));

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					pos = position;
					imageView.setImageURI(Uri.fromFile(files[position]));
				}
			});
		} catch (Exception e) {
		}

		wallpaper.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(final View v) {

				try {
					try {
						 in = new FileInputStream(files[pos].getAbsolutePath());
						 in.close();
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					decoded = BitmapFactory.decodeFile(files[pos].getAbsolutePath());
					// Scales to exactly the screen size without keeping the aspect ratio; a
					// 1000x500 image on a 1080x1920 screen is stretched to 1080x1920.
					bitmap = Bitmap.createScaledBitmap(decoded, screenWidth, screenHeight, true);
					WallpaperManager myWallpaperManager 
			        = WallpaperManager.getInstance(GalleryActivity.this);
					// Asks for a wallpaper the size of the screen, matching the bitmap scaled
					// above.
					myWallpaperManager.setWallpaperOffsetSteps(1, 1);
				        myWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
				        
				      
					WallpaperManager myWallpaperManager2 
			        = WallpaperManager.getInstance(
			        		getApplicationContext());
					
					try {
				        // An IOException from setBitmap is only printed, so the user then sees
				        // neither toast.
				        myWallpaperManager2.setBitmap(bitmap);
				       
				        myWallpaperManager2.suggestDesiredDimensions(screenWidth, screenHeight);
					Toast.makeText(getApplicationContext(), "wallpaper set",1000)
					.show();
				   } catch (IOException e) {
				        e.printStackTrace();	      
				      }
		      
				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "There is no image to set wallpaper",1000)
					.show();
				}
				
			}
		});
		
	share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					// With files null or pos past the end this throws, and the catch shows the
					// no-image toast instead of opening the chooser.
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[pos]));
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(Intent.createChooser(share, "Share using"));

				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "No image to share",1000)
					.show();
				}
			}
		});
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	/**
	 * Cleared in onPause and onDestroy, so an ad that finishes loading after the user leaves fails
	 * the null check in showInterstitial and is not shown.
	 */
	private InterstitialAd mInterstitial = null;

	/**
	 * Reuses the banner's adRequest and shows the interstitial from onAdLoaded, so it appears as
	 * soon as it is ready rather than at a chosen moment.
	 */
	public void requestInterstitial() {

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources()
				.getString(R.string.interstial));
		
		
		mInterstitial.loadAd(adRequest);
		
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
	
	/**
	 * Does nothing unless an ad is held and fully loaded; any exception from show is ignored.
	 */
	public void showInterstitial() {

		try {
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				mInterstitial.show();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	
		mInterstitial = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitial = null;
		progress.dismiss();

	}

	/**
	 * Builds one thumbnail per entry of the activity's files array, read live on each call.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// Reads MyGallery's galleryItemBackground as the thumbnail background, or 0 when it is
			// unset. The TypedArray must be recycled after use.
			TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
			itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
			a.recycle();
		}
		/**
		 * @return the number of items in the Adapter
		 */
		@Override
		public int getCount() {
			return files == null ? 0 : files.length;
		}

		/**
		 * @param position
		 *            Index of the item
		 * @return The item object at the specified position
		 */
		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the File; code that needs the image indexes files
			// itself, as the click listener does.
			return position;
		}

		/**
		 * @param position
		 *            Index of the item
		 * @return an unique identifer for the item at {@param position}
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call; convertView is never reused.
			ImageView view = new ImageView(context);
			try {
				view.setPadding(5, 5, 5, 5);
				view.setImageURI(Uri.fromFile(files[position]));
				// Thumbnail size comes from the static screen width in StartActivity: with 1080
				// pixels each is 360 wide and 270 high.
				view.setLayoutParams(new Gallery.LayoutParams(
						StartActivity.screenWidth / 3,
						StartActivity.screenWidth / 4));
				view.setBackgroundResource(itemBackground);
			} catch (Exception e) {
			}
			// After any failure above, the view is still returned, set up only as far as it got.
			return view;
		}
	}
}
