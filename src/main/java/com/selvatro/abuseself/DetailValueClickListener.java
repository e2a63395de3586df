/*
 * Opens the activity's delete confirmation dialog when its view is clicked; nothing is removed
 * here.
 */
package com.selvatro.abuseself;

import android.view.View;

final class DetailValueClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailValueClickListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDeleteDialog();
	}
}
