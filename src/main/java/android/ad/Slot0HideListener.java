/*
 * Hides the download panel held by its Slot0ButtonClickListener by setting it to GONE, so it takes
 * no layout space.
 */
package android.ad;

import android.view.View;

final class Slot0HideListener implements View.OnClickListener {
    final Slot0ButtonClickListener parent;
    Slot0HideListener(Slot0ButtonClickListener parentListener) {
        parent = parentListener;
    }
    @Override
    public final void onClick(View v) {
        parent.download1.setVisibility(View.GONE);
    }
}
