package com.selvatro.abuseself;

import android.os.Handler;
import android.os.Message;

final class AlertTimerHandler extends Handler {
    final AlertActivity activity;

    private AlertTimerHandler(AlertActivity activity) {
        this.activity = activity;
    }

    AlertTimerHandler(AlertActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void handleMessage(Message message) {
    	activity.updateCountdown();
    	activity.elapsedTicks++;
        if (activity.elapsedTicks >= 15) {
            activity.stopAlertTimers();
            if (activity.state == 0) {
                AlertActivity.finishStageOne(activity);
            } else {
                AlertActivity.finishStageTwo(activity);
            }
        } else {
        	activity.resumeAlert();
        }
    }
}
