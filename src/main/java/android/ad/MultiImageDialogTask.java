/*
 * Builds and shows the multi-image exit dialog, storing it in the manager's shared dialog field;
 * it creates and shows views, so it needs the Android UI thread. It adds one page per ad item, up
 * to three, to a ViewPager with three indicator dots, fills each page's image from the bitmap
 * passed in, the file cache or an async load, and gives each page its own click listener. The
 * manager's first, second and third image-loaded flags record which pages have an image. The exit,
 * cancel and offer-wall buttons and the dismiss listener reach the manager and activity through
 * this task.
 */
package android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张滑动图片插页广告弹框任务
 *
 */
final class MultiImageDialogTask implements Runnable {
	
	final Activity activity;
	final ArrayList adItems;
	final Bitmap bitmap;
	final AdItem item;
	final AdManager manager;

	MultiImageDialogTask(AdManager am, Activity ac, ArrayList al,
			Bitmap bmp, AdItem adItem){
		manager = am;
		activity = ac;
		adItems = al;
		bitmap = bmp;
		item = adItem;
		
	}
	
	public void run() {
		
		// A non-empty message from AdManager.getScrMsg is toasted before the dialog appears; a
		// null or empty one shows nothing.
		if (!TextUtils.isEmpty(AdManager.getScrMsg(manager))) {
			Toast.makeText(activity, AdManager.getScrMsg(manager), Toast.LENGTH_LONG).show();
		}
		manager.dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		// Starts as the portrait layout id and is replaced only in landscape, so any other
		// orientation value uses the portrait layout.
		int landScapeLayout = activity
				.getResources()
				.getIdentifier(
						"android_ad_new_exit_scr_dialog_layout_portrait",
						"layout", activity.getPackageName());
		// Landscape gets a translucent dialog with no title; any other orientation gets a default
		// dialog titled with the exit question, and either one replaces the dialog created just
		// above.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			manager.dialog = new Dialog(activity, android.R.style.Theme_Translucent);
			landScapeLayout = activity
					.getResources()
					.getIdentifier(
							"android_ad_new_exit_scr_dialog_layout_landscape",
							"layout", activity.getPackageName());
		}else{
			manager.dialog = new Dialog(activity);
			manager.dialog.setTitle("确定退出软件吗?");
		}
		// The content must be set before the manager.dialog.findViewById calls below, or the
		// pager, dots and buttons would not be found.
		manager.dialog.setContentView(landScapeLayout);
		int relativeLayoutId = activity.getResources().getIdentifier(
				"rl_download_tips", "id", activity.getPackageName());
		int tipsBtnId = activity.getResources().getIdentifier(
				"btn_dlg_download", "id", activity.getPackageName());
		
		LayoutInflater mInflater = activity.getLayoutInflater();
		List<View> viewlist = new ArrayList<View>();
		
		int viewpagerLayoutId = activity.getResources().getIdentifier(
				"viewpagerLayout", "id", activity.getPackageName());
		ViewPager vp = (ViewPager) manager.dialog.findViewById(viewpagerLayoutId);
		// Three pages are always inflated from the same image-page layout, but only as many as
		// there are ad items are added to the pager.
		int p=activity.getResources().getIdentifier("android_ad_image", "layout", activity.getPackageName());
		View v0 = mInflater.inflate(p, null);
		View v1 = mInflater.inflate(p, null);
		View v2 = mInflater.inflate(p,null);
		// For example, two ad items give viewlist [v0, v1]; a count other than one, two or three
		// leaves the list empty.
		if(adItems.size()==1){
			viewlist.add(v0);
		}else if(adItems.size()==2){
			viewlist.add(v0);
			viewlist.add(v1);
		}else if(adItems.size()==3){
			viewlist.add(v0);
			viewlist.add(v1);
			viewlist.add(v2);
		}
		/**
		 * 滑动插页广告小圆点
		 */
		int p0id=activity.getResources().getIdentifier("dlg_image_tips0", "id", activity.getPackageName());
		// All three dots are made visible here; the size checks further down hide the ones that
		// have no page.
		final ImageView  tips0 = (ImageView) manager.dialog.findViewById(p0id);
		int p1id=activity.getResources().getIdentifier("dlg_image_tips1", "id", activity.getPackageName());
		final ImageView  tips1 = (ImageView) manager.dialog.findViewById(p1id);
		int p2id=activity.getResources().getIdentifier("dlg_image_tips2", "id", activity.getPackageName());
		final ImageView  tips2 = (ImageView) manager.dialog.findViewById(p2id);
		tips0.setVisibility(View.VISIBLE);
		tips1.setVisibility(View.VISIBLE);
		tips2.setVisibility(View.VISIBLE);
		
		
		
		/*
		 * 插入确认按钮旁边的广告图片
		 */
		int imgid=activity.getResources().getIdentifier("image", "id", activity.getPackageName());
		// Page views are inflated apart from the dialog, so the image, tip layout and tip button
		// are looked up on each page view rather than on the dialog.
		final ImageView image = (ImageView) v0.findViewById(imgid);
		
		// A ready bitmap for the first page records the item's package through saveLastScred and
		// enables taps at once; otherwise firstImageLoaded stays false until
		// MultiImageLoadCallback receives a non-null bitmap.
		if (bitmap != null) {
			manager.saveLastScred(item.packageName);
			manager.firstImageLoaded = true;
			image.setImageBitmap(bitmap);
		} else {
			manager.firstImageLoaded = false;
			manager.fileCache.loadAsync(item.imageUrl, 0,
					new MultiImageLoadCallback(this, image));
		}
		final RelativeLayout rl = (RelativeLayout) v0
				.findViewById(relativeLayoutId);
		Button btn = (Button) v0.findViewById(tipsBtnId);
		image.setOnClickListener(new MultiImageClickListener(this, rl, btn));
			
		// One item hides all three dots, two hide only the third, and three keep all of them
		// visible.
		if(adItems.size()==1){
			tips0.setVisibility(View.INVISIBLE);
			tips1.setVisibility(View.INVISIBLE);
			tips2.setVisibility(View.INVISIBLE);
		}else if(adItems.size()==2){
			tips2.setVisibility(View.INVISIBLE);
			// Later pages try the file cache first; on a miss the page's loaded flag is cleared
			// and an async load starts with page index 1 or 2 and a page-specific callback.
			Bitmap bitmap = manager.fileCache.get(((AdItem)adItems.get(1)).imageUrl);
			final View sliding1=v1;
			final ImageView imageView = (ImageView)sliding1.findViewById(imgid);
			if(bitmap!=null){
				manager.secondImageLoaded = true;
				imageView.setImageBitmap(bitmap);
			}else{
				manager.secondImageLoaded = false;
				manager.fileCache.loadAsync(((AdItem)adItems.get(1)).imageUrl, 1, new Slot0ImageCallback(this, imageView));
			}
			RelativeLayout relativeLayout = (RelativeLayout)sliding1.findViewById(relativeLayoutId);
			Button button = (Button) sliding1.findViewById(tipsBtnId);
			imageView.setOnClickListener(new Slot0ButtonClickListener(this, relativeLayout, button));
		}else if(adItems.size() == 3){
			// With three items the second page uses Slot0ImageLoader and
			// Slot0ButtonClickListenerAlt, unlike the two-item case, while the third page uses the
			// Slot1 callback and click listener.
			Bitmap bitmap1 = manager.fileCache.get(((AdItem)adItems.get(1)).imageUrl);
			final View sliding1 = v1;
			final ImageView imageView1 = (ImageView)sliding1.findViewById(imgid);
			if(bitmap1!=null){
				manager.secondImageLoaded = true;
				imageView1.setImageBitmap(bitmap1);
			}else{
				manager.secondImageLoaded = false;
				manager.fileCache.loadAsync(((AdItem)adItems.get(1)).imageUrl, 1, new Slot0ImageLoader(this, imageView1));
			}
			RelativeLayout relativeLayout = (RelativeLayout)sliding1.findViewById(relativeLayoutId);
			Button button = (Button)sliding1.findViewById(tipsBtnId);
			imageView1.setOnClickListener(new Slot0ButtonClickListenerAlt(this, relativeLayout, button));
			
			View sliding2 = v2;
			final ImageView imageView2 = (ImageView)sliding2.findViewById(imgid);
			Bitmap bitmap2 = manager.fileCache.get(((AdItem)adItems.get(2)).imageUrl);
			if(bitmap2!=null){
				manager.thirdImageLoaded = true;
				imageView2.setImageBitmap(bitmap2);
			}else{
				manager.thirdImageLoaded = false;
				manager.fileCache.loadAsync(((AdItem)adItems.get(2)).imageUrl, 2, new Slot1ImageCallback(this, imageView2));
			}
			RelativeLayout relativeLayout2 = (RelativeLayout)sliding2.findViewById(relativeLayoutId);
			Button button2 = (Button)sliding2.findViewById(tipsBtnId);
			imageView2.setOnClickListener(new Slot1ButtonClickListener(this, relativeLayout2, button2));
		} 
		/**
		 * 默认初始位置的小圆点
		 */
		tips0.setSelected(true);
		
		//给ImagePagerAdapter传递数据	
		ImagePagerAdapter mPagerAdapter = new ImagePagerAdapter(viewlist);
		// The pager shows only the views collected in viewlist; the page-change listener set next
		// receives this task and all three dots.
		vp.setAdapter(mPagerAdapter);
		/**
		 * 滑动广告监听器
		 */
		vp.setOnPageChangeListener(new PageIndicatorListener(this, tips0, tips1, tips2));
		
		int btn0IdInt = activity.getResources().getIdentifier("btn0",
				"id", activity.getPackageName());
		Button btn0 = (Button) manager.dialog.findViewById(btn0IdInt);
		// Per the listener classes, btn0 exits, btn1 cancels and btn2 opens the offer wall,
		// passing codes 0, 1 and 2 to the exit callback when one is set.
		btn0.setOnClickListener(new MultiExitClickListener(this));

		int btn1IdInt = activity.getResources().getIdentifier("btn1",
				"id", activity.getPackageName());
		Button btn1 = (Button) manager.dialog.findViewById(btn1IdInt);
		btn1.setOnClickListener(new MultiCancelClickListener(this));

		int btn2IdInt = activity.getResources().getIdentifier("btn2",
				"id", activity.getPackageName());
		Button btn2 = (Button) manager.dialog.findViewById(btn2IdInt);
		btn2.setOnClickListener(new MultiOfferWallClickListener(this));

		// 设置为true，用户可以通过返回键取消对话框显示
		manager.dialog.setCancelable(true);
		/*
		 * 广告弹框消失的回调函数，可以用于做一些事情
		 */
		manager.dialog.setOnDismissListener(new MultiDismissListener(this));

		//捕获可能出现的异常
		try {
			// A failing show is logged through Logger.debug and its stack trace printed, so run
			// returns normally and manager.dialog still holds the dialog.
			manager.dialog.show();
		} catch (Exception e) {
			Logger.debug(e.getMessage());
			e.printStackTrace();
		}
	}
	
}
