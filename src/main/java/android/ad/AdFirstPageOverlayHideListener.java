/*
 * A tap on the first page's overlay hides it with GONE, leaving the plain page image.
 */
package android.ad;

import android.view.View;

final class AdFirstPageOverlayHideListener implements View.OnClickListener {
	final AdFirstPageClickListener parent;

	AdFirstPageOverlayHideListener(AdFirstPageClickListener p) {
		this.parent = p;
	}

	@Override
	public final void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
