/*
 * Background job that downloads one image URL into the cache directory, then decodes the saved
 * file. It posts the result to the loader's handler as a what=1 message carrying the URL and the
 * item index. configure must be called before the task runs on its thread.
 */
package android.ad;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ImageDownloadTask implements Runnable {
	final ImageLoader loader;
	private Handler handler;
	private File dir;
	private String fileName;
	private String url;
	private int itemId;

	ImageDownloadTask(ImageLoader loader) {
		this.loader = loader;
	}

	public final void configure(Handler handler, File dir, String fileName, String url, int itemId) {
		this.handler = handler;
		this.dir = dir;
		this.fileName = fileName;
		this.url = url;
		this.itemId = itemId;
	}

	@Override
	public final void run() {
		// The message and its data are built first, so the handler always gets the URL and index
		// even when the download fails.
		Message msg = this.handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("imageUrl", this.url);
		data.putInt("itemId", this.itemId);
		msg.setData(data);

		// A failed download or decode posts a null bitmap, so the handler still removes the
		// waiting callback and reports the failure.
		Bitmap bitmap = null;
		if (AdUtils.downloadFile(this.loader.context, this.url, this.dir, this.fileName)) {
			File cacheFile = new File(this.dir, this.fileName);
			bitmap = this.loader.loadBitmap(cacheFile);			
		}
		
		msg.obj = bitmap;
		this.handler.sendMessage(msg);
	}
}
