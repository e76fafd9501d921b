/*
 * Pairs each view in ids with the font file at the same index in FONTS, so both arrays must keep
 * the same length and order. The number written is the index plus one, and it goes to
 * LockActivity's named preference file rather than to the default preferences. For example,
 * tapping the seventh view writes 7, which maps back to FONTS[6], airstrikeb3d.ttf, as
 * LockScreenTest checks.
 */
package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the lock screen's ten fonts. A tap stores its number as font_style and returns.
 */
public class SetFont extends Activity {
	// In LockActivity's order: font_style 1 to 10.
	static final String[] FONTS = { "Neon Glow.ttf", "Weird.ttf", "Aller_Rg.ttf",
			"Harlow Solid Italic Italic.ttf", "Kinkie.ttf", "vermin_vibes_out_of_ink.ttf",
			"airstrikeb3d.ttf", "This Night.ttf", "speculo.ttf", "MyGirlIsRetroDEMO.ttf" };
	int ids[] = new int[] { R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4,
			R.id.textview5, R.id.textview6, R.id.textview7, R.id.textview8, R.id.textview9,
			R.id.textview10 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_style);
		for (int i = 0; i < ids.length; i++) {
			// The value is copied into a final local so that each listener keeps its own number:
			// the third view stores 3.
			final int fontStyle = i + 1;
			TextView textView = findViewById(ids[i]);
			textView.setTypeface(Typeface.createFromAsset(getAssets(), FONTS[i]));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The key and the file name must match what the lock screen reads. commit
					// writes before finish runs.
					SharedPreferences.Editor editor = getSharedPreferences(
							LockActivity.SHARED_PREFS_NAME, MODE_PRIVATE).edit();
					editor.putInt("font_style", fontStyle);
					editor.commit();
					finish();
				}
			});
		}
	}
}
