/*
 * A tap on the overlay shown by the three-page dialog's second-page listener hides it with GONE.
 */
package android.ad;

import android.view.View;

final class AdThirdPageOverlayHideListener implements View.OnClickListener {
	final AdThirdPageClickListener parent;

	AdThirdPageOverlayHideListener(AdThirdPageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
