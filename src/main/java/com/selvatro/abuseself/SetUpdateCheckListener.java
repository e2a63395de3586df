/*
 * Turns the ad library's update-check result code into feedback on the settings screen.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.ad.UpdateCheckListener;

final class SetUpdateCheckListener implements UpdateCheckListener {
	final SetActivity activity;

	SetUpdateCheckListener(SetActivity setActivity) {
		this.activity = setActivity;
	}

	@Override
	public final void onUpdateChecked(int result) {
		// Code 0 shows the library's update dialog, 2 and 3 the under-construction message, and 1
		// or any other code the coming-soon message.
		switch (result) {
		case 0:
			AdManager.getInstance(this.activity.getApplicationContext()).showUpdateDialog(this.activity);
			break;
		case 1:
			activity.showToastRes(R.string.setting_coming_soon);
			break;
		case 2:
			activity.showToastRes(R.string.setting_under_construction);
			break;
		case 3:
			activity.showToastRes(R.string.setting_under_construction);
			break;
		default:
			activity.showToastRes(R.string.setting_coming_soon);
			break;
		}
	}
}
