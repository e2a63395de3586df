/*
 * Checks the number typed into the challenge dialog against the activity's expected answer and
 * either ends the alarm or restarts the challenge.
 */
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
        // An empty entry counts as wrong; non-numeric text makes parseInt throw
        // NumberFormatException.
        final boolean passwordCorrect = (passwordInput != null)
                && (passwordInput.length() > 0)
                && (Integer.parseInt(passwordInput) == activity.expectedAnswer);
        if (passwordCorrect) {
            // challengeType 0 or 2 ends the alarm through dismissAlarm; 1, 3 or any other value
            // snoozes it instead.
            if ((activity.challengeType != 0) && (activity.challengeType != 2)) {
                AlertActivity.snoozeAlarm(activity);
            } else {
                AlertActivity.dismissAlarm(activity);
            }
        } else {
            activity.alarmPlayer.playSound(R.raw.ring3);
            // A wrong answer moves type 0 to 2 and 1 to 3, keeping the dismiss or snooze outcome
            // chosen above, then shows the dialog again.
            if (activity.challengeType == 0) {
            	activity.challengeType = 2;//重新开始 从起点
            } else if (activity.challengeType == 1) {
            	activity.challengeType = 3;//重新开始，从中点
            }
            AlertActivity.showChallengeDialog(activity);
        }
    }
}
