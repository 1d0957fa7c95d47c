/*
 * Runs the app's start under Robolectric with native graphics, so the main screen can be drawn
 * into a real bitmap. It waits for the first fragment, gives background loading two more seconds
 * and then drains the looper. Only then are the visible texts printed and the PNG written.
 */
package com.lorbetro.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorbetro.app.ui.app.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the app under Robolectric as the launcher does, follows it
 * to the main screen, prints the texts on the screen and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity_ main = Host.launch();
		// The main screen fills itself through fragments, so at least one must be attached before
		// anything is read.
		Host.waitUntil(() -> main.getSupportFragmentManager().getFragments().size() > 0);
		// A fixed pause for loads that no condition here tracks. The waitUntil after it runs
		// whatever they posted.
		Thread.sleep(2000);
		Host.waitUntil(() -> true);
		View root = main.getWindow().getDecorView();
		System.out.println("=== " + main.getClass().getSimpleName() + " ===");
		System.out.print(Host.texts(root));
		// Both sizes are clamped to at least 1, because a decor view that was never laid out
		// measures 0 and createBitmap refuses zero.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Resolved against the working directory, so a run from the project root writes into its
		// target folder.
		File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screen saved to " + png + " ===");
	}
}
