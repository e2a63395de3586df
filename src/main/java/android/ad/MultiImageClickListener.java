/*
 * Handles taps on the first page's image in the multi-image dialog, gated by
 * manager.firstImageLoaded. With the item's open flag set it shows the tip layout, makes a tap on
 * the layout hide it and hands the tip button to a ScreenAdClickListener; without the flag it
 * downloads and closes the ad at once.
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
final class MultiImageClickListener implements OnClickListener {

	final MultiImageDialogTask parent;
	final RelativeLayout layout;
	final Button button;
	
	MultiImageClickListener(MultiImageDialogTask midt, RelativeLayout rl, Button btn) {
		
		parent = midt;
		layout = rl;
		button = btn;
		
	}
	
	public void onClick(View v) {
	
			// Taps before the first image has loaded match neither branch and are ignored.
			if (parent.item.open && parent.manager.firstImageLoaded) { //需要提示 
				layout.setVisibility(View.VISIBLE);
				layout.setOnClickListener(new MultiHideLayoutListener(this)); // 隐藏提示布局
				// 真正下载广告
				button.setOnClickListener(new ScreenAdClickListener(this));
			} else if (parent.manager.firstImageLoaded){ //不需要提示，直接下载 
				parent.manager.downloadScrAd(parent.item);
				parent.manager.dismissScrAd();
			}
	
		
	}
	
}
