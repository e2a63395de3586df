/*
 * Click handler that finishes the SetActivity it was given, closing that screen.
 */
package com.selvatro.abuseself;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final SetActivity activity;

	FinishClickListener(SetActivity setActivity) {
		this.activity = setActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
