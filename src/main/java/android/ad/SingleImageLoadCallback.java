/*
 * Async load callback for the single-image dialog: a non-null bitmap records the task item's
 * package through saveLastScred, sets singleImageLoaded so taps take effect, and shows the image;
 * a null bitmap changes nothing.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 为单张图片插页广告弹框任务设置的异步图片加载回调
 *
 */
final class SingleImageLoadCallback implements BitmapLoadCallback {

	private final SingleImageDialogTask parent;
	private final ImageView iv;
	
	SingleImageLoadCallback(SingleImageDialogTask sidt, ImageView imgV) {
		
		parent = sidt;
		iv = imgV;
		
	}
	
	@Override
	public void onBitmapLoaded(Bitmap b, String url, int i) {
		if (b != null) {
			parent.owner.saveLastScred(parent.item.packageName);
			parent.owner.singleImageLoaded = true;
			iv.setImageBitmap(b);
		}
	}
	
}
