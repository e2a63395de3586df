/*
 * On the dialog's cancel button, stops listening to the shake sensor and plays the ring3 sound
 * through the activity's shared alarm player.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener {
    final AlertActivity activity;

    AlertCancelListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.unregisterSensor();
        activity.alarmPlayer.playSound(R.raw.ring3);
    }
}
