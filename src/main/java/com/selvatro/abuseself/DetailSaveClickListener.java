/*
 * Validates, encodes and saves the alarm being edited, then shows its description and closes the
 * screen.
 */
package com.selvatro.abuseself;

import android.content.ContentResolver;
import android.view.View;

final class DetailSaveClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailSaveClickListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View v) {
		// -1 in hour or minute means no time has been picked yet.
		if ((activity.alarmHour == -1) || (activity.alarmMinute == -1)) {
			activity.showToast("\u8bf7\u5148\u8bbe\u7f6e\u95f9\u949f\u65f6\u95f4");
			return;
		}
		String alarmDaysRepeat = "";
		// repeatIndex 0 gives "1234567", 2 gives "12345", 3 gives "67" and 4 a "year,month,day"
		// string; index 1 and any other value save an empty repeat string.
		switch (activity.repeatIndex) {
		case 0:
			alarmDaysRepeat = "1234567";
			break;
		case 2:
			alarmDaysRepeat = "12345";
			break;
		case 3:
			alarmDaysRepeat = "67";
			break;
		case 4:
			alarmDaysRepeat = activity.dateYear + "," + activity.dateMonth + ","
			+ activity.dateDay;
			break;
		default:
			break;
		}
		// A new alarm first gets a default row so updateAlarm has an id to write; keeping that id
		// on the activity means a second tap updates the same row.
		if (activity.alarmId == -1) {
			final ContentResolver resolver = activity.getContentResolver();
			activity.alarmId = AlarmScheduler.insertDefaultAlarm(resolver);
		}
		AlarmScheduler.updateAlarm(activity.getApplicationContext(),
				activity.alarmId,
				activity.alarmHour,
				activity.alarmMinute,
				activity.ringtoneUri,
				activity.vibrateOn,
				alarmDaysRepeat,
				activity.alarmLabel,
				activity.snoozeIndex);
		String alarmDescription = AlarmTimeUtil.describeAlarm(
				activity.alarmHour, activity.alarmMinute, alarmDaysRepeat);
		activity.showToast(alarmDescription);
		activity.finish();
	}
}
