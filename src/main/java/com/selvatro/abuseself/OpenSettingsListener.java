/*
 * Opens the settings screen from the main activity by starting SetActivity with an explicit intent
 * built from the application context.
 */
package com.selvatro.abuseself;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
	final MainActivity activity;

	OpenSettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), SetActivity.class);
		activity.startActivity(intent);
	}
}
