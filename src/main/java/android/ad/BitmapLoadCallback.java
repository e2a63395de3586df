package android.ad;

import android.graphics.Bitmap;

public abstract interface BitmapLoadCallback {
	/**
	 * 回调函数，参数中有加载好的图片
	 * @param paramBitmap 加载好的图片
	 * @param paramString 当前图片的URL，用于区分
	 * @param paramInt 广告参数中的序号
	 */
	public abstract void onBitmapLoaded(Bitmap paramBitmap, String paramString, int paramInt);
}
