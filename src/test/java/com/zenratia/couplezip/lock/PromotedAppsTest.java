/*
 * Tests MainPage's promoted-app tiles against a local PromotedAppsServer whose list address is
 * placed in AppHelper.home_static_url before launch. The left fetch runs first and the right fetch
 * is started from it. Helpers run the main looper until both tasks have finished, and until each
 * tile's placeholder has been replaced by the loaded icon. The cases cover a list containing this
 * app itself, store links through the market or http scheme, an empty answer, a blank icon, a
 * failing answer and no network.
 */
package com.zenratia.couplezip.lock;

import static com.zenratia.couplezip.lock.TestSupport.app;
import static com.zenratia.couplezip.lock.TestSupport.goOffline;
import static com.zenratia.couplezip.lock.TestSupport.idle;
import static com.zenratia.couplezip.lock.TestSupport.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelix.lock.AppHelper;

import example.apps.PromotedAppsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotedAppsTest {
	private static final int BLUE = 0xFF0000FF; // exact in the loader's RGB_565
	/**
	 * The server is kept so that stopServer can shut it down after each test; it stays null if a
	 * test builds none.
	 */
	private PromotedAppsServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private MainPage homeWithList(String[]... apps) throws Exception {
		// Each array describes one app: name, package name and the colour of its served icon in
		// hex. A blank colour means no icon.
		server = new PromotedAppsServer(apps);
		AppHelper.home_static_url = server.listUrl();
		return launchHome();
	}

	/** Runs the main looper until both fetches, the right one chained from the left, are done. */
	private static void awaitFetches(MainPage home) throws InterruptedException {
		// The loop waits up to 200 rounds of 25 ms, about five seconds. It ends once the left task
		// has finished and the right task either does not exist or has finished too. A missing
		// right task counts as done because it is only created from the left one.
		for (int i = 0; i < 200 && !(done(home.get_home_static_left_task)
				&& (home.get_home_static_right_task == null || done(home.get_home_static_right_task))); i++) {
			Thread.sleep(25);
			idle();
		}
		// One last idle runs whatever the finished tasks posted after the loop's final check.
		idle();
	}

	private static boolean done(AsyncTask<?, ?, ?> task) {
		// A task that was never created counts as not done.
		return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
	}

	/** The colour of the icon shown once the image loader has replaced its loading placeholder. */
	private static int awaitIconColour(ImageView icon, int expected) throws InterruptedException {
		// The colour stays 0 until a BitmapDrawable appears, so the loop keeps waiting while the
		// placeholder is shown.
		int colour = 0;
		for (int i = 0; i < 200 && colour != expected; i++) {
			Thread.sleep(25);
			idle();
			if (icon.getDrawable() instanceof BitmapDrawable) {
				// Pixel (4, 4) lies inside even a small single-colour icon, so one pixel is enough
				// to give its colour.
				colour = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(4, 4);
			}
		}
		return colour;
	}

	/** The device has one app that views links of the scheme, and none for any other. */
	private static void onlyViewsOf(String scheme) throws Exception {
		// With checkActivities on, starting an activity that nothing resolves throws, so only
		// links of the registered scheme can open.
		shadowOf(app()).checkActivities(true);
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void tilesShowAListedAppButNeverThisOneAndOpenItsStorePage() throws Exception {
		// This app's own entry comes first and must be skipped. With a single other entry left,
		// both tiles show that one.
		MainPage home = homeWithList(
				new String[] { "Couple Zip Lock", "com.zenratia.couplezip.lock", "E53935" },
				new String[] { "Photo Frames", "com.example.frames", "0000FF" });
		awaitFetches(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		for (int[] tile : new int[][] { { R.id.homestatic_app_layout_1, R.id.homestatic_txt_app_name_1,
				R.id.homestatic_img_icon_1 }, { R.id.homestatic_app_layout_2,
						R.id.homestatic_txt_app_name_2, R.id.homestatic_img_icon_2 } }) {
			assertEquals(View.VISIBLE, home.findViewById(tile[0]).getVisibility());
			assertEquals("Photo Frames", ((TextView) home.findViewById(tile[1])).getText().toString());
			assertEquals(BLUE, awaitIconColour((ImageView) home.findViewById(tile[2]), BLUE));
		}

		// Only market links are viewable here, so Yes must use the market scheme.
		onlyViewsOf("market");
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Photo Frames",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("market://details?id=com.example.frames",
				shadowOf(app()).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		// No dismisses, and opens nothing.
		home.findViewById(R.id.homestatic_app_layout_2).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		// No closes the dialog and starts nothing.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void withoutAStoreAppYesOpensTheWebStorePage() throws Exception {
		MainPage home = homeWithList(new String[] { "Photo Frames", "com.example.frames", "0000FF" });
		awaitFetches(home);
		// Only http links are viewable here, so Yes falls back to the web store address for the
		// same package.
		onlyViewsOf("http");
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.example.frames",
				shadowOf(app()).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	private static void assertTilesHidden(MainPage home) {
		assertEquals(View.GONE, home.findViewById(R.id.homestatic_app_layout_1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homestatic_app_layout_2).getVisibility());
	}

	@Test
	public void anEmptyListOrOneOfOnlyThisAppLeavesTheTilesHidden() throws Exception {
		MainPage home = homeWithList(
				new String[] { "Couple Zip Lock", "com.zenratia.couplezip.lock", "E53935" });
		awaitFetches(home);
		// A list containing only this app still lets the chain reach its right fetch, yet the
		// whole section and both tiles stay hidden.
		assertTrue(done(home.get_home_static_right_task));
		assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertTilesHidden(home);
	}

	@Test
	public void aBlankIconHidesThatTile() throws Exception {
		// With a blank icon the section is shown, but each tile stays GONE.
		MainPage home = homeWithList(new String[] { "Photo Frames", "com.example.frames", "" });
		awaitFetches(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertTilesHidden(home);
	}

	@Test
	public void aBadAnswerLeavesTheTilesHiddenAndStartsNoSecondFetch() throws Exception {
		server = new PromotedAppsServer();
		// The server does not serve this path, so the left fetch finishes without a usable answer
		// and no right fetch follows.
		AppHelper.home_static_url = server.url("/missing.php");
		MainPage home = launchHome();
		awaitFetches(home);
		assertTrue(done(home.get_home_static_left_task));
		assertNull(home.get_home_static_right_task);
		assertTilesHidden(home);
	}

	@Test
	public void withoutANetworkNothingIsFetched() throws Exception {
		// The app goes offline before launch, so no left task is created at all.
		goOffline();
		MainPage home = homeWithList(new String[] { "Photo Frames", "com.example.frames", "0000FF" });
		assertNull(home.get_home_static_left_task);
		assertTilesHidden(home);
	}
}
