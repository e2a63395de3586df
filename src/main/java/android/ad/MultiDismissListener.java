/*
 * Calls AdManager.resetScrAding on the task's manager whenever the multi-image dialog is
 * dismissed, including by the back key, since the task makes the dialog cancelable.
 */
package android.ad;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * 多张图片插页广告弹框消失后的回调函数
 *
 */
final class MultiDismissListener implements OnDismissListener {

	private final MultiImageDialogTask parent;
	
	MultiDismissListener(MultiImageDialogTask midt) {
		
		parent = midt;
		
	}
	
	public void onDismiss(DialogInterface dialog) {
		
		AdManager.resetScrAding(parent.manager);
		
	}

}
