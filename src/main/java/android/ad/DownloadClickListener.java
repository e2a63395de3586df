/*
 * Confirms a download from the tip layout of the single-image dialog, reaching the owner and ad
 * item through the image listener's task, then closes the ad.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 下载按钮点击事件监听器
 *
 */
final class DownloadClickListener implements OnClickListener {

	private final ImageClickListener parent;
	
	DownloadClickListener(ImageClickListener icl) {
		
		parent = icl;
		
	}
	
	public void onClick(View v) {
		parent.parent.owner.downloadScrAd(parent.parent.item);
		parent.parent.owner.dismissScrAd();
	}

}
