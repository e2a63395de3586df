/*
 * On a non-null bitmap, marks secondImageLoaded and shows the image in its view. A null result
 * changes nothing, and the slot's click handlers keep ignoring clicks.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class Slot0ImageLoader implements BitmapLoadCallback {

    final MultiImageDialogTask screen;

    final ImageView imageView;

    Slot0ImageLoader(MultiImageDialogTask screen, ImageView imageView) {
        this.screen = screen;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String image, int index) {
        if (bitmap != null) {
            screen.manager.secondImageLoaded = true;
            imageView.setImageBitmap(bitmap);
        }
    }

}
