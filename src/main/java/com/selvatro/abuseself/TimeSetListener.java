/*
 * Stores the hour and minute chosen in the time picker on the detail activity, replacing the -1
 * markers checked on save, then refreshes the time text.
 */
package com.selvatro.abuseself;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DetailActivity activity;

    TimeSetListener(DetailActivity setActivity) {
        this.activity = setActivity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        activity.alarmHour = hour;
        activity.alarmMinute = minute;
        activity.updateTimeText();
    }
}
