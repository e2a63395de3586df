/*
 * Hides the download tip layout held by a MultiImageClickListener when that layout itself is
 * tapped, leaving the dialog and its pager open.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 隐藏布局点击事件监听器
 *
 */
final class MultiHideLayoutListener implements OnClickListener {

	private final MultiImageClickListener parent;
	
	MultiHideLayoutListener(MultiImageClickListener micl) {
		
		parent = micl;
		
	}
	
	public void onClick(View v) {
		parent.layout.setVisibility(View.GONE);
	}
	
}
