/*
 * Hides the download2 panel of its Slot1ButtonClickListener by setting it to GONE, so it stops
 * taking layout space.
 */
package android.ad;

import android.view.View;

final class Slot1HideListener implements View.OnClickListener {
    final Slot1ButtonClickListener parent;

    Slot1HideListener(Slot1ButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.download2.setVisibility(View.GONE);
    }
}
