// Stand-in for the ad service's AdSize: only the size that the app names.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no width or height, unlike the library's full-width, auto-height size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
