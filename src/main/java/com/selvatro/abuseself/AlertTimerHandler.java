/*
 * Receives one message per strong shake posted by ShakeListener and counts it toward ending the
 * alarm.
 */
package com.selvatro.abuseself;

import android.os.Handler;
import android.os.Message;

final class AlertTimerHandler extends Handler {
    final AlertActivity activity;

    AlertTimerHandler(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
    	// The text is refreshed before the increment, so it shows the count before this shake.
    	activity.updateShakeCountText();
    	activity.shakeCount++;
        // At 15 shakes the sensor is released, type 0 dismisses and any other type snoozes; below
        // that the sensor readings are reset for the next shake.
        if (activity.shakeCount >= 15) {
            activity.unregisterSensor();
            if (activity.challengeType == 0) {
                AlertActivity.dismissAlarm(activity);
            } else {
                AlertActivity.snoozeAlarm(activity);
            }
        } else {
        	activity.resetSensorValues();
        }
    }
}
