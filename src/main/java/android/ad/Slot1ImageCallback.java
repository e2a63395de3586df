/*
 * Image-load callback for the ad at index 2. A non-null bitmap sets thirdImageLoaded and is placed
 * in the view. Otherwise the flag stays false and clicks on that slot do nothing.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class Slot1ImageCallback implements BitmapLoadCallback {
    final MultiImageDialogTask parent;
    final ImageView imageView;

    Slot1ImageCallback(MultiImageDialogTask parent, ImageView slot1) {
        this.parent = parent;
        this.imageView = slot1;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String image, int index) {
        if (bitmap != null) {
            this.parent.manager.thirdImageLoaded = true;
            imageView.setImageBitmap(bitmap);
        }
    }
}
