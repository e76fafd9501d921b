/*
 * Each photo slot starts its own gallery pick with its own request code. onActivityResult decodes
 * the returned image, stores it in that slot's static field on AppHelper and shows it. Done draws
 * both slots into a single screen-sized bitmap, saves it as Base64 under ITEM_NAME, sets
 * IS_GALLERY and closes. Because the slots are static, they are shared with anything else that
 * reads AppHelper and outlive this activity.
 */
package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvelix.lock.AppHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the lock screen's picture from two photos picked from the gallery, joined side by side.
 */
public class PhotoSet extends Activity {
	/**
	 * These request codes tell onActivityResult which slot a returned photo fills.
	 */
	private static final int PICK_PHOTO1 = 1, PICK_PHOTO2 = 2;
	ImageView imgViewPhoto1, imgViewPhoto2;
	Button btndone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallary_camera);
		imgViewPhoto1 = findViewById(R.id.imgViewPhoto1);
		imgViewPhoto2 = findViewById(R.id.imgViewPhoto2);
		btndone = findViewById(R.id.btndone);
		// The photos live in AppHelper as long as the process, so a second visit shows them again.
		imgViewPhoto1.setImageBitmap(AppHelper.bitmapPhoto1);
		imgViewPhoto2.setImageBitmap(AppHelper.bitmapPhoto2);

		imgViewPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto(PICK_PHOTO1);
			}
		});
		imgViewPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto(PICK_PHOTO2);
			}
		});
		btndone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If either slot is empty, for example after picking only photo 1, the screen
				// stays open and nothing is saved.
				if (AppHelper.bitmapPhoto1 == null || AppHelper.bitmapPhoto2 == null) {
					Toast.makeText(PhotoSet.this, "Please pick both photos!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// One picture of the screen's size, photo 1 on the left half, photo 2 on the right.
				DisplayMetrics metric = getResources().getDisplayMetrics();
				int width = metric.widthPixels, height = metric.heightPixels;
				Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(picture);
				// A null source rectangle draws the whole photo, stretched to its half whatever
				// its aspect ratio. On a 1080x1920 screen photo 1 fills x 0 to 540 and photo 2
				// fills x 540 to 1080. With an odd width such as 1081, integer division gives 540,
				// so the right half is one pixel wider.
				canvas.drawBitmap(AppHelper.bitmapPhoto1, null, new Rect(0, 0, width / 2, height),
						null);
				canvas.drawBitmap(AppHelper.bitmapPhoto2, null,
						new Rect(width / 2, 0, width, height), null);
				// The picture is written before IS_GALLERY is set. commit writes synchronously, so
				// both values are stored by the time finish runs.
				PreferencesValue.setSelectItemName("ITEM_NAME",
						ZipSelection.encodeTobase64(picture), PhotoSet.this);
				PreferencesValue.setIsGallery("IS_GALLERY", true, PhotoSet.this);
				finish();
			}
		});
	}

	private void pickPhoto(int requestCode) {
		// ACTION_PICK with an image type lets the chosen gallery app return the content URI of one
		// image.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a URI, leaves that slot as it was.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// If the stream is not a decodable image, decodeStream returns null, and that null is
			// what gets stored in the slot.
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			// The request code selects the slot. Any other code decodes the image but stores
			// nothing.
			if (requestCode == PICK_PHOTO1) {
				AppHelper.bitmapPhoto1 = photo;
				imgViewPhoto1.setImageBitmap(photo);
			} else if (requestCode == PICK_PHOTO2) {
				AppHelper.bitmapPhoto2 = photo;
				imgViewPhoto2.setImageBitmap(photo);
			}
		} catch (IOException e) {
			// An unreadable URI throws before any assignment, so the slot keeps its previous photo
			// and only a message appears.
			Toast.makeText(this, "The photo could not be read.", Toast.LENGTH_LONG).show();
		}
	}
}
