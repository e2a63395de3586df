package com.selvatro.abuseself;

import android.content.DialogInterface;

final class RepeatChoiceListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    RepeatChoiceListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.snoozeIndex = which;
        dialog.dismiss();
        activity.updateSnoozeText();
    }
}
