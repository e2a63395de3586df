/*
 * Records the tapped item index as the snooze choice, closes the list dialog and refreshes its
 * label; on save the index goes unchanged to AlarmScheduler.updateAlarm.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;

final class DetailModeChoiceListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailModeChoiceListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.snoozeIndex = which;
        dialog.dismiss();
        activity.updateSnoozeText();
    }
}
