/*
 * Click handler for the dialog's close image: a tap asks the owning ad manager to dismiss the ad.
 */
package android.ad;

import android.view.View;

final class AdCloseClickListener implements View.OnClickListener {
	final AdDialogRunnable owner;

	AdCloseClickListener(AdDialogRunnable r) {
		this.owner = r;
	}

	@Override
	public final void onClick(View v) {
		this.owner.owner.dismissScrAd();
	}
}
