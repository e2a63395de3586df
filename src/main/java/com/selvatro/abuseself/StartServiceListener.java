package com.selvatro.abuseself;

import android.content.Context;
import android.view.View;

final class StartServiceListener implements View.OnClickListener {
	final MainActivity activity;

	StartServiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		android.ad.AdManager.getInstance(this.activity.getApplicationContext());
		android.ad.AdManager.openOfferWall((Context) activity);
	}
}
