/*
 * Overlay download button for the second page: passes ad item index 1 to the manager's download
 * call, then dismisses the dialog.
 */
package android.ad;

import android.view.View;

final class AdSecondPageDownloadListener implements View.OnClickListener {
	final AdSecondPageClickListener parent;

	AdSecondPageDownloadListener(AdSecondPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.outer.owner.downloadScrAd(this.parent.outer.adItems.get(1));
		this.parent.outer.owner.dismissScrAd();
	}
}
