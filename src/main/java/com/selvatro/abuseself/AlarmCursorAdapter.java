/*
 * Binds each alarm row of a cursor to a list item that shows the time, the label and an on/off
 * checkbox. Toggling the checkbox calls AlarmScheduler.enableAlarm, which stores the flag and
 * reschedules the next alarm. Tapping the row opens DetailActivity for that alarm id, with "new"
 * set to false.
 */
package com.selvatro.abuseself;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * 主界面闹钟列表的一行：时间、标签、开关；点击进入编辑
 */
final class AlarmCursorAdapter extends CursorAdapter {
	final MainActivity activity;

	AlarmCursorAdapter(Context context, MainActivity activity, Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.main_alarm_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Columns are read by position: 0 id, 1 enabled, 2 hour, 3 minutes, 7 label. The id is
		// final so that both listeners below act on this row's alarm.
		final int id = cursor.getInt(0);
		((TextView) view.findViewById(R.id.main_alarm_item_time)).setText(AlarmTimeUtil.formatTime(cursor.getInt(2),
				cursor.getInt(3)));
		((TextView) view.findViewById(R.id.main_alarm_item_name)).setText(cursor.getString(7));
		CheckBox enabled = (CheckBox) view.findViewById(R.id.main_alarm_item_switch);
		// Row views are recycled, so the previous row's listener is removed before setChecked.
		// Otherwise, restoring the state would fire that listener and toggle a different alarm.
		enabled.setOnCheckedChangeListener(null);
		enabled.setChecked(cursor.getInt(1) == 1);
		enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				AlarmScheduler.enableAlarm(activity.getApplicationContext(), id, isChecked);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("alertId", id);
				intent.putExtra("new", false);
				intent.setClass(activity.getApplicationContext(), DetailActivity.class);
				activity.startActivity(intent);
			}
		});
	}
}
