/*
 * Turns a click on an offer's button into a download of that offer. It chooses a points value and
 * a target directory, then asks the adapter to redraw its rows.
 */
package android.ad.appoffer;

import android.ad.AdInfo;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Starts the download of an offer when its button is clicked.
 * 
 */
final class DownloadClickListener implements View.OnClickListener {
    /**
     * The corresponding {@link AdInfo}
     */
    final AdInfo item;
    /**
     * The corresponding {@link AppOfferAdapter}
     */
    final AppOfferAdapter adapter;
    
    DownloadClickListener(AppOfferAdapter a, AdInfo i) {
        this.adapter = a;
        this.item = i;
    }
    
    @Override
    public final void onClick(View v) {
        int score;
        // The score passed on: with points shown, a rewarded offer gives 0 and a fresh one its
        // sortOrder (for example 50); without points it is -2 for rewarded offers and -1 for fresh
        // ones.
        if (adapter.activity.isRewarded(item.packageName)) {
            score = adapter.activity.showPoints ? 0 : -2;
        } else {
            score = adapter.activity.showPoints ? item.sortOrder : -1;
        }
        // Downloads go to a download folder on external storage when that storage is mounted,
        // otherwise to the app's cache directory.
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mounted) {
            AOActivity.startOfferDownload(adapter.activity, item.id, item.link, item.title,
                    item.packageName, new File(Environment
                            .getExternalStorageDirectory(), "download"),
                    score, item.message);
        } else {
            AOActivity.startOfferDownload(adapter.activity, item.id, item.link, item.title,
                    item.packageName, adapter.activity.getCacheDir(),
                    score, item.message);
        }

        adapter.notifyDataSetChanged();
    }
}
