/*
 * Handles the ad library's update check result for MainActivity by showing the library's update
 * dialog.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.ad.UpdateCheckListener;

final class AdLoadCallback implements UpdateCheckListener
{

	final MainActivity activity;

	AdLoadCallback(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public final void onUpdateChecked(int result) {
		// Only result 0 shows the dialog, and every other result is ignored.
		switch (result) {
		case 0:
		{
			//检查更新
			AdManager.getInstance(activity.getApplicationContext()).showUpdateDialog(activity);
		}
		}
	}
}
