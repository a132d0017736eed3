/*
 * Starts the app for a look rather than as a check. It prints the text of every child in the view
 * that holds the version label, and saves a PNG of the whole window. NATIVE graphics mode makes
 * drawing the decor view into the bitmap produce real pixels.
 */
package com.dalmenix.fbsync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the app under Robolectric: `mvn -q test -Dtest=StartApp` (surefire's default patterns leave it out of the suite)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup home = (ViewGroup) activity.findViewById(R.id.lbVersion).getParent();
		for (int i = 0; i < home.getChildCount(); i++) {
			// Each child is cast to TextView, so a child of any other view type would throw
			// ClassCastException here.
			System.out.println(((TextView) home.getChildAt(i)).getText());
		}

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the project folder,
		// so the image lands beside the build output.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}
}
