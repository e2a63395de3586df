/*
 * Handles broadcasts: on boot completed it cancels snooze and disables expired alarms, while any
 * other action is logged as a time change. Either way the next alarm is then refreshed, unless the
 * context has no content resolver.
 */
package com.selvatro.abuseself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// BroadcastReceiver 广播监听
public class MyBootReceiver extends BroadcastReceiver {
	
	String logTag = "BOOT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (context.getContentResolver() != null) {
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				AlarmScheduler.cancelSnooze(context);
				AlarmScheduler.disableExpiredAlarms(context);
			} else {
				Log.e(logTag, "time_change");
			}
			AlarmScheduler.refreshNextAlarm(context);
		} else {
			Log.e(logTag, "unknow");
		}
	}
}
