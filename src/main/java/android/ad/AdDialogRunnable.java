/*
 * Builds and shows the full-screen ad dialog, and must run on the UI thread because it creates and
 * shows views. It inflates one pager page per ad image, from one to three pages. The first page
 * uses the passed bitmap; the other pages use the owner's file cache or an async load. It then
 * attaches a click listener to each page and sets up the page dots. It also schedules the delayed
 * show-close message and, when a finish delay is set, the first countdown tick on the owner's
 * handler. The dialog, the text view and the close image are stored on the owner so the handler
 * and the dismiss listener can reach them.
 */
package android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class AdDialogRunnable implements Runnable {
	final AdManager owner;
	final Activity activity;
	/**
	 * Number of pager pages to build; only 1, 2 and 3 add pages.
	 */
	final int imageCount;
	/**
	 * Already-decoded image for the first page.
	 */
	final Bitmap bitmap;
	/**
	 * Ad behind the first page; the later pages read adItems instead.
	 */
	final AdItem adItem;
	/**
	 * Indexed from 0; index 1, and index 2 for three pages, must exist when imageCount is 2 or 3.
	 */
	final ArrayList<AdItem> adItems;

	AdDialogRunnable(AdManager adManager, Activity activity, int imageCount, Bitmap bitmap, AdItem adItem, ArrayList<AdItem> adItems) {
		this.owner = adManager;
		this.activity = activity;
		this.imageCount = imageCount;
		this.bitmap = bitmap;
		this.adItem = adItem;
		this.adItems = adItems;
	}

	@Override
	public void run() {
		// A non-empty first-screen text is shown as a long toast before the dialog appears.
		if (!TextUtils.isEmpty(owner.getFirstScred())) {
			Toast.makeText(activity, owner.getFirstScred(), Toast.LENGTH_LONG).show();
		}
		
		// The translucent theme lets the layout's own background decide how much of the activity
		// shows through.
		owner.dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		// Layouts and ids are looked up by name in the host activity's package, so the app must
		// ship them; a name that is not found gives id 0.
		int layoutid = activity.getResources().getIdentifier("android_ad_scr_dialog_layout", "layout", activity.getPackageName());
		owner.dialog.setContentView(layoutid);
		int downloadid = activity.getResources().getIdentifier("rl_download_tips", "id", activity.getPackageName());
		int downloadbtnid = activity.getResources().getIdentifier("btn_dlg_download", "id", activity.getPackageName());
		LayoutInflater inflater = activity.getLayoutInflater();
		List<View> views = new ArrayList<View>();
		int layoutid1 = activity.getResources().getIdentifier("viewpagerLayout", "id", activity.getPackageName());
		ViewPager pager = (ViewPager) owner.dialog.findViewById(layoutid1);
		int imageid = activity.getResources().getIdentifier("android_ad_image", "layout", activity.getPackageName());

		//准备好3个页面
		View layout0 = inflater.inflate(imageid, null);
		// All three pages are always inflated, but only the first imageCount of them are added to
		// the pager below.
		View layout1 = inflater.inflate(imageid, null);
		View layout2 = inflater.inflate(imageid, null);

		// A count outside 1 to 3 leaves the page list empty.
		if (imageCount == 1) {
			views.add(layout0);
		} else if (imageCount == 2) {
			views.add(layout0);
			views.add(layout1);
		} else if (imageCount == 3) {
			views.add(layout0);
			views.add(layout1);
			views.add(layout2);
		}

		//准备好3个下面的小点
		int mDot0id = activity.getResources().getIdentifier("dlg_image_tips0", "id", activity.getPackageName());
		ImageView mDot0 = (ImageView) owner.dialog.findViewById(mDot0id);
		int mDot1id = activity.getResources().getIdentifier("dlg_image_tips1", "id", activity.getPackageName());
		ImageView mDot1 = (ImageView) owner.dialog.findViewById(mDot1id);
		int mDot2id = activity.getResources().getIdentifier("dlg_image_tips2", "id", activity.getPackageName());
		ImageView mDot2 = (ImageView) owner.dialog.findViewById(mDot2id);
		// Every dot starts visible; the count-specific branch below hides the unused ones.
		mDot0.setVisibility(View.VISIBLE);
		mDot1.setVisibility(View.VISIBLE);
		mDot2.setVisibility(View.VISIBLE);

		int imageviewid = activity.getResources().getIdentifier("image", "id", activity.getPackageName());
		// Page one always gets the passed bitmap and a listener bound to adItem, whatever the
		// count.
		ImageView imageView = (ImageView) layout0.findViewById(imageviewid);
		imageView.setImageBitmap(bitmap);
		RelativeLayout overLayout = (RelativeLayout) layout0.findViewById(downloadid);
		Button dowmloadbutton = (Button) layout0.findViewById(downloadbtnid);
		imageView.setOnClickListener(new AdFirstPageClickListener(this, overLayout, dowmloadbutton));

		// 每个页面的布局
		if (imageCount == 1) {
			mDot0.setVisibility(View.INVISIBLE);
			mDot1.setVisibility(View.INVISIBLE);
			mDot2.setVisibility(View.INVISIBLE);
		} else if (imageCount == 2) {
			mDot2.setVisibility(View.INVISIBLE);
			//取缓存
			Bitmap bitmapsecond = owner.fileCache.get(adItems.get(1).imageUrl);
			ImageView imageviewsecond = (ImageView) layout1.findViewById(imageviewid);
			if (bitmapsecond != null) {
				imageviewsecond.setImageBitmap(bitmapsecond);
			} else {
				//加载图片并缓存
				owner.fileCache.loadAsync(adItems.get(1).imageUrl, 1, new AdFirstPageImageCallback(this, imageviewsecond));
			}
			RelativeLayout overLayout1 = (RelativeLayout) layout1.findViewById(downloadid);
			Button dowmloadbutton1 = (Button) layout1.findViewById(downloadbtnid);
			imageviewsecond.setOnClickListener(new AdSecondPageClickListener(this, overLayout1, dowmloadbutton1));
		} else if (imageCount == 3) {
			//取缓存
			Bitmap bitmapsecond = owner.fileCache.get(adItems.get(1).imageUrl);
			ImageView imageviewsecond = (ImageView) layout1.findViewById(imageviewid);
			if (bitmapsecond != null) {
				imageviewsecond.setImageBitmap(bitmapsecond);
			} else {
				//加载图片并缓存
				owner.fileCache.loadAsync(adItems.get(1).imageUrl, 1, new AdSecondPageImageCallback(this, imageviewsecond));
			}
			RelativeLayout overLayout1 = (RelativeLayout) layout1.findViewById(downloadid);
			Button dowmloadbutton1 = (Button) layout1.findViewById(downloadbtnid);
			imageviewsecond.setOnClickListener(new AdThirdPageClickListener(this, overLayout1, dowmloadbutton1));

			ImageView imageviewthird = (ImageView) layout2.findViewById(imageviewid);
			Bitmap bitmapthird = owner.fileCache.get(adItems.get(2).imageUrl);
			if (bitmapthird != null) {
				imageviewthird.setImageBitmap(bitmapthird);
			} else {
				//加载图片并缓存
				owner.fileCache.loadAsync(adItems.get(2).imageUrl, 2, new AdThirdPageImageCallback(this, imageviewthird));
			}
			RelativeLayout overLayout2 = (RelativeLayout) layout2.findViewById(downloadid);
			Button dowmloadbutton2 = (Button) layout2.findViewById(downloadbtnid);
			imageviewthird.setOnClickListener(new AdFourthPageClickListener(this, overLayout2, dowmloadbutton2));
		}

		// The first dot starts selected to match page 0; the change listener moves the selection
		// as the user swipes.
		mDot0.setSelected(true);
		pager.setAdapter(new ImagePagerAdapter(views));
		pager.setOnPageChangeListener(new AdPageChangeListener(this, mDot0, mDot1, mDot2));

		int textIdId = activity.getResources().getIdentifier("txt_time", "id", activity.getPackageName());
		owner.textView = (TextView) owner.dialog.findViewById(textIdId);
		int dismissId = activity.getResources().getIdentifier("dismiss", "id", activity.getPackageName());
		// The close image stays invisible until the show-close message arrives one second later.
		owner.imageView = (ImageView) owner.dialog.findViewById(dismissId);
		owner.imageView.setVisibility(View.INVISIBLE);
		Message msg = new Message();
		msg.what = owner.showCloseMessage;
		owner.handler.sendMessageDelayed(msg, 1000);
		owner.imageView.setOnClickListener(new AdCloseClickListener(this));

		int parentId = activity.getResources().getIdentifier("dlg_parent", "id", activity.getPackageName());
		RelativeLayout parentlLayout = (RelativeLayout) owner.dialog.findViewById(parentId);
		// An alpha of 1 * 255 = 255 makes the parent background fully opaque.
		parentlLayout.getBackground().setAlpha((int) (1 * 255));// 定义透明度

		// Cancelling with the back key also counts as a dismiss, so the dismiss listener's cleanup
		// runs then too.
		owner.dialog.setCancelable(true);
		owner.dialog.setOnDismissListener(new AdDialogDismissListener(this));

		// Showing can throw, for example when the activity's window is gone. The error is only
		// logged, and no countdown is started.
		try {
			owner.dialog.show();
			// A delay of -1 means no countdown. Any other delay is in milliseconds and truncated
			// to whole seconds: for example, 5500 becomes 5. That value is shown at once and
			// passed as arg1 of the first tick one second later.
			long delay = owner.getFinishDelay();
			if (delay != -1) {
				owner.textView.setVisibility(View.VISIBLE);
				int idelay = (int) (delay / 1000);
				owner.textView.setText("剩余" + idelay + "秒");
				Message msg2 = new Message();
				msg2.what = owner.countdownMessage;
				msg2.arg1 = idelay;
				owner.handler.sendMessageDelayed(msg2, 1000);
			} else {
				owner.textView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Logger.debug(e.getMessage());
			e.printStackTrace();
		}
	}
}
