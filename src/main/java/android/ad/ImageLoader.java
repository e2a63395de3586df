/*
 * Two-level image cache keyed by URL: an in-memory cache in front of JPEG files in a cache
 * directory, with a background download on a miss. get answers synchronously from memory or disk.
 * loadAsync answers through a callback: at once on a memory hit, otherwise through a handler
 * message posted after a disk hit or a download. pendingCallbacks holds one callback per URL while
 * a load is in flight, and the handler caches the result and removes that callback.
 */
package android.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ImageLoader {
	/**
	 * Created with the loader, so it is bound to the constructing thread's looper; that thread
	 * runs every callback from async loads.
	 */
	private final Handler handler = new ImageLoaderHandler(this);
	
	/**
	 * Stored as the application context so the loader does not hold on to an activity.
	 */
	Context context;
	
	/**
	 * Maps a URL to the one callback waiting for it; a later request for the same URL replaces the
	 * earlier callback.
	 */
	HashMap pendingCallbacks;
	
	MemoryImageCache memoryCache;
	
	private File cacheDir;

	@SuppressWarnings("unchecked")
	public ImageLoader(Context context, File cacheDir) {
		this.cacheDir = cacheDir;
		this.context = context.getApplicationContext();
		this.pendingCallbacks = new HashMap();
		this.memoryCache = new MemoryImageCache();
	}

	/**
	 * Decodes a cache file and returns null if the file is missing. On any failure the file is
	 * deleted, so the next request downloads it again instead of rereading bad data. Running out
	 * of memory clears the memory cache and requests garbage collection before null is returned.
	 */
	Bitmap loadBitmap(File cacheFile) {
		Bitmap bitmap = null;
		if (cacheFile.exists()) {
			FileInputStream input = null;
			try {
				try {
					input = new FileInputStream(cacheFile);
					bitmap = BitmapFactory.decodeStream(input);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Logger.warn(ImageLoader.class, e.getMessage());
				} catch (OutOfMemoryError e) {
					Logger.warn(ImageLoader.class, e.getMessage());
					this.memoryCache.clear();
					System.gc();
				}
			} finally {
				// Covers a decode that returned null as well as both caught errors.
				if (bitmap == null) {
					cacheFile.delete();
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	private boolean ensureCacheDir() {
		// True when the directory already exists or was just created.
		return !this.cacheDir.exists() ? this.cacheDir.mkdirs() : true;
	}

	/**
	 * Synchronous lookup. An empty URL gives null, and a memory hit is returned directly. A disk
	 * hit is decoded and added to the memory cache. This method never downloads.
	 */
	public final Bitmap get(String url) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url)) {
			bitmap = null;
		} else {
			bitmap = (Bitmap) this.memoryCache.get(url);
			if (bitmap == null) {
				boolean ensured = ensureCacheDir();
				if (ensured) {
					// The cache file name is the URL's converted name plus .jpg; loadAsync and the
					// download task use the same name.
					File cacheFile = new File(this.cacheDir, AdUtils.toFileName(url) + ".jpg");
					bitmap = loadBitmap(cacheFile);
					if (bitmap != null) {
						this.memoryCache.put(url, bitmap);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Drops waiting callbacks and empties the memory cache; files on disk stay. Loads still in
	 * flight then fill the memory cache but notify no one.
	 */
	public final void clear() {
		this.pendingCallbacks.clear();
		this.memoryCache.clear();
	}

	/**
	 * Returns true only when the result was delivered at once from memory or a disk hit was
	 * posted. It returns false for an empty URL or a load still pending.
	 */
	public final boolean loadAsync(String url, int index, BitmapLoadCallback loadCallback) {
		boolean loaded;
		if (TextUtils.isEmpty(url)) {
			// An empty URL is reported at once as a null bitmap.
			if (loadCallback != null) {
				loadCallback.onBitmapLoaded(null, url, index);
			}
			loaded = false;
		} else {
			Bitmap bitmap = (Bitmap) this.memoryCache.get(url);
			// A memory hit without a callback falls through and is treated like a miss.
			if ((bitmap != null) && (loadCallback != null)) {
				loadCallback.onBitmapLoaded(bitmap, url, index);
				loaded = true;
			} else {
				// A load for this URL is already running, so only the callback is replaced and no
				// second download starts.
				if (this.pendingCallbacks.containsKey(url)) {
					this.pendingCallbacks.put(url, loadCallback);
					loaded = false;
				} else {
					this.pendingCallbacks.put(url, loadCallback);
					boolean ensured = ensureCacheDir();
					if (ensured) {
						File cacheFile = new File(this.cacheDir, AdUtils.toFileName(url) + ".jpg");
						// A disk hit is still delivered through the handler, so the callback runs
						// after this call returns rather than inside it.
						Bitmap bitmap2 = loadBitmap(cacheFile);
						if (bitmap2 != null) {
							Message message = this.handler.obtainMessage(1);
							message.obj = bitmap2;
							Bundle data = new Bundle();
							data.putString("imageUrl", url);
							data.putInt("itemId", index);
							message.setData(data);
							this.handler.sendMessage(message);
							return true;
						}
					}
					// Reached on a disk miss, a failed decode, or when the cache directory could
					// not be made.
					ImageDownloadTask task = new ImageDownloadTask(this);
					task.configure(this.handler, this.cacheDir, AdUtils.toFileName(url) + ".jpg", url, index);
					new Thread(task).start();
					loaded = false;
				}
			}
		}
		return loaded;
	}
}
