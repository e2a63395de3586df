/*
 * Binds each AdInfo offer to a recycled AppOfferItemView row and reacts to two kinds of
 * asynchronous results. Icons come from the shared ImageLoader cache. On a miss the row shows the
 * platform's default app icon, and the loader later calls onBitmapLoaded, which finds the row
 * again by its URL tag. Each bind reads DownloadManager to choose between the action button and a
 * spinning progress indicator. It then reads the activity's installed and rewarded checks to set
 * the button, points and hint. Clicks go to a fresh DownloadClickListener per bind, and finished
 * downloads come back through onComplete as a message on the activity's handler.
 */
package android.ad.appoffer;

import android.ad.AdInfo;
import android.ad.AdManager;
import android.ad.BitmapLoadCallback;
import android.ad.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * The {@link android.widget.ListAdapter} of listview
 *
 */
final class AppOfferAdapter extends ArrayAdapter<AdInfo> implements
        DownloadListener, BitmapLoadCallback {

    /**
     * Host activity; its listView, handler, showPoints flag and installed/rewarded checks are all
     * read while rows are bound.
     */
    final AOActivity activity;
    private Context context;
    /**
     * Decoded once in the constructor and shown for every row whose icon is not yet in the cache.
     */
    private Bitmap defaultIcon;

	public AppOfferAdapter(AOActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
		this.context = context;
		
		// default icon
        defaultIcon = BitmapFactory.decodeResource(activity.getResources(),
                android.R.drawable.sym_def_app_icon);
	}
	
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url, int position) {
        // getView tags each icon view with its image URL, so a recycled row that now shows another
        // offer no longer matches and keeps its own icon; if the row has scrolled away, no view is
        // found and the bitmap is dropped.
        ImageView v = (ImageView) activity.listView.findViewWithTag(url);
        if (v != null && bitmap != null) {
            v.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onComplete(File file) {
        // notify download completed
        Message msg = activity.handler.
                obtainMessage(3, file);
        // The file travels as the message object with what code 3, so the activity's handler acts
        // on the finished download on its own looper thread rather than on the thread that
        // reported completion.
        activity.handler.sendMessage(msg);
    }
    
    @Override
    public final int getCount() {
        int count = super.getCount();
        return count;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AdInfo item = getItem(position);
        View view;
        if (convertView == null) {
            view = new AppOfferItemView(activity, context);
        } else {
            view = convertView;
        }
        AppOfferItemView ai = (AppOfferItemView) view;

        // set background color
        if (position % 2 == 0) {
            // Rows alternate by position parity: even positions (0, 2, ...) get white and odd ones
            // the light blue-gray below. Both branches set a color so that a recycled row never
            // keeps the stripe from its old position.
            ai.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        } else {
            ai.setBackgroundColor(Color.rgb(0xee, 0xf2, 0xf7));
        }

        // load image async
        ai.iconView.setTag(item.imageUrl);
        // The tag set above must already be in place before the cache lookup, so that a load
        // finishing later can find this row.
        ImageLoader logo = AdManager.getInstance(
                activity.getApplicationContext()).getCache();

        // A cache hit is shown at once; a miss shows the default icon and asks the loader to fetch
        // the URL and call onBitmapLoaded on this adapter.
        Bitmap bm = logo.get(item.imageUrl);
        if (bm == null){
            bm = defaultIcon;
            logo.loadAsync(item.imageUrl, position, this);
        }
        ai.iconView.setImageBitmap(bm);
 
        ai.summaryText.setText(item.memo);
        ai.hintText.setText("\u514D\u8D39\u4E0B\u8F7D\u5E76\u5B89\u88C5\u4F7F\u7528\u53EF\u83B7" + item.sortOrder + "\u79EF\u5206");

        ai.titleText.setText(item.title);

        // While a download for this package runs, the button gives way to the spinning icon and
        // the percentage text. Otherwise the spinner's animation is cleared and the button is
        // shown again, because a recycled row may still be in the other state.
        if (DownloadManager.getInstance(getContext()).isDownloading(
                item.packageName)) {
            ai.actionButton.setVisibility(View.GONE);
            ai.progressIcon.setVisibility(View.VISIBLE);
            ai.progressText.setVisibility(View.VISIBLE);

            DownloadTask task = DownloadManager.getInstance(getContext())
                    .getTask(item.packageName);
            // Only a returned task updates the percentage; with no task the text keeps whatever it
            // showed before.
            if (task != null) {
                ai.progressText.setText("\u5DF2\u4E0B\u8F7D:"
                        + task.progress + "%");
            }

            // Checking for an existing animation keeps repeated binds from restarting the spin.
            // The pivot 16,16 is the centre of the 32 by 32 pixel progress icon; each turn takes
            // 500 ms, and a repeat count of -1 (Animation.INFINITE) keeps it spinning until
            // cleared.
            if (ai.progressIcon.getAnimation() == null) {
                RotateAnimation ra = new RotateAnimation(0, 360, 16, 16);
                ra.setDuration(500);
                ra.setRepeatCount(-1);
                ra.setInterpolator(new LinearInterpolator());
                ai.progressIcon.startAnimation(ra);
            }
        } else {
            ai.progressIcon.setAnimation(null);
            ai.progressIcon.setVisibility(View.GONE);
            ai.progressText.setVisibility(View.GONE);

            ai.actionButton.setVisibility(View.VISIBLE);
        }

        // The install state is applied after the download block and overrides it: an installed app
        // hides the button even if the download block just showed it. Each branch resets the
        // background drawable, because a recycled row may still carry the update drawable.
        if (activity.isInstalled(item.packageName)) {
            ai.actionButton.setVisibility(View.GONE);
            ai.actionButton.setText(activity.showPoints ? "\u514D\u8D39\u4E0B\u8F7D"
                    : "\u514D\u8D39\u4E0B\u8F7D");
            ai.actionButton.setBackgroundDrawable(ai.actionButton.background);
            ai.pointsText.setVisibility(View.GONE);
            ai.installedText.setText("\u5DF2\u5B89\u88C5");
            ai.installedText.setVisibility(View.VISIBLE);

            ai.hintText.setText("\u8BE5\u8F6F\u4EF6\u975E\u9996\u6B21\u5B89\u88C5\uFF0C\u65E0\u79EF\u5206");
        } else if (activity.isRewarded(item.packageName)) {
            ai.installedText.setVisibility(View.GONE);
            ai.pointsText.setVisibility(View.GONE);
            ai.actionButton.setText("\u514D\u8D39\u66F4\u65B0");
            ai.actionButton
                    .setBackgroundDrawable(ai.actionButton.updateDrawable);

            ai.hintText.setText("\u8BE5\u8F6F\u4EF6\u975E\u9996\u6B21\u5B89\u88C5\uFF0C\u65E0\u79EF\u5206");
        } else {
            ai.installedText.setVisibility(View.GONE);
            ai.pointsText.setText(item.sortOrder + "\u79EF\u5206");
            ai.pointsText.setVisibility(activity.showPoints ? View.VISIBLE
                    : View.GONE);

            ai.installedText.setVisibility(View.GONE);
            ai.actionButton.setText(activity.showPoints ? "\u514D\u8D39\u4E0B\u8F7D"
                    : "\u514D\u8D39\u4E0B\u8F7D");
            ai.actionButton.setBackgroundDrawable(ai.actionButton.background);
        }

        // A new listener on every bind ties the button to this position's current item; the
        // listener left on a recycled view would still point at its previous offer.
        ai.actionButton.setOnClickListener(new DownloadClickListener(this, item));

        return view;
    }
}
