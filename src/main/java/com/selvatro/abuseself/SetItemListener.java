package com.selvatro.abuseself;

import android.ad.bj;

final class SetItemListener implements bj {
	final SetActivity activity;

	SetItemListener(SetActivity setActivity) {
		this.activity = setActivity;
	}

	@Override
	public final void a(int pageIndex) {
		switch (pageIndex) {
		case 0:
			android.ad.e.a(this.activity.getApplicationContext()).a(this.activity);
			break;
		case 1:
			activity.showToastRes(R.string.setting_coming_soon);
			break;
		case 2:
			activity.showToastRes(R.string.setting_under_construction);
			break;
		case 3:
			activity.showToastRes(R.string.setting_under_construction);
			break;
		default:
			activity.showToastRes(R.string.setting_coming_soon);
			break;
		}
	}
}
