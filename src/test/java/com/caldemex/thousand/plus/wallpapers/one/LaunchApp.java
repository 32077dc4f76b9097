/*
 * Launches the grid activity as a manual run, offline when the offline system property is true.
 * The test idles the main looper about 5 seconds so that image loads can post their results. It
 * then walks the window's view tree and renders the decor view into a bitmap. The native graphics
 * mode is what lets draw produce real pixels for the saved PNG. The test asserts nothing, so it
 * fails only if a step throws.
 */
package com.caldemex.thousand.plus.wallpapers.one;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=LaunchApp [-Doffline=true]. Prints the
 * views on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// Boolean.getBoolean reads a system property and is true only when the property is set to
		// "true", so the run is online by default.
		if (Boolean.getBoolean("offline")) {
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		// 50 rounds of 100 ms: each idle runs results already posted, and each sleep gives the
		// loader's worker threads time to post more.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View decor = activity.getWindow().getDecorView();
		print(decor, "");
		// The decor view already has a size here because setup laid out the window; the bitmap
		// matches it pixel for pixel.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must already
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are skipped together with their whole subtree, so only what can
		// appear on screen is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		// Views without an id print no name, since only an assigned id has a resource entry name
		// to look up.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		// Covers every TextView subclass, such as buttons, which prints their text in quotes.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level adds two spaces of indent, so the output mirrors the nesting of the
				// view tree.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
