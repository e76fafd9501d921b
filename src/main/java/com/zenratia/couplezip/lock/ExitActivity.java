/*
 * Confirms leaving the app. The yes button closes every activity of this app's task affinity, so
 * the app is left. The no button starts a new MainPage and closes this screen.
 */
package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks before leaving. MainPage has finished already when this opens.
 */
public class ExitActivity extends Activity {
	Button btnyes, btnno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);
		btnyes = findViewById(R.id.btnyes);
		btnno = findViewById(R.id.btnno);

		btnyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishAffinity closes this activity and all activities below it that share its
				// affinity, which leaves the app entirely.
				finishAffinity();
			}
		});
		btnno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new MainPage has to be started because no earlier one remains to return to.
				startActivity(new Intent(ExitActivity.this, MainPage.class));
				finish();
			}
		});
	}
}
