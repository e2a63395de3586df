/*
 * Overlay download button on the second page of the three-page dialog: passes ad item index 1 to
 * the manager's download call and dismisses the dialog.
 */
package android.ad;

import android.view.View;

final class AdThirdPageDownloadListener implements View.OnClickListener {
	final AdThirdPageClickListener parent;

	AdThirdPageDownloadListener(AdThirdPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.outer.owner.downloadScrAd(this.parent.outer.adItems.get(1));
		this.parent.outer.owner.dismissScrAd();
	}
}
