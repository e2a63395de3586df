/*
 * Copies the dialog's text field into the alarm label when the button is pressed and refreshes the
 * label view; the value is stored only when the alarm is saved.
 */
package com.selvatro.abuseself;

import android.content.DialogInterface;
import android.widget.EditText;

final class DetailNoteInputListener implements DialogInterface.OnClickListener {
	final DetailActivity activity;
	private final EditText editText;

	DetailNoteInputListener(DetailActivity detailActivity, EditText elementEdit) {
		this.activity = detailActivity;
		this.editText = elementEdit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.alarmLabel = editText.getText().toString();
		activity.updateLabelText();
	}
}
