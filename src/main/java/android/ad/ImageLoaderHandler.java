/*
 * Receives finished image loads on the loader's thread. A what=1 message carries the bitmap in obj
 * and the URL and item index in its data. The handler caches a non-null bitmap in memory and hands
 * the result, null included, to the waiting callback.
 */
package android.ad;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ImageLoaderHandler extends Handler {
	final ImageLoader loader;

	ImageLoaderHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
			default:
				break;
			case 1:
				Bundle data = msg.getData();
				String url = data.getString("imageUrl");
				int index = data.getInt("itemId");
				
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					this.loader.memoryCache.put(url, bitmap);
				}
				
				// Removing the entry lets a later loadAsync for this URL start a fresh load
				// instead of only replacing a callback.
				BitmapLoadCallback callback = (BitmapLoadCallback) this.loader.pendingCallbacks.remove(url);
				if (callback != null) {
					callback.onBitmapLoaded(bitmap, url, index);
				}
		}
	}
}
