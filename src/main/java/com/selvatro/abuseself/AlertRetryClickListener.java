package com.selvatro.abuseself;

import android.view.View;

final class AlertRetryClickListener implements View.OnClickListener {
    final AlertActivity activity;

    AlertRetryClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	activity.state = 1;
    	AlertActivity.restartStage(activity);
        activity.feedback.show("", 2130968577);
    }
}
