/*
 * Robolectric tests that drive the app through the intents Android would send: photo() writes
 * solid-colour JPEGs into MirrorPhotoEditor, and gallery() and open() build each activity, take
 * the Intent it started and build the next one from it. Images are told apart by their centre
 * pixel, read from the decoded file and from the shown or set bitmap, so each test gives its
 * photos different colours, and shown() predicts the gallery's order from the same folder listing.
 */
package com.ralrovel.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
	File folder = new File(Environment.getExternalStorageDirectory(), "MirrorPhotoEditor");

	/** Writes a one-colour .jpg into MirrorPhotoEditor. */
	File photo(String name, int color) throws IOException {
		// Creates the folder on a test's first photo; its false result when the folder already
		// exists is ignored.
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG is lossy, so tests compare against the decoded file rather than the colour
			// constant.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static int pixel(Bitmap bitmap) {
		// Centre pixel by integer division: for a 40 by 30 bitmap that is (20, 15).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int pixel(ImageView view) {
		return pixel(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int pixel(File file) {
		return pixel(BitmapFactory.decodeFile(file.getPath()));
	}

	/** Starts the app as its launcher does and follows it into the gallery. */
	GalleryActivity gallery() {
		// setup() runs create, start and resume, so onCreate has already stored the width and
		// recorded its start of the gallery.
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		return Robolectric.buildActivity(GalleryActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** Opens a file as Android does for a VIEW of an image: MainActivity, then ViewPhoto. */
	ViewPhoto open(File file) {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/jpeg");
		// Checks that the app's declared intent filters route this VIEW to MainActivity, so a
		// filter that stops matching fails here.
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		Activity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
		// ViewPhoto is built only after MainActivity's onCreate has stored the path.
		return Robolectric.buildActivity(ViewPhoto.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	void assertWallpaperIs(File file) {
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The wallpaper must match the display in both dimensions, so the 40 by 30 photo must have
		// been scaled to it.
		assertEquals(screen.widthPixels, wallpaper.getWidth());
		assertEquals(screen.heightPixels, wallpaper.getHeight());
		assertEquals(pixel(file), pixel(wallpaper));
		assertEquals("wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	static void assertShares(Activity activity, File file) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The .jpg files in the order that the gallery shows them: the reverse of the listed order. */
	File[] shown() {
		// The suffix test is case-sensitive. listFiles gives null when the folder is missing, so
		// call this only after a photo exists.
		List<File> listed = Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".jpg")));
		// Arrays.asList is backed by the array, so this reverses it in place before toArray copies
		// it out.
		Collections.reverse(listed);
		return listed.toArray(new File[0]);
	}

	@Test
	public void launcherKeepsTheWidthAndOpensTheGallery() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralrovel.mirror");
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertEquals(start.getResources().getDisplayMetrics().widthPixels, StartActivity.screenWidth);
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryShowsOnlyJpgFilesInReverseOrder() throws IOException {
		photo("a.jpg", Color.RED);
		photo("b.jpg", Color.BLUE);
		photo("c.JPG", Color.GREEN);
		photo("d.png", Color.GREEN);
		File[] shown = shown();
		GalleryActivity gallery = gallery();
		ImageView preview = gallery.findViewById(R.id.image1);
		Gallery strip = gallery.findViewById(R.id.gallery1);
		assertEquals(2, strip.getCount());
		assertEquals(pixel(shown[0]), pixel(preview));
		for (int i = 0; i < shown.length; i++) {
			ImageView thumbnail = (ImageView) strip.getAdapter().getView(i, null, strip);
			// Thumbnails are a third of the width wide and a quarter high: at 480 pixels that is
			// 160 by 120.
			assertEquals(StartActivity.screenWidth / 3, thumbnail.getLayoutParams().width);
			assertEquals(StartActivity.screenWidth / 4, thumbnail.getLayoutParams().height);
			assertEquals(pixel(shown[i]), pixel(thumbnail));
		}
		// Position 1 with a null view runs the item-click listener as a tap on the second
		// thumbnail would.
		strip.performItemClick(null, 1, 1);
		assertEquals(pixel(shown[1]), pixel(preview));
	}

	@Test
	public void gallerySetsTheTappedFileAsWallpaper() throws IOException {
		photo("a.jpg", Color.RED);
		photo("b.jpg", Color.BLUE);
		GalleryActivity gallery = gallery();
		((Gallery) gallery.findViewById(R.id.gallery1)).performItemClick(null, 1, 1);
		// img1 sets the wallpaper from the file last tapped in the strip, here the second.
		gallery.findViewById(R.id.img1).performClick();
		assertWallpaperIs(shown()[1]);
	}

	@Test
	public void gallerySharesTheSelectedFile() throws IOException {
		photo("a.jpg", Color.RED);
		photo("b.jpg", Color.BLUE);
		GalleryActivity gallery = gallery();
		gallery.findViewById(R.id.img2).performClick();
		assertShares(gallery, shown()[0]);
	}

	@Test
	public void galleryWithoutFolderHasNothingToSetOrShare() {
		// This test writes no photo and expects the gallery to find none.
		GalleryActivity gallery = gallery();
		assertEquals("There is no images.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((Gallery) gallery.findViewById(R.id.gallery1)).getCount());
		gallery.findViewById(R.id.img1).performClick();
		assertEquals("There is no image to set wallpaper", ShadowToast.getTextOfLatestToast());
		gallery.findViewById(R.id.img2).performClick();
		assertEquals("No image to share", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void openedPhotoIsShown() throws IOException {
		File file = photo("a.jpg", Color.RED);
		assertEquals(pixel(file), pixel((ImageView) open(file).findViewById(R.id.im)));
	}

	@Test
	public void photoScreenSharesAndSetsItsFileAsWallpaper() throws IOException {
		File file = photo("a.jpg", Color.RED);
		ViewPhoto photo = open(file);
		photo.findViewById(R.id.share).performClick();
		assertShares(photo, file);
		photo.findViewById(R.id.setwallpaper).performClick();
		assertWallpaperIs(file);
	}

	@Test
	public void rotationClosesTheLoadingDialogs() throws IOException {
		GalleryActivity gallery = gallery();
		ViewPhoto photo = open(photo("a.jpg", Color.RED));
		// The dialogs are kept before recreate, which replaces each activity with a new instance
		// and its own fields.
		ProgressDialog galleryLoading = gallery.progress, photoLoading = photo.progress;
		gallery.recreate();
		photo.recreate();
		// Idling the main looper runs the queued destroy and recreate work before the old dialogs
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(galleryLoading.isShowing());
		assertFalse(photoLoading.isShowing());
	}

	@Test
	public void missingPhotoCannotBeSetAsWallpaper() {
		// The file is never written, so setting the wallpaper must end in a toast rather than an
		// exception.
		open(new File(folder, "gone.jpg")).findViewById(R.id.setwallpaper).performClick();
		assertEquals("There is no image to set wallpaper", ShadowToast.getTextOfLatestToast());
	}

	/** Opens a photo, presses the rating dialog's button at index and returns what that started. */
	Intent rate(int index) throws IOException {
		// Each call opens a fresh ViewPhoto and overwrites a.jpg, so the latest dialog is that
		// screen's rating dialog.
		ViewPhoto photo = open(photo("a.jpg", Color.RED));
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rating.isShowing());
		((ViewGroup) shadowOf(rating).getView()).getChildAt(index).performClick();
		assertFalse(rating.isShowing());
		return shadowOf(photo).getNextStartedActivity();
	}

	@Test
	public void photoScreenOffersRatingOnOpening() throws IOException {
		// Button 0 opens the store page for the listed package ID; button 1 only closes the dialog
		// and starts nothing.
		assertEquals(Uri.parse("market://details?id=com.example.photomirror"), rate(0).getData());
		assertNull(rate(1));
	}
}
