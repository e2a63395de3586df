/*
 * A tap on the second page's overlay hides it with GONE, leaving the plain page image.
 */
package android.ad;

import android.view.View;

final class AdSecondPageOverlayHideListener implements View.OnClickListener {
	final AdSecondPageClickListener parent;

	AdSecondPageOverlayHideListener(AdSecondPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
