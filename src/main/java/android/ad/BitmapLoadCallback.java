package android.ad;

import android.graphics.Bitmap;

/**
 * Called either inline from loadAsync or later through ImageLoaderHandler. The bitmap is null when
 * the url is empty or the load failed.
 */
public abstract interface BitmapLoadCallback {
	/**
	 * 回调函数，参数中有加载好的图片
	 * @param bitmap 加载好的图片
	 * @param url 当前图片的URL，用于区分
	 * @param index 广告参数中的序号
	 */
	public abstract void onBitmapLoaded(Bitmap bitmap, String url, int index);
}
