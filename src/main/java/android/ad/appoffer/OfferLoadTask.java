/*
 * Fetches the offer list off the UI thread and reports a Boolean result back on the UI thread.
 */
package android.ad.appoffer;

import android.ad.AdListResult;
import android.ad.AdManager;
import android.ad.Logger;
import android.os.AsyncTask;
import android.view.View;

/**
 * Fetch data asynchronously
 *
 */
final class OfferLoadTask extends AsyncTask {
    
    final AOActivity activity;
    
    OfferLoadTask(AOActivity t) {
        this.activity = t;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        AdManager manager = AdManager.getInstance(activity.getApplicationContext());

        AdListResult result = manager.fetchAdList(activity.getApplicationContext());
        
        Boolean succ;
        // A successful response with zero ads counts as a failure and is not saved; otherwise the
        // list is saved together with its version.
        if (result.success && result.ads.size() > 0) {
            manager.getAdConfig(activity.getApplicationContext()).saveAdList(result.adVer, result.ads);

            succ = true;
            Logger.debug("true");
        } else {
            succ = false;
            Logger.debug("false");
        }
        return succ;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean succ = (Boolean) result;
        super.onPostExecute(succ);

        activity.layout.loadingBar.setVisibility(View.GONE);

        if (succ.booleanValue()) {
            activity.refreshList();
        } else {
            // When cached ads are already on screen, a failed fetch changes nothing; the retry
            // button only appears when there is no cache.
            if (!activity.hasCachedAds) {
                AOActivity.showRetry(activity);
            }
        }
    }

}
