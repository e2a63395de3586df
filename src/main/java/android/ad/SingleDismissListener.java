/*
 * Calls AdManager.resetScrAding on the task's owner whenever the single-image dialog is dismissed,
 * including by the back key, since the task makes the dialog cancelable.
 */
package android.ad;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * 单张图片插页广告弹框消失后的回调函数
 *
 */
final class SingleDismissListener implements OnDismissListener {

	private final SingleImageDialogTask parent;
	
	SingleDismissListener(SingleImageDialogTask sidt) {
		
		parent = sidt;
		
	}

	public void onDismiss(DialogInterface dialog) {
		AdManager.resetScrAding(parent.owner);
	}
	
}
