/*
 * Overlay download button for the page that uses ad item index 2: passes that item to the
 * manager's download call and dismisses the dialog.
 */
package android.ad;

import android.view.View;

final class AdFourthPageDownloadListener implements View.OnClickListener {
	final AdFourthPageClickListener parent;

	AdFourthPageDownloadListener(AdFourthPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.outer.owner.downloadScrAd(this.parent.outer.adItems.get(2));
		this.parent.outer.owner.dismissScrAd();
	}
}
