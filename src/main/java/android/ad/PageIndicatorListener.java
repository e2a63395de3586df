/*
 * Keeps three page indicator views in step with a ViewPager. When a page is selected, the
 * indicator for that position is marked selected and the other two are cleared. Scroll events are
 * ignored.
 */
package android.ad;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final MultiImageDialogTask parent;
    final ImageView progress1;
    final ImageView progress2;
    final ImageView progress3;

    PageIndicatorListener(MultiImageDialogTask parent, ImageView progress1,
            ImageView progress2,ImageView progress3) {
        this.parent = parent;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    @Override
    public final void onPageScrolled(int position, float offset, int pixel) {
    }
    @Override
    public final void onPageSelected(int position) {
        // Only positions 0 to 2 are handled. Any other position leaves all three selected states
        // as they were.
        if (position == 0) {
            progress1.setSelected(true);
            progress2.setSelected(false);
            progress3.setSelected(false);
        } else if (position == 1) {
            progress1.setSelected(false);
            progress2.setSelected(true);
            progress3.setSelected(false);
        } else if (position == 2) {
            progress1.setSelected(false);
            progress2.setSelected(false);
            progress3.setSelected(true);
        }
    }
}
