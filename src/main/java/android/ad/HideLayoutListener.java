/*
 * Hides the download tip layout held by an ImageClickListener when that layout itself is tapped,
 * leaving the dialog open.
 */
package android.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 隐藏布局点击事件监听器
 *
 */
final class HideLayoutListener implements OnClickListener {

	private final ImageClickListener parent;
	
	HideLayoutListener(ImageClickListener icl) {
		
		parent = icl;
		
	}
	
	public void onClick(View v) {
		parent.layout.setVisibility(View.GONE);
	}
	
}
