package com.selvatro.abuseself;

import android.ad.AdManager;
import android.ad.PageSelectionListener;

final class AdLoadCallback implements PageSelectionListener
{

	final MainActivity activity;

	AdLoadCallback(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public final void onPageSelected(int page) {
		switch (page) {
		case 0:
		{
			//检查更新
			AdManager.getInstance(activity.getApplicationContext()).showUpdateDialog(activity);
		}
		}
	}
}
