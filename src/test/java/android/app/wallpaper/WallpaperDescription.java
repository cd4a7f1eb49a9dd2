// Robolectric 4.18.1's wallpaper shadow names this class, which SDK 35 lacks; empty, it lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
