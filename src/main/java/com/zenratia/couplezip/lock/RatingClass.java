package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvelix.lock.AppHelper;

public class RatingClass {

	/** Opens this app's store page, where it can be rated. */
	public static void RateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(AppHelper.rate_url + activity.getPackageName())));
	}
}
