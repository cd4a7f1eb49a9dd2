/*
 * Holds one bitmap in a static field that any class can read or replace.
 */
package com.ralrovel.mirror;

import android.graphics.Bitmap;

public class Global {

	
	public static Bitmap imageBitmap;
}
