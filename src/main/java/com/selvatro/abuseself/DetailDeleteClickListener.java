/*
 * On confirmation, removes the stored alarm if there is one, then shows a toast and closes the
 * screen.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;

final class DetailDeleteClickListener implements DialogInterface.OnClickListener {
	final DetailActivity activity;

	DetailDeleteClickListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An id of -1 marks an alarm never saved, so there is no row to delete.
		if (activity.alarmId != -1) {
			AlarmScheduler.deleteAlarm(activity.getApplicationContext(), activity.alarmId);
		}
		activity.showToast("\u5220\u9664\u6210\u529f");
		activity.finish();
	}
}
