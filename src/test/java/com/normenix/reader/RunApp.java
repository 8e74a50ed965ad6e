package com.normenix.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.ContentServer;

/**
 * Starts the program as a user would: the content server on this machine, then the manifest's
 * launcher activity under Robolectric against it. Draws the first screen to target/first-screen.png
 * and prints the texts it shows: on this fresh start, the first page of the first-run guide
 * (Guide_Act). Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		ContentServer server = ScreenTestSupport.startServer();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			ScreenTestSupport.idleUntil(() -> false);
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Launcher: " + launcher.getName() + " against " + server.baseUrl());
			System.out.println("Screen drawn to target/first-screen.png; texts shown:");
			for (String text : ScreenTestSupport.shownTexts(root)) {
				System.out.println("  " + text);
			}
		} finally {
			server.stop();
		}
	}
}
