/*
 * Closes the detail screen without saving, so any unsaved edits to the alarm are lost.
 */
package com.selvatro.abuseself;

import android.view.View;

final class DetailCloseListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailCloseListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
