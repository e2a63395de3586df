/*
 * Load callback for page two of the three-page dialog. It sets a loaded bitmap on its view and
 * ignores a null result from a failed load.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class AdSecondPageImageCallback implements BitmapLoadCallback {
	final AdDialogRunnable outer;
	final ImageView imageView;

	AdSecondPageImageCallback(AdDialogRunnable r, ImageView iv) {
		this.outer = r;
		this.imageView = iv;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url, int index) {
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		}
	}
}
