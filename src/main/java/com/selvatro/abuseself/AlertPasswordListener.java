package com.selvatro.abuseself;

import android.content.DialogInterface;
import android.widget.EditText;

final class AlertPasswordListener implements DialogInterface.OnClickListener {
    final AlertActivity activity;
    private final EditText editText;

    AlertPasswordListener(AlertActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String passwordInput = editText.getText().toString();
        final boolean passwordCorrect = (passwordInput != null)
                && (passwordInput.length() > 0)
                && (Integer.parseInt(passwordInput) == activity.answer);
        if (passwordCorrect) {
            if ((activity.state != 0) && (activity.state != 2)) {
                AlertActivity.finishStageTwo(activity);
            } else {
                AlertActivity.finishStageOne(activity);
            }
        } else {
            activity.feedback.show(2130968578);
            if (activity.state == 0) {
            	activity.state = 2;//重新开始 从起点
            } else if (activity.state == 1) {
            	activity.state = 3;//重新开始，从中点
            }
            AlertActivity.restartStage(activity);
        }
    }
}
