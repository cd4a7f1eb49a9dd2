/*
 * Sets the static path before starting ViewPhoto, so the path is already in place when that
 * activity is launched.
 */
package com.ralrovel.mirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by Android for an image file: keeps its path for ViewPhoto and opens ViewPhoto.
 */
public class MainActivity extends Activity {
	public static String imgpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an intent that carries data: without it getData() is null and this line throws.
		imgpath = getIntent().getData().getPath();
		startActivity(new Intent(this, ViewPhoto.class));
	}
}
