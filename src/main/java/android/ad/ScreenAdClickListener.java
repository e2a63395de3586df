/*
 * On click, reaches through the holder's parent to request a download of its item, then dismisses
 * the screen ad.
 */
package android.ad;

import android.view.View;

final class ScreenAdClickListener implements View.OnClickListener {
    final MultiImageClickListener holder;

    ScreenAdClickListener(MultiImageClickListener paramHolder) {
        this.holder = paramHolder;
    }

    @Override
    public final void onClick(View paramView) {
        this.holder.parent.manager.downloadScrAd(this.holder.parent.item);
        this.holder.parent.manager.dismissScrAd();
    }
}
