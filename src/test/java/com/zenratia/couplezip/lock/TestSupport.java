package com.zenratia.couplezip.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts screens as the manifest and the app join them. */
public class TestSupport {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** No network is connected, so the home screen fetches no promoted apps. */
	static void goOffline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** The launcher activity, opened by the launch intent the manifest gives. */
	static MainPage launchHome() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainPage.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainPage.class, launch).setup().get();
	}

	/** The activity that the app started last, checked to be of the given class, and opened. */
	static <T extends Activity> T openNext(Class<T> type) {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The lock screen's controller, with the device's sticky battery state at 42 of 100. */
	static ActivityController<LockActivity> lockScreen() {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
		return Robolectric.buildActivity(LockActivity.class).setup();
	}

	static LockActivity openLockScreen() {
		return lockScreen().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down at (x, fromY), moved down to toY and lifted there. */
	public static void drag(View view, int x, int fromY, int toY) {
		long time = SystemClock.uptimeMillis();
		int[][] steps = { { MotionEvent.ACTION_DOWN, fromY }, { MotionEvent.ACTION_MOVE, (fromY + toY) / 2 },
				{ MotionEvent.ACTION_MOVE, toY }, { MotionEvent.ACTION_UP, toY } };
		for (int[] step : steps) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], x, step[1], 0));
		}
	}
}
