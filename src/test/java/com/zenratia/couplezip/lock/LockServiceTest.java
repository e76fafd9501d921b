/*
 * Tests Lock_MainService from both sides. While the service is created and started, a screen-off
 * broadcast leads to a LockActivity start in a new task, and after destroy the same broadcast
 * starts nothing. Opening LockActivity starts the service only when CHK_ENABLE is 1.
 */
package com.zenratia.couplezip.lock;

import static com.zenratia.couplezip.lock.TestSupport.app;
import static com.zenratia.couplezip.lock.TestSupport.idle;
import static com.zenratia.couplezip.lock.TestSupport.openLockScreen;
import static com.zenratia.couplezip.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	@Test
	public void whileTheServiceRunsTheScreenTurningOffOpensTheLockScreen() {
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceController<Lock_MainService> service = Robolectric.buildService(Lock_MainService.class)
				.create().startCommand(0, 1);
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it is run before the started activity is
		// read.
		idle();
		Intent lock = shadowOf(app()).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// After destroy, the receiver no longer reacts, so the second broadcast starts nothing.
		service.destroy();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void theLockScreenStartsTheServiceOnlyWhenTheLockIsOn() {
		openLockScreen();
		// An absent CHK_ENABLE counts as off.
		assertNull(shadowOf(app()).getNextStartedService());
		prefs().edit().putInt("CHK_ENABLE", 1).commit();
		openLockScreen();
		assertEquals(Lock_MainService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
