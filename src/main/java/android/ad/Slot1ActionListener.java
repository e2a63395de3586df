/*
 * Action for the download button of the ad at index 2 in adItems: it starts that ad's download
 * through the manager and then dismisses the screen ad.
 */
package android.ad;

import android.view.View;

final class Slot1ActionListener implements View.OnClickListener {
    final Slot1ButtonClickListener parent;

    Slot1ActionListener(Slot1ButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.parent.manager.downloadScrAd((AdItem) this.parent.parent.adItems.get(2));
        this.parent.parent.manager.dismissScrAd();
    }
}
