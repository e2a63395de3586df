/*
 * Handles a tap on the second page of the three-page dialog, using ad item index 1. If the item is
 * marked open, that page's overlay is shown with hide and download listeners. Otherwise the item
 * goes straight to the manager's download call and the dialog is dismissed.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class AdThirdPageClickListener implements View.OnClickListener {
	final AdDialogRunnable outer;
	final RelativeLayout layout;
	final Button button;

	AdThirdPageClickListener(AdDialogRunnable r, RelativeLayout rl, Button b) {
		this.outer = r;
		this.layout = rl;
		this.button = b;
	}

	@Override
	public final void onClick(View v) {
		if (outer.adItems.get(1).open) {
			this.layout.setVisibility(View.VISIBLE);
			this.layout.setOnClickListener(new AdThirdPageOverlayHideListener(this));
			this.button.setOnClickListener(new AdThirdPageDownloadListener(this));
		} else {
			this.outer.owner.downloadScrAd(this.outer.adItems.get(1));
			this.outer.owner.dismissScrAd();
		}
	}
}
