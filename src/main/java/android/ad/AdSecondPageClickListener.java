/*
 * Handles a tap on the second page of the two-page dialog, using ad item index 1. If the item is
 * marked open, the page's overlay is shown with hide and download listeners. Otherwise the item
 * goes to the manager's download call and the dialog is dismissed.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class AdSecondPageClickListener implements View.OnClickListener {
	final AdDialogRunnable outer;
	final RelativeLayout layout;
	final Button button;

	AdSecondPageClickListener(AdDialogRunnable r, RelativeLayout rl, Button b) {
		this.outer = r;
		this.layout = rl;
		this.button = b;
	}

	@Override
	public final void onClick(View v) {
		if (outer.adItems.get(1).open) {
			this.layout.setVisibility(View.VISIBLE);
			this.layout.setOnClickListener(new AdSecondPageOverlayHideListener(this));
			button.setOnClickListener(new AdSecondPageDownloadListener(this));
		} else {
			outer.owner.downloadScrAd(outer.adItems.get(1));
			outer.owner.dismissScrAd();
		}
	}
}
