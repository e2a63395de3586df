/*
 * Download button on the first page's overlay: passes the first ad item to the manager's download
 * call, then dismisses the ad dialog.
 */
package android.ad;

import android.view.View;

final class AdFirstPageDownloadListener implements View.OnClickListener {
	final AdFirstPageClickListener parent;

	AdFirstPageDownloadListener(AdFirstPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.outer.owner.downloadScrAd(this.parent.outer.adItem);
		this.parent.outer.owner.dismissScrAd();
	}
}
