/*
 * Handles the offer-wall button of the single-image dialog: a set exit callback receives code 2;
 * otherwise AdManager.openOfferWall is called with the activity, then the dialog is dismissed if
 * showing and the owner's reference cleared.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 软件推荐按钮点击事件监听器
 *
 */
final class OfferWallClickListener implements OnClickListener {

	private final SingleImageDialogTask parent;
	
	OfferWallClickListener(SingleImageDialogTask sidt) {
		
		parent = sidt;
		
	}
	
	public void onClick(View v) {
		if (parent.owner.exitCallback != null) {
			parent.owner.exitCallback.onExitAction(2);
		} else {
			AdManager.openOfferWall(parent.activity);
			if (parent.owner.dialog.isShowing()) {
				parent.owner.dialog.dismiss();
			}
			parent.owner.dialog = null;
		}
	}

}
