/*
 * Runs screen-ad requests that arrive as intents, on the IntentService worker thread, and picks a
 * path by the "mode" extra. Modes 8 and 10 build adList from the current local ad plus up to two
 * following ones, prefetch any missing images into the AdManager cache, and then hand the list to
 * AdManager for display. Mode 9 shows a single ad, and mode 7 refreshes the stored ads and their
 * version. When mode 8's lead image is not cached, display waits for onBitmapLoaded, which reads
 * the same adList field. That field is therefore shared between the intent path and the load
 * callback.
 */
package android.ad;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

public class AService extends IntentService implements BitmapLoadCallback {

    /**
     * These mode codes are compared against the "mode" extra in onHandleIntent. An intent without
     * that extra reads as 0, matches none of them, and is ignored.
     */
    private static final int MODE_UPDATE_SCR_AD = 7; // "scrVer"
    private static final int MODE_SCR_AD = 8;
    private static final int MODE_SCR_AD_SINGLE = 9;
    private static final int MODE_SCR_AD_TRIPLE = 10;

    /**
     * Holds the ads for the current display, with the lead ad first. Modes 8 and 10 clear and
     * refill it, and onBitmapLoaded reads it again after an async image load finishes.
     */
    ArrayList adList = new ArrayList();// 展示的广告列表

    public AService() {
        // The name passed to IntentService only labels its worker thread, here using AdManager's
        // class name.
        super(AdManager.class.getName());
    }

    public AService(String name) {
        super(name);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String imageUrl, int index) {
        // Only a non-null bitmap with index 0 leads to display. Mode 8 passes 0 to loadAsync for
        // the lead image, while prefetches pass -1 with no callback, so they never arrive here.
        if (bitmap != null) {
            switch (index) {
                case 0:// 3个广告
                    // A later mode 8 or 10 intent may have cleared adList between the load request
                    // and this callback. With no entries, nothing is shown.
                    if (adList == null || adList.size() == 0) {
                        break;
                    }
                    AdItem item = (AdItem) adList.get(0);
                    if (item == null) {
                        Logger.warn("no screen ad");
                        break;
                    }
                    AdManager.getInstance(getApplicationContext()).showAdList(bitmap,
                            adList);
                    break;
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int mode = intent.getIntExtra("mode", 0);
        Logger.debug(getClass(), "onHandleIntent:" + mode);
        if (mode == MODE_SCR_AD) {
            Context ctx = getApplicationContext();
            // Each display mode returns early when screen ads are disabled, before adList is
            // touched.
            if (!AdManager.getInstance(ctx).isScrAdEnabled()) {
                return;
            }
            // Clearing first keeps ads gathered by an earlier intent out of this display.
            adList.clear();
            AdItem item = AdManager.getInstance(ctx).nextLocalScr();// 获取当前广告

            if (item == null) {
                Logger.warn("no scr ad");
            } else {
                adList.add(item);
                // The follow-up ads only get their images prefetched, with index -1 and no
                // callback. They are added to adList whether or not their image is cached and even
                // when the URL is empty.
                AdItem first = AdManager.getInstance(ctx).nextLocalScrFromFirst();;// 获取下一个广告
                if (first != null) {
                    if (!TextUtils.isEmpty(first.imageUrl)) {
                        Bitmap bitmap = AdManager.getInstance(this).getCache().get(first.imageUrl);
                        if (bitmap == null) {
                            AdManager.getInstance(this).getCache().loadAsync(first.imageUrl, -1, null);
                        }
                    }
                    adList.add(first);
                }
                AdItem second = AdManager.getInstance(ctx).nextLocalScrFromFirst();;// 获取下一个广告
                if (second != null) {
                    if (!TextUtils.isEmpty(second.imageUrl)) {
                        Bitmap bitmap = AdManager.getInstance(this).getCache().get(second.imageUrl);
                        if (bitmap == null) {
                            AdManager.getInstance(this).getCache().loadAsync(second.imageUrl, -1, null);
                        }
                    }
                    adList.add(second);
                }
                // Display depends only on the lead ad's image. If it is cached, the list is shown
                // now. Otherwise the image is loaded with index 0 and this service as callback,
                // and onBitmapLoaded shows the list later. An empty lead URL shows nothing.
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    Bitmap bitmap = AdManager.getInstance(this).getCache().get(item.imageUrl);
                    if (bitmap != null) {
                        AdManager.getInstance(getApplicationContext()).showAdList(bitmap, adList);
                    } else {
                        AdManager.getInstance(this).getCache().loadAsync(item.imageUrl, 0, this);
                    }
                }
            }
        } else if (mode == MODE_UPDATE_SCR_AD) {
            // 如果服务器广告有更新
            int ver = intent.getIntExtra("scrVer", 0);
            // ver defaults to 0 when the intent has no scrVer extra. The log line pairs the stored
            // version with the incoming one.
            Logger.debug("scrVer:" + AdManager.getInstance(getApplicationContext()).getScrAdVer() + "/" + ver);
            // The last-shown record is reset and the new version stored only when updateScrAd
            // returns true. A false result keeps the old version.
            if (AdManager.getInstance(getApplicationContext()).updateScrAd()) {
                AdManager.getInstance(getApplicationContext()).saveLastScred(null);
                AdManager.getInstance(getApplicationContext()).setScrAdVer(ver);
            }
        } else if (mode == MODE_SCR_AD_SINGLE) {
            Context ctx = getApplicationContext();
            if (!AdManager.getInstance(ctx).isScrAdEnabled()) {
                return;
            }
            // Mode 9 leaves adList alone and shows the current ad directly.
            AdItem item = AdManager.getInstance(ctx).nextLocalScr();// 获取当前广告

            if (item == null) {
                Logger.warn("no scr ad");
            } else {
                // Unlike mode 8, a missing image is not loaded here; showSingleScrAd receives null
                // instead. An empty image URL shows nothing.
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    Bitmap bitmap = AdManager.getInstance(this).getCache().get(item.imageUrl);
                    if (bitmap != null) {
                        AdManager.getInstance(getApplicationContext()).showSingleScrAd(bitmap, item);
                    } else {
                        AdManager.getInstance(getApplicationContext()).showSingleScrAd(null, item);
                    }
                }
            }
        } else if (mode == MODE_SCR_AD_TRIPLE) {
            Context ctx = getApplicationContext();
            if (!AdManager.getInstance(ctx).isScrAdEnabled()) {
                return;
            }
            // Mode 10 builds adList the same way as mode 8 but never waits for the lead image.
            adList.clear();
            AdItem item = AdManager.getInstance(ctx).nextLocalScr();// 获取当前广告

            if (item == null) {
                Logger.warn("no scr ad");
            } else {
                adList.add(item);
                AdItem first = AdManager.getInstance(ctx).nextLocalScrFromFirst();;// 获取下一个广告
                if (first != null) {
                    if (!TextUtils.isEmpty(first.imageUrl)) {
                        Bitmap bitmap = AdManager.getInstance(this).getCache().get(first.imageUrl);
                        if (bitmap == null) {
                            AdManager.getInstance(this).getCache().loadAsync(first.imageUrl, -1, null);
                        }
                    }
                    adList.add(first);
                }
                AdItem second = AdManager.getInstance(ctx).nextLocalScrFromFirst();;// 获取下一个广告
                if (second != null) {
                    if (!TextUtils.isEmpty(second.imageUrl)) {
                        Bitmap bitmap = AdManager.getInstance(this).getCache().get(second.imageUrl);
                        if (bitmap == null) {
                            AdManager.getInstance(this).getCache().loadAsync(second.imageUrl, -1, null);
                        }
                    }
                    adList.add(second);
                }
                // Passes either the cached lead bitmap or null to showScrAds. There is no async
                // load, so onBitmapLoaded is not involved.
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    Bitmap bitmap = AdManager.getInstance(this).getCache().get(item.imageUrl);
                    if (bitmap != null) {
                        AdManager.getInstance(getApplicationContext()).showScrAds(bitmap, adList);
                    } else {
                        AdManager.getInstance(getApplicationContext()).showScrAds(null, adList);
                    }
                }
            }
        }
    }
}
