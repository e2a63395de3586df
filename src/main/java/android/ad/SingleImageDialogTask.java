/*
 * Builds and shows the single-image exit dialog, picking the portrait or landscape layout from the
 * current orientation and storing the dialog in the owner's shared dialog field. The ad image
 * comes from the bitmap passed in or from an async file-cache load, and owner.singleImageLoaded
 * tells ImageClickListener whether taps may act. The exit, cancel and offer-wall buttons and the
 * dismiss listener reach the owner, activity and item through this task. It creates and shows
 * views, so it needs the Android UI thread.
 */
package android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 单张图片插页广告弹框任务
 *
 */
final class SingleImageDialogTask implements Runnable {

	final Activity activity;
	final Bitmap bitmap;
	final AdItem item;
	final AdManager owner;

	SingleImageDialogTask(AdManager ad, Activity ac, Bitmap bmp, AdItem adItem) {
		
		this.owner = ad;
		this.activity = ac;
		this.bitmap = bmp;
		this.item = adItem;
		
	}
	
	public void run() {
		
		if (!TextUtils.isEmpty(AdManager.getScrMsg(owner))) {
			Toast.makeText(activity, AdManager.getScrMsg(owner), Toast.LENGTH_LONG).show();
		}
		
		int relativeLayoutId = activity.getResources().getIdentifier(
				"rl_download_tips", "id", activity.getPackageName());
		int tipsBtnId = activity.getResources().getIdentifier(
				"btn_dlg_download", "id", activity.getPackageName());

		// Portrait is the default layout; landscape only swaps the layout id, while the dialog
		// stays the same titled dialog in both orientations.
		int landScapeLayout = activity.getResources().getIdentifier(
				"android_ad_exit_scr_dialog_layout_portrait", "layout", activity.getPackageName());
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landScapeLayout = activity.getResources().getIdentifier(
					"android_ad_exit_scr_dialog_layout_landscape", "layout",
					activity.getPackageName());
		}
		owner.dialog = new Dialog(activity);
		owner.dialog.setTitle("确定退出软件吗?");
		owner.dialog.setContentView(landScapeLayout);
		// These lookups must follow setContentView, since they search the dialog's content for the
		// tip layout and its button.
		final RelativeLayout rl = (RelativeLayout) owner.dialog
				.findViewById(relativeLayoutId);
		Button btn = (Button) owner.dialog.findViewById(tipsBtnId);
		/*
		 * 插入确认按钮旁边的广告图片
		 */
		int scrImageId = activity.getResources().getIdentifier("scrImage",
				"id", activity.getPackageName());
		final ImageView iv = (ImageView) owner.dialog.findViewById(scrImageId);
		// A ready bitmap records the item's package through saveLastScred and enables taps now;
		// otherwise SingleImageLoadCallback does the same once a non-null bitmap arrives.
		if (bitmap != null) {
			owner.saveLastScred(item.packageName);
			owner.singleImageLoaded = true;
			iv.setImageBitmap(bitmap);
		} else {
			owner.singleImageLoaded = false;
			owner.fileCache.loadAsync(item.imageUrl, 1,
					new SingleImageLoadCallback(this, iv));
		}
		
		// The tip layout and button go to the image listener, which acts only after
		// singleImageLoaded is true.
		iv.setOnClickListener(new ImageClickListener(this, rl, btn));
		
		int btn0IdInt = activity.getResources().getIdentifier("btn0",
				"id", activity.getPackageName());
		Button btn0 = (Button) owner.dialog.findViewById(btn0IdInt);
		// btn0 exits, btn1 cancels and btn2 opens the offer wall, passing codes 0, 1 and 2 to the
		// exit callback when one is set.
		btn0.setOnClickListener(new ExitClickListener(this));

		int btn1IdInt = activity.getResources().getIdentifier("btn1",
				"id", activity.getPackageName());
		Button btn1 = (Button) owner.dialog.findViewById(btn1IdInt);
		btn1.setOnClickListener(new CancelClickListener(this));

		int btn2IdInt = activity.getResources().getIdentifier("btn2",
				"id", activity.getPackageName());
		Button btn2 = (Button) owner.dialog.findViewById(btn2IdInt);
		btn2.setOnClickListener(new OfferWallClickListener(this));

		// 设置为true，用户可以通过返回键取消对话框显示
		owner.dialog.setCancelable(true);
		/*
		 * 广告弹框消失的回调函数，可以用于做一些事情
		 */
		owner.dialog.setOnDismissListener(new SingleDismissListener(this));

		//捕获可能出现的异常
		try{
			// Exceptions from show are logged and printed instead of thrown, so run returns
			// normally and owner.dialog keeps the dialog.
			owner.dialog.show();
		}catch (Exception e) {
			Logger.debug(e.getMessage());
			e.printStackTrace();
		}
	}
	
}
