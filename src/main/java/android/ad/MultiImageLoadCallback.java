/*
 * Async load callback for the first page of the multi-image dialog: a non-null bitmap records the
 * task item's package through saveLastScred, sets firstImageLoaded so taps take effect, and shows
 * the image; a null bitmap changes nothing.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 为多张图片插页广告弹框任务设置的异步图片加载回调
 *
 */
final class MultiImageLoadCallback implements BitmapLoadCallback {

	private final MultiImageDialogTask parent;
	private final ImageView iv;
	
	MultiImageLoadCallback(MultiImageDialogTask midt, ImageView imgV) {
		
		parent = midt;
		iv = imgV;
		
	}
	
	
	@Override
	public void onBitmapLoaded(Bitmap b, String url, int i) {
		if (b != null) {
			parent.manager.saveLastScred(parent.item.packageName);
			parent.manager.firstImageLoaded = true;
			iv.setImageBitmap(b);
		}
	}
	
}
