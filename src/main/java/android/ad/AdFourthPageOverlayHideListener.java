/*
 * A tap on the overlay of the page that uses ad item index 2 hides it with GONE.
 */
package android.ad;

import android.view.View;

final class AdFourthPageOverlayHideListener implements View.OnClickListener {
	final AdFourthPageClickListener parent;

	AdFourthPageOverlayHideListener(AdFourthPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
