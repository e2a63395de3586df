/*
 * Click handler for the ad at index 1 of adItems. While secondImageLoaded is false a click has no
 * effect.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class Slot0ButtonClickListenerAlt implements View.OnClickListener {

    final MultiImageDialogTask screen;
    final RelativeLayout download1;
    final Button downloadBtn1;

    Slot0ButtonClickListenerAlt(MultiImageDialogTask screen, RelativeLayout download1,
            Button downloadBtn1) {
        this.screen = screen;
        this.download1 = download1;
        this.downloadBtn1 = downloadBtn1;
    }

    @Override
    public final void onClick(View v) {
        // An item flagged open gets its download panel revealed, with new hide and action
        // listeners attached on every click. A loaded item that is not open is downloaded straight
        // away and the screen ad dismissed.
        if (((AdItem) screen.adItems.get(1)).open && screen.manager.secondImageLoaded) {
            download1.setVisibility(View.VISIBLE);
            download1.setOnClickListener(new Slot0HideListenerAlt(this));
            downloadBtn1.setOnClickListener(new Slot0ActionListenerAlt(this));
        } else if (screen.manager.secondImageLoaded) {
            screen.manager.downloadScrAd((AdItem) screen.adItems.get(1));
            screen.manager.dismissScrAd();
        }
    }
}
