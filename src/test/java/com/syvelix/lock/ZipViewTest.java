/*
 * Tests ZipView on a bare Robolectric activity rather than on LockActivity. Each test builds a
 * view with a red 32x32 photo and the zip1 mask for a 320x470 screen. It then drags the zipper
 * image and checks two outcomes: whether both image layers share the expected visibility, and
 * whether the host activity finishes.
 */
package com.syvelix.lock;

import static com.zenratia.couplezip.lock.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zenratia.couplezip.lock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pendant is where the closed zipper's pull shows: about (160, 30..105) on a 320x470 screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZipViewTest {
	private static final int WIDTH = 320, HEIGHT = 470;
	private Activity activity;
	private ImageView zipper, background;

	/**
	 * The ZipView object is not kept; the tests observe it only through the two image views and
	 * the activity they were built with.
	 */
	private void zipView(boolean isPreview) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		zipper = new ImageView(activity);
		background = new ImageView(activity);
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		new ZipView(activity, activity, HEIGHT, WIDTH, zipper, background, isPreview, photo,
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.zip1));
	}

	/**
	 * Both layers must agree: INVISIBLE after an unlocking drag and VISIBLE otherwise.
	 */
	private void assertHidden(boolean hidden) {
		int expected = hidden ? View.INVISIBLE : View.VISIBLE;
		assertEquals(expected, zipper.getVisibility());
		assertEquals(expected, background.getVisibility());
	}

	@Test
	public void aDragFromThePendantPastFourFifthsHidesBothLayersAndFinishes() {
		zipView(false);
		// The drag starts at y 60, on the pendant, and moves (int)(0.82 * 470) = 385 pixels to y
		// 445. That is past four fifths of the height, which is 376.
		drag(zipper, 160, 60, 60 + (int) (0.82 * HEIGHT));
		assertHidden(true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inPreviewTheDragOnlyHidesTheLayers() {
		zipView(true);
		// This is the same drag with isPreview true: the layers hide, but the host activity keeps
		// running.
		drag(zipper, 160, 60, 60 + (int) (0.82 * HEIGHT));
		assertHidden(true);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDragOffThePendantOrAShortOneLeavesTheZipperClosed() {
		zipView(false);
		// x 20 is far from the pendant's column near x 160, so even a drag of (int)(0.55 * 470) =
		// 258 pixels is ignored.
		drag(zipper, 20, 200, 200 + (int) (0.55 * HEIGHT));
		assertHidden(false);
		// This drag starts on the pendant but moves only 235 pixels, half the height, which is
		// below 376.
		drag(zipper, 160, 60, 60 + HEIGHT / 2);
		assertHidden(false);
		assertFalse(activity.isFinishing());
	}
}
