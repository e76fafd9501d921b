/*
 * Draws a zipper that the user drags down to unlock, over a background image, and finishes the
 * host activity when it is pulled far enough. Three off-screen canvases always share one vertical
 * offset: the zipper layer, the background layer cut by a zip mask, and a hidden pendant layer
 * used only to test whether a touch landed on the pendant. The constructor runs init, which builds
 * every bitmap and attaches the touch listener. On each move the listener redraws all three
 * layers, and on release it either unlocks or snaps them back to the closed position.
 */
package com.syvelix.lock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.zenratia.couplezip.lock.PreferencesValue;
import com.zenratia.couplezip.lock.R;

public class ZipView {
	private Context mContext;
	private ImageView imageViewZipper;
	private ImageView imageViewBackground;
	private Bitmap bitmapZipper;
	private Bitmap resultBitmapZipper;
	/**
	 * Mask that decides which part of the background shows through the opened zipper; it is chosen
	 * by the stored zip position.
	 */
	private Bitmap bitmapAlpha;
	private Bitmap bitmapPendant;
	/**
	 * Never shown; it is read pixel by pixel to tell whether a touch landed on the pendant.
	 */
	private Bitmap resultBitmapPendant;
	private Bitmap bitmapBackground;
	private Paint mPaint;
	/**
	 * Upward shift that makes the closed position: 22% of the zipper bitmap's height, which is
	 * twice the screen height.
	 */
	private int marginPendant;
	private int startX, startY;
	private Canvas canvas, canvasBackground, canvasPendant;
	private int screenHeight;
	private int screenWidth;
	private String zip;
	private boolean isPreview = false;
	private boolean isTouched = false;
	private Paint mPaintBackground;
	private Bitmap resultBitmapBackground;
	private Activity mActivity = null;
	private boolean firstTouch = false;

	public ZipView(Activity activity, Context context, int screenHeight,
			int screenWidth, ImageView view, ImageView background,
			boolean isPreview, Bitmap bitmapBackground, Bitmap bitmapZipper) {
		mActivity = activity;
		mContext = context;
		imageViewZipper = view;
		imageViewBackground = background;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.isPreview = isPreview;
		this.bitmapBackground = bitmapBackground;
		this.bitmapZipper = bitmapZipper;
		init();
	}

	/**
	 * Creates a Bitmap from the given drawable in mutable state
	 */
	private Bitmap getMutableBitmapFromDrawable(int drawable, Config color) {
		// Scales every drawable to the screen width and twice its height, then returns a mutable
		// copy in the requested config.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				drawable);
		bitmap = resize(bitmap, screenWidth, screenHeight * 2);
		return bitmap.copy(color, true);
	}

	private void init() {
		try {
			mPaint = new Paint();
			bitmapZipper = resize(bitmapZipper, screenWidth, screenHeight * 2);
			bitmapZipper = bitmapZipper.copy(Bitmap.Config.ARGB_8888, true);

			zip = PreferencesValue.getzipItem("zip", mContext);

			// Zip positions share masks in pairs: 0 and 1, 2 and 3, 4 and 5, matching the six
			// tiles in ZipSelection.
			if ("0".equals(zip) || "1".equals(zip)) {
				bitmapAlpha = getMutableBitmapFromDrawable(
						R.drawable.zip1_2_mask, Config.ARGB_8888);
			}

			if ("2".equals(zip) || "3".equals(zip)) {
				bitmapAlpha = getMutableBitmapFromDrawable(
						R.drawable.zip3_4_mask, Config.ARGB_8888);
			}

			if ("4".equals(zip) || "5".equals(zip)) {
				bitmapAlpha = getMutableBitmapFromDrawable(
						R.drawable.zip5_6_mask, Config.ARGB_8888);
			}
			bitmapPendant = getMutableBitmapFromDrawable(R.drawable.pendant01,
					Config.ARGB_8888);

			bitmapBackground = Bitmap.createScaledBitmap(bitmapBackground,
					screenWidth, screenHeight, true);
			bitmapBackground = bitmapBackground.copy(Bitmap.Config.RGB_565,
					true);

			resultBitmapZipper = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(resultBitmapZipper);
			// Example: screenHeight 1000 gives a zipper 2000 high, so the margin is 440 and the
			// layers start at y = -440.
			marginPendant = (int) (0.22 * bitmapZipper.getHeight());

			resultBitmapBackground = Bitmap.createBitmap(screenWidth,
					screenHeight, Bitmap.Config.ARGB_8888);
			canvasBackground = new Canvas(resultBitmapBackground);

			mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaintBackground.reset();
			mPaintBackground.setFilterBitmap(false);
			// SRC_IN keeps the background only where pixels were already drawn, so it shows only
			// inside the mask drawn just before it.
			mPaintBackground.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

			canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			// The mask must be drawn before the background, or SRC_IN would have nothing to clip
			// against.
			canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
			canvasBackground.drawBitmap(bitmapBackground, 0, 0,
					mPaintBackground);

			imageViewBackground.setImageBitmap(resultBitmapBackground);

			// Draw the closed zipper
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
			imageViewZipper.setImageBitmap(resultBitmapZipper);

			// Canvas used to hit-test touches on the pendant
			resultBitmapPendant = Bitmap.createBitmap(screenWidth,
					screenHeight, Bitmap.Config.ARGB_8888);
			canvasPendant = new Canvas(resultBitmapPendant);
			// Drawn at the same offset as the zipper, so pixel coordinates in this bitmap line up
			// with touch coordinates on the zipper view.
			canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);

			// The background is never redrawn by itself; every change goes through this listener.
			imageViewZipper.setOnTouchListener(new ZipperOnTouchListener());
		} catch (Exception ex) {
		}
	}

	private Bitmap resize(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap != null && dstHeight > 0 && dstWidth > 0) {
			// A bitmap wider than it is tall is turned 90 degrees first, so it is stretched
			// upright rather than squashed.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				bitmap = rotateBitmap(bitmap, 90);
			}
		}
		Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth,
				dstHeight, true);
		return dstBitmap;
	}

	private Bitmap rotateBitmap(Bitmap bmp, float orientation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, true);
	}

	private class ZipperOnTouchListener implements OnTouchListener {
		int y, x;
		int top;
		int touchPixel;

		public boolean onTouch(View v, MotionEvent event) {
			x = (int) event.getX();
			y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = x;
				startY = y;
				// getPixel returns 0 for a fully transparent pixel, so any other value means the
				// finger is on the pendant's drawn area.
				touchPixel = resultBitmapPendant.getPixel(x, y);
				if (touchPixel != 0) {
					isTouched = true;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// Moves less than 5 px below the start point, including any upward move, are
				// ignored and leave the layers where they are.
				if (y - startY < 5) {
					return true;
				}

				if (isTouched) {
					canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

					// Example: a 300 px drag with a margin of 440 gives top = -140, so each layer
					// slides 300 px down from the closed position.
					top = (y - startY) - marginPendant;
					canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasBackground.drawBitmap(bitmapAlpha, 0, top, mPaint);
					canvasBackground.drawBitmap(bitmapBackground, 0, 0,
							mPaintBackground);
					imageViewBackground.setImageBitmap(resultBitmapBackground);

					canvas.drawBitmap(bitmapZipper, 0, top, mPaint);

					canvasPendant.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasPendant.drawBitmap(bitmapPendant, 0, top, mPaint);
					imageViewZipper.setImageBitmap(resultBitmapZipper);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The unlock needs a downward drag of at least 80% of the screen height, for
				// example 800 px on a 1000 px screen, and it must have started on the pendant.
				if (y - startY >= screenHeight * 0.8 && isTouched) {
					unlockZipper();
				} else {
					canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant,
							mPaint);
					canvasBackground.drawBitmap(bitmapBackground, 0, 0,
							mPaintBackground);
					imageViewBackground.setImageBitmap(resultBitmapBackground);

					canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasPendant.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
					canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant,
							mPaint);
					imageViewZipper.setImageBitmap(resultBitmapZipper);
				}
				// Cleared on every release, so the next gesture must start on the pendant again.
				isTouched = false;
				break;
			}
			return true;
		}
	}

	/**
	 * Hides the zipper and finishes the current activity unless in preview
	 */
	private void unlockZipper() {
		imageViewZipper.setVisibility(View.INVISIBLE);
		imageViewBackground.setVisibility(View.INVISIBLE);

		// In preview the views are only hidden, so the activity showing the preview stays open.
		if (!isPreview) {
			mActivity.finish();
		}

	}
}
