/*
 * Handles taps on the single-image dialog's ad image once owner.singleImageLoaded is true. With
 * the item's open flag set it shows the download tip layout and rewires it: tapping the layout
 * hides it, tapping its button downloads. Without the flag it downloads and closes the ad at once.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 图片点击事件监听器
 *
 */
final class ImageClickListener implements OnClickListener {

	final SingleImageDialogTask parent;
	final RelativeLayout layout;
	final Button button;
	
	ImageClickListener(SingleImageDialogTask sidt, RelativeLayout rl, Button btn) {
		
		parent = sidt;
		layout = rl;
		button = btn;
		
	}
	
	public void onClick(View v) {
		
		// Taps made before the image has loaded fall through both branches and do nothing.
		if (parent.item.open && parent.owner.singleImageLoaded) { //需要提示
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new HideLayoutListener(this)); // 隐藏提示布局
			// 真正下载广告
			button.setOnClickListener(new DownloadClickListener(this));
		} else if (parent.owner.singleImageLoaded){ //不需要提示，直接下载
			parent.owner.downloadScrAd(parent.item);
			parent.owner.dismissScrAd();
		}
		
	}
	
}
