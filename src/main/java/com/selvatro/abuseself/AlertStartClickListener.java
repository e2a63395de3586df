package com.selvatro.abuseself;

import android.view.View;

final class AlertStartClickListener implements View.OnClickListener {
    final AlertActivity activity;

    AlertStartClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.state = 0;
        if ((activity.alarm.mode != 0) && (activity.alarm.mode != 2)) {
        	activity.showPasswordDialog();
        } else {
        	AlertActivity.restartStage(activity);
        }
        activity.feedback.show("", 2130968577);
    }
}
