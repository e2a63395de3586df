/*
 * Starts challenge type 1, which a correct answer resolves by snoozing, shows the challenge dialog
 * and plays ring2 with an empty ringtone argument.
 */
package com.selvatro.abuseself;

import android.view.View;

final class AlertRetryClickListener implements View.OnClickListener {
    final AlertActivity activity;

    AlertRetryClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	activity.challengeType = 1;
    	AlertActivity.showChallengeDialog(activity);
        activity.alarmPlayer.playRingtone("", R.raw.ring2);
    }
}
