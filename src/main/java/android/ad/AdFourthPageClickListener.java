/*
 * Handles a tap on the third pager page, which uses ad item index 2. If that item is marked open,
 * the page's overlay is shown with hide and download listeners attached. Otherwise the item goes
 * straight to the manager's download call and the dialog is dismissed.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class AdFourthPageClickListener implements View.OnClickListener {
	final AdDialogRunnable outer;
	final RelativeLayout layout;
	final Button button;

	AdFourthPageClickListener(AdDialogRunnable r, RelativeLayout rl, Button b) {
		this.outer = r;
		this.layout = rl;
		this.button = b;
	}

	@Override
	public final void onClick(View v) {
		if (outer.adItems.get(2).open) {
			this.layout.setVisibility(View.VISIBLE);
			this.layout.setOnClickListener(new AdFourthPageOverlayHideListener(this));
			this.button.setOnClickListener(new AdFourthPageDownloadListener(this));
		} else {
			outer.owner.downloadScrAd(outer.adItems.get(2));
			outer.owner.dismissScrAd();
		}
	}
}
