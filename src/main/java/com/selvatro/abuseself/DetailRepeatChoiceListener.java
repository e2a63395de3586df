/*
 * Applies the chosen repeat option from the list dialog.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;

final class DetailRepeatChoiceListener implements DialogInterface.OnClickListener {
	final DetailActivity activity;

	DetailRepeatChoiceListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The last item leaves repeatIndex alone; the date picker's callback sets it once a date
		// is chosen, so cancelling the picker keeps the old choice.
		if (which == (activity.repeatItems.length - 1)) {
			activity.showDatePicker();
		} else {
			activity.repeatIndex = which;
			activity.updateRepeatText();
		}
	}
}
