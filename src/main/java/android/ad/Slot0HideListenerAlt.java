/*
 * Sets the parent's download panel to GONE, which hides it and frees its layout space.
 */
package android.ad;

import android.view.View;

final class Slot0HideListenerAlt implements View.OnClickListener {

final Slot0ButtonClickListenerAlt parent;

Slot0HideListenerAlt(Slot0ButtonClickListenerAlt parent) {
    this.parent = parent;
}

@Override
public final void onClick(View v) {
    parent.download1.setVisibility(View.GONE);
}
}
