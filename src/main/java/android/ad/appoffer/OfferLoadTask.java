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
    
    private OfferLoadTask(AOActivity t) {
        this.activity = t;
    }

    OfferLoadTask(AOActivity t, byte unused) {
        this(t);
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        AdManager task = AdManager.getInstance(activity.getApplicationContext());

        AdListResult result = task.fetchAdList(activity.getApplicationContext());
        
        Boolean succ;
        if (result.success && result.ads.size() > 0) {
            task.getAdConfig(activity.getApplicationContext()).saveAdList(result.adVer, result.ads);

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
            if (!activity.hasCachedAds) {
                AOActivity.showRetry(activity);
            }
        }
    }

}
