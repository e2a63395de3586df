/*
 * Plays the ring3 sound through the activity's alarm player when its dialog button is clicked,
 * leaving challenge state untouched.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;

final class AlertWrongAnswerListener implements DialogInterface.OnClickListener {
    final AlertActivity activity;

    AlertWrongAnswerListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.alarmPlayer.playSound(R.raw.ring3);
    }
}
