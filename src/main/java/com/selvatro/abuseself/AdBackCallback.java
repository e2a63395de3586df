/*
 * Turns the ad library's exit action codes into effects on the MainActivity it holds.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.ad.ExitCallback;

final class AdBackCallback implements ExitCallback{

    final MainActivity activity;
    AdBackCallback(MainActivity _activity) {
    	activity = _activity;
    }

	@Override
	public void onExitAction(int action) {
		// Codes 0 and 3 both finish the activity, 1 dismisses the screen ad, 2 opens the offer
		// wall, and any other code does nothing.
		switch (action) {
		case 0:
			activity.finish();
			break;
		case 1:
			AdManager.getInstance(activity).dismissScrAd();
            break;
		case 2:
			AdManager.openOfferWall(activity);
			break;
		case 3:
			
			activity.finish();
			break;
		default:
			break;
		}
	}

	
}
