/*
 * Reuses MirrorTest's helpers only for setup and navigation: nothing is asserted beyond what those
 * helpers check, and each screen is saved as it looks right after setup.
 */
package com.ralrovel.mirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the app in Robolectric as Android would: the .jpg files of the folder -Dphotos names go
 * into MirrorPhotoEditor, the launcher opens the gallery, and the file that it shows first is opened
 * through MainActivity. Writes a PNG of each screen into target/screens. Not part of the tests: see
 * README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws IOException {
		MirrorTest app = new MirrorTest();
		app.folder.mkdirs();
		// Fails when -Dphotos is unset, since new File(null) throws, or does not name a directory,
		// since listFiles then gives null.
		for (File photo : new File(System.getProperty("photos")).listFiles()) {
			if (photo.getName().endsWith(".jpg")) {
				Files.copy(photo.toPath(), new File(app.folder, photo.getName()).toPath());
			}
		}
		screenshot(app.gallery(), "gallery");
		// shown()[0] throws if no .jpg was copied.
		screenshot(app.open(app.shown()[0]), "photo");
	}

	static void screenshot(Activity activity, String name) throws IOException {
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view's width or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
