/*
 * Action for the download button of the ad at index 1 in the screen's adItems: it starts that ad's
 * download and then dismisses the screen ad.
 */
package android.ad;

import android.view.View;

final class Slot0ActionListener implements View.OnClickListener {

final Slot0ButtonClickListener parent;

Slot0ActionListener(Slot0ButtonClickListener parent) {
    this.parent = parent;
}

@Override
public final void onClick(View v) {
    parent.screen.manager.downloadScrAd((AdItem) parent.screen.adItems.get(1));
    parent.screen.manager.dismissScrAd();
}

}
