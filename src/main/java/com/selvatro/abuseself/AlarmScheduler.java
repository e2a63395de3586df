/*
 * Writes alarm rows through the content provider and keeps a single pending AlarmManager broadcast
 * for the earliest upcoming event. Updating, enabling and deleting each end with refreshNextAlarm.
 * That method compares the earliest enabled alarm from getNextAlarm with a snooze time kept in
 * SharedPreferences and schedules whichever comes first. Snooze state is stored as snooze_id and
 * snooze_time, and setSnooze and cancelSnooze write and clear it.
 */
package com.selvatro.abuseself;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

/**
 * 闹钟的增删改，以及把最早的一个闹钟（或小睡）交给 AlarmManager
 */
final class AlarmScheduler {
	private static final String PREFS = "AlarmScheduler";

	private AlarmScheduler() {
	}

	/** 插入一条默认闹钟，返回新的 id */
	static int insertDefaultAlarm(ContentResolver resolver) {
		ContentValues values = new ContentValues();
		// New rows start disabled at 00:00 with vibration on and an empty repeat string, which
		// AlarmTimeUtil treats as ring-once.
		values.put("enabled", 0);
		values.put("hour", 0);
		values.put("minutes", 0);
		values.put("ring", "");
		values.put("vibrate", 1);
		values.put("repeat", "");
		values.put("message", "");
		values.put("alarmtime", 0);
		values.put("mode", 0);
		return (int) ContentUris.parseId(resolver.insert(AlarmColumns.CONTENT_URI, values));
	}

	/** 保存闹钟并打开它 */
	static void updateAlarm(Context context, int id, int hour, int minutes, String ring, boolean vibrate,
			String repeat, String message, int mode) {
		ContentValues values = new ContentValues();
		values.put("enabled", 1);
		values.put("hour", hour);
		values.put("minutes", minutes);
		values.put("ring", ring);
		values.put("vibrate", vibrate ? 1 : 0);
		values.put("repeat", repeat);
		values.put("message", message);
		values.put("mode", mode);
		// The computed firing time is stored in the row; disableExpiredAlarms later compares it
		// with the current time.
		values.put("alarmtime", AlarmTimeUtil.nextAlarmTime(hour, minutes, repeat, System.currentTimeMillis()));
		context.getContentResolver().update(uri(id), values, null, null);
		refreshNextAlarm(context);
	}

	static void enableAlarm(Context context, int id, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		Cursor cursor = context.getContentResolver().query(uri(id), AlarmColumns.PROJECTION, null, null, null);
		// If no row is found, only the enabled flag is written and alarmtime keeps its old value.
		if (cursor.moveToFirst()) {
			values.put("alarmtime", AlarmTimeUtil.nextAlarmTime(cursor.getInt(2), cursor.getInt(3),
					cursor.getString(6), System.currentTimeMillis()));
		}
		cursor.close();
		context.getContentResolver().update(uri(id), values, null, null);
		refreshNextAlarm(context);
	}

	static void deleteAlarm(Context context, int id) {
		context.getContentResolver().delete(uri(id), null, null);
		// A pending snooze for the deleted alarm is dropped so that refreshNextAlarm cannot
		// schedule it.
		if (prefs(context).getInt("snooze_id", -1) == id) {
			cancelSnooze(context);
		}
		refreshNextAlarm(context);
	}

	/** 取消 AlarmManager 中为该闹钟设定的提醒 */
	static void cancelAlarm(Context context, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Every PendingIntent here has request code 0 and the same receiver, and extras do not
		// count when matching. So this cancels whatever broadcast is currently pending, whichever
		// id it was set for.
		am.cancel(pendingIntent(context, id, 0));
	}

	/** 下一个要响的闹钟（id 与响铃时间）；没有时 alarmTime 为 Long.MAX_VALUE */
	static AlarmData getNextAlarm(Context context) {
		AlarmData next = new AlarmData();
		next.alarmTime = Long.MAX_VALUE;
		long now = System.currentTimeMillis();
		Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.PROJECTION,
				"enabled=1", null, "_id ASC");
		while (cursor.moveToNext()) {
			long time = AlarmTimeUtil.nextAlarmTime(cursor.getInt(2), cursor.getInt(3), cursor.getString(6), now);
			// nextAlarmTime returns 0 for a dated alarm whose date has passed, and time > 0 skips
			// it. Rows come in _id ASC order, so the strict < keeps the lowest id among alarms due
			// at the same time.
			if (time > 0 && time < next.alarmTime) {
				next.id = cursor.getInt(0);
				next.alarmTime = time;
			}
		}
		cursor.close();
		return next;
	}

	static void setSnooze(Context context, int id, long time) {
		prefs(context).edit().putInt("snooze_id", id).putLong("snooze_time", time).commit();
	}

	static void cancelSnooze(Context context) {
		prefs(context).edit().remove("snooze_id").remove("snooze_time").commit();
	}

	/** 把最早的闹钟或小睡设到 AlarmManager，由它广播给 AlarmReceiver */
	static void refreshNextAlarm(Context context) {
		AlarmData next = getNextAlarm(context);
		int id = next.id;
		long time = next.alarmTime;
		long snoozeTime = prefs(context).getLong("snooze_time", 0);
		// The snooze wins only if it is still in the future and earlier than the next alarm. For
		// example, with an alarm at 07:30 and a snooze at 07:10, the snooze id and time are
		// scheduled.
		if (snoozeTime > System.currentTimeMillis() && snoozeTime < time) {
			id = prefs(context).getInt("snooze_id", -1);
			time = snoozeTime;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Long.MAX_VALUE means there is no enabled alarm and no live snooze, so the pending
		// broadcast is cancelled instead.
		if (time == Long.MAX_VALUE) {
			am.cancel(pendingIntent(context, id, time));
		} else {
			am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, id, time));
		}
	}

	/** 开机时关闭已经错过的一次性闹钟 */
	static void disableExpiredAlarms(Context context) {
		long now = System.currentTimeMillis();
		Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.PROJECTION,
				"enabled=1", null, "_id ASC");
		while (cursor.moveToNext()) {
			// Column 8 is the stored alarmtime. Repeating alarms are left enabled.
			if (AlarmTimeUtil.isSingleShot(cursor.getString(6)) && cursor.getLong(8) < now) {
				ContentValues values = new ContentValues();
				values.put("enabled", 0);
				context.getContentResolver().update(uri(cursor.getInt(0)), values, null, null);
			}
		}
		cursor.close();
	}

	private static PendingIntent pendingIntent(Context context, int id, long time) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarm_id", id);
		intent.putExtra("alarm_time", time);
		// With request code 0 and FLAG_UPDATE_CURRENT, all alarms share one PendingIntent, and its
		// extras are overwritten with the latest id and time.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static Uri uri(int id) {
		return ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, 0);
	}
}
