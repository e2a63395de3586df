/*
 * Handles the cancel button of the single-image dialog: a set exit callback on the owner receives
 * code 1; otherwise the dialog is dismissed if showing and the owner's reference is cleared.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 取消按钮点击事件监听器
 *
 */
final class CancelClickListener implements OnClickListener {

	private final SingleImageDialogTask parent;
	
	CancelClickListener(SingleImageDialogTask sidt) {
		
		parent = sidt;
		
	}
	
	public void onClick(View v) {
		if (parent.owner.exitCallback != null) {
			parent.owner.exitCallback.onExitAction(1);
		} else {
			if (parent.owner.dialog.isShowing()) {
				parent.owner.dialog.dismiss();
			}
			parent.owner.dialog = null;
		}
	}

}
