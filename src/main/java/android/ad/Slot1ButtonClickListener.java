/*
 * Click handler for the ad at index 2 of the dialog's adItems. It acts only after thirdImageLoaded
 * is set, so earlier clicks are ignored.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class Slot1ButtonClickListener implements View.OnClickListener {
    final MultiImageDialogTask parent;
    final RelativeLayout download2;
    final Button downloadBtn2;

    Slot1ButtonClickListener(MultiImageDialogTask parent,
            RelativeLayout e,Button downloadBtn2) {
        this.parent = parent;
        this.download2 = e;
        this.downloadBtn2 = downloadBtn2;
    }

    @Override
    public final void onClick(View arg0) {
        // An open item reveals the download2 panel and attaches new hide and action listeners on
        // each click. A loaded item that is not open is downloaded immediately and the screen ad
        // dismissed.
        if (((AdItem) this.parent.adItems.get(2)).open && this.parent.manager.thirdImageLoaded) {
            this.download2.setVisibility(View.VISIBLE);
            this.download2.setOnClickListener(new Slot1HideListener(this));
            this.downloadBtn2.setOnClickListener(new Slot1ActionListener(this));
        } else if (this.parent.manager.thirdImageLoaded) {
            this.parent.manager.downloadScrAd((AdItem) this.parent.adItems.get(2));
            this.parent.manager.dismissScrAd();
        }
    }
}
