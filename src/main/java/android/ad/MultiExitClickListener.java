/*
 * Handles the exit button of the multi-image dialog: a set exit callback on the manager receives
 * code 0, otherwise the hosting activity is finished directly.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出按钮点击事件监听器
 *
 */
final class MultiExitClickListener implements OnClickListener {

	private final MultiImageDialogTask parent;
	
	MultiExitClickListener(MultiImageDialogTask midt) {
		
		parent = midt;
		
	}
	
	public void onClick(View v) {
		if (parent.manager.exitCallback != null) {
			parent.manager.exitCallback.onExitAction(0);
		} else {
			parent.activity.finish();
		}
	}
	
}
