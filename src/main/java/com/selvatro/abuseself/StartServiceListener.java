/*
 * Opens the ad library's offer wall from the main screen after first obtaining the library
 * instance with the application context.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.view.View;

final class StartServiceListener implements View.OnClickListener {
	final MainActivity activity;

	StartServiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AdManager.getInstance(this.activity.getApplicationContext());
		AdManager.openOfferWall(activity);
	}
}
