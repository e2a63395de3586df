/*
 * Begins challenge type 0, whose success dismisses the alarm rather than snoozing it.
 */
package com.selvatro.abuseself;

import android.view.View;

final class AlertStartClickListener implements View.OnClickListener {
    final AlertActivity activity;

    AlertStartClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.challengeType = 0;
        // Alarm modes other than 0 and 2 use the shake dialog, modes 0 and 2 the typed challenge;
        // ring2 plays either way.
        if ((activity.alarmData.mode != 0) && (activity.alarmData.mode != 2)) {
        	activity.showShakeDialog();
        } else {
        	AlertActivity.showChallengeDialog(activity);
        }
        activity.alarmPlayer.playRingtone("", R.raw.ring2);
    }
}
