/*
 * The test serves three promoted apps locally, resolves whichever activity the manifest marks as
 * launcher, and drives it through Robolectric. After giving background work time to finish, it
 * walks the window's view tree for visible texts and renders the whole window into a bitmap. It
 * asserts nothing: its output is the printed lines and the image file.
 */
package com.zenratia.couplezip.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvelix.lock.AppHelper;

import example.apps.PromotedAppsServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start. Robolectric plays the Android host: it opens the manifest's launcher activity,
 * with the promoted-apps list served on 127.0.0.1 by the stand-in server (or read from
 * -Dhome_static_url), prints the screen's visible texts and writes its picture to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		PromotedAppsServer server = new PromotedAppsServer(
				new String[] { "Photo Frames", "com.example.frames", "1E88E5" },
				new String[] { "Love Notes", "com.example.notes", "E53935" },
				new String[] { "Night Clock", "com.example.clock", "43A047" });
		// A home_static_url system property, when given, takes precedence over the local list. It
		// is set before the launcher activity is built so that the activity reads the chosen
		// address.
		AppHelper.home_static_url = System.getProperty("home_static_url", server.listUrl());
		Context context = RuntimeEnvironment.getApplication();
		// The package manager's launch intent names the manifest's launcher component, so the run
		// follows whatever activity that is.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start, post-create, resume and visible, so it
		// is fully laid out.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The promoted apps and their icons arrive on other threads.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + launcher.getSimpleName());
		printTexts(screen);
		// The bitmap takes the decor view's laid-out size, and draw renders the whole view tree
		// onto it.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/start.png");
		server.stop();
	}

	private static void printTexts(View view) {
		// A text is printed only if it is non-empty and shown, meaning the view and all of its
		// ancestors are visible.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are visited depth first in index order, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
