/*
 * Keeps the dialog's three indicator dots in step with the pager. When a page is selected, its dot
 * is marked selected and the other two are cleared. Scroll callbacks are ignored.
 */
package android.ad;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	final AdDialogRunnable outer;
	final ImageView dot0;
	final ImageView dot1;
	final ImageView dot2;

	AdPageChangeListener(AdDialogRunnable r, ImageView d0, ImageView d1, ImageView d2) {
		this.outer = r;
		this.dot0 = d0;
		this.dot1 = d1;
		this.dot2 = d2;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int arg0) {
		// Page indices above 2 match no branch and leave the dots as they are. For example,
		// selecting page 1 selects only dot1.
		if (arg0 == 0) {
			this.dot0.setSelected(true);
			this.dot1.setSelected(false);
			this.dot2.setSelected(false);
		} else if (arg0 == 1) {
			this.dot0.setSelected(false);
			this.dot1.setSelected(true);
			this.dot2.setSelected(false);
		} else if (arg0 == 2) {
			this.dot0.setSelected(false);
			this.dot1.setSelected(false);
			this.dot2.setSelected(true);
		}
	}
}
