/*
 * Handles the cancel button of the multi-image dialog: a set exit callback on the manager receives
 * code 1; otherwise the dialog is dismissed if showing and the manager's reference is cleared.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 取消按钮点击事件监听器
 *
 */
final class MultiCancelClickListener implements OnClickListener {

	private final MultiImageDialogTask parent;
	
	MultiCancelClickListener(MultiImageDialogTask midt) {
		
		parent = midt;
		
	}
	
	public void onClick(View v) {
		if (parent.manager.exitCallback != null) {
			parent.manager.exitCallback.onExitAction(1);
		} else {
			if (parent.manager.dialog.isShowing()) {
				parent.manager.dialog.dismiss();
			}
			parent.manager.dialog = null;
		}
	}

}
