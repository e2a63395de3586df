/*
 * Handles the exit button of the single-image dialog: a set exit callback on the owner receives
 * code 0, otherwise the hosting activity is finished directly.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出按钮点击事件监听器
 *
 */
final class ExitClickListener implements OnClickListener {

	private final SingleImageDialogTask parent;
	
	ExitClickListener(SingleImageDialogTask sidt) {
		
		parent = sidt;
		
	}
	
	public void onClick(View v) {
		if (parent.owner.exitCallback != null) {
			parent.owner.exitCallback.onExitAction(0);
		} else {
			parent.activity.finish();
		}
	}
	
}
