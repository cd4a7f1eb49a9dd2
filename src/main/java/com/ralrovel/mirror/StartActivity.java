/*
 * Measures the default display once at launch and publishes its width through a static field
 * before starting the gallery, so the width is set by the time the gallery opens from here.
 */
package com.ralrovel.mirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The launcher: keeps the screen's width in pixels for the gallery's thumbnails and opens the
 * gallery.
 */
public class StartActivity extends Activity {
	public static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// widthPixels is in physical pixels, follows the orientation at this moment and is read
		// only when this activity is created.
		screenWidth = dm.widthPixels;
		startActivity(new Intent(this, GalleryActivity.class));
	}
}
