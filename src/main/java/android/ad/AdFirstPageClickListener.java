/*
 * Handles a tap on the first page's image. If the first ad item is marked open, it shows the
 * page's overlay and attaches a hide listener to the overlay and a download listener to its
 * button. Otherwise it passes the item to the manager's download call and dismisses the dialog.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class AdFirstPageClickListener implements View.OnClickListener {
	final AdDialogRunnable outer;
	final RelativeLayout layout;
	final Button button;

	AdFirstPageClickListener(AdDialogRunnable r, RelativeLayout rl, Button b) {
		this.outer = r;
		this.layout = rl;
		this.button = b;
	}

	@Override
	public final void onClick(View v) {
		if (outer.adItem.open) {
			this.layout.setVisibility(View.VISIBLE);
			this.layout.setOnClickListener(new AdFirstPageOverlayHideListener(this));
			this.button.setOnClickListener(new AdFirstPageDownloadListener(this));
		} else {
			outer.owner.downloadScrAd(outer.adItem);
			outer.owner.dismissScrAd();
		}
	}
}
