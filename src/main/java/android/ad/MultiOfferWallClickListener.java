/*
 * Handles the offer-wall button of the multi-image dialog: a set exit callback receives code 2;
 * otherwise AdManager.openOfferWall is called with the activity, then the dialog is dismissed if
 * showing and the manager's reference cleared.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 软件推荐按钮点击事件监听器
 *
 */
final class MultiOfferWallClickListener implements OnClickListener {

	private final MultiImageDialogTask parent;
	
	MultiOfferWallClickListener(MultiImageDialogTask midt) {
		
		parent = midt;
		
	}
	
	public void onClick(View v) {
		if (parent.manager.exitCallback != null) {
			parent.manager.exitCallback.onExitAction(2);
		} else {
			AdManager.openOfferWall(parent.activity);
			if (parent.manager.dialog.isShowing()) {
				parent.manager.dialog.dismiss();
			}
			parent.manager.dialog = null;
		}
	}

}
