/*
 * Download button action for the entry at index 1 of adItems: requests its download through the
 * manager, then dismisses the screen ad.
 */
package android.ad;

import android.view.View;

final class Slot0ActionListenerAlt implements View.OnClickListener {

final Slot0ButtonClickListenerAlt parent;

Slot0ActionListenerAlt(Slot0ButtonClickListenerAlt parent) {
    this.parent = parent;
}

@Override
public final void onClick(View v) {
    parent.screen.manager.downloadScrAd((AdItem) parent.screen.adItems.get(1));
    parent.screen.manager.dismissScrAd();
}
}
