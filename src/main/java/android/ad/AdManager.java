/*
 * Runs an ad client as a process-wide singleton that keeps the first context it is given, an image
 * cache, and settings and rotation state in the "AdConfig" preferences. fetchOffers checks that
 * required permissions are granted, then starts UpdateCheckThread with an UpdateCheckTask. The
 * static checkUpdate reads version numbers and switches from the server, stores them, reports a
 * status code to the listener, refreshes the ad list and asks AService to refresh screen ads when
 * their versions are newer. Showing a screen ad takes two halves: showScrAd or showExitScrAd set
 * scrAding, keep the activity weakly and start AService, and later showAdList, showScrAds or
 * showSingleScrAd clear the flag and post a dialog task to that activity's UI thread. Screen ads
 * cached in scr.json rotate through nextLocalScr and nextLocalScrFromFirst, which skip installed
 * packages and track their position by package name in preferences.
 */
package android.ad;

import android.ad.appoffer.AOActivity;
import android.ad.appoffer.DownloadManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    /**
     * Created lazily by getInstance. The context passed on that first call is the one every later
     * call uses.
     */
    private static AdManager instance = null;
    public static boolean showAdFlag = true;
    /**
     * Weak, so a pending screen ad does not keep a closed activity alive. It stays null until
     * showScrAd or showExitScrAd runs, and the show methods read it only while scrAding is true,
     * which only those two methods set.
     */
    private WeakReference activityRef;
    ImageView imageView;
    TextView textView;
    ExitCallback exitCallback;
    boolean firstImageLoaded;
    boolean secondImageLoaded;
    boolean singleImageLoaded;
    boolean thirdImageLoaded;
    /**
     * True from the moment a screen ad is requested from AService until one is shown or the
     * request is dropped. The show methods act only while it is true and clear it first, so a late
     * or repeated result is ignored.
     */
    boolean scrAding = false;
    Dialog dialog = null;
    int countdownMessage = 75136;
    int showCloseMessage = 75137;
    /**
     * updateScrAd appends the ads id to this base.
     */
    public String scrListUrl = "http://ads.example/json/scrls.jsp?cid=";
    /**
     * reportError appends the app id, a type and the message to this base.
     */
    public String errorUrl = "http://ads.example/json/error.jsp?";
    UpdateCheckListener updateCheckListener = null;
    /**
     * Filled by checkUpdate. The update dialog and its download button read it afterwards.
     */
    UpdateInfo updateInfo = new UpdateInfo();
    /**
     * Built on first use by getAdConfig.
     */
    private AdConfigPrefs adConfig = null;
    Handler handler = new AdCountdownHandler(this);
    Context context;
    private SharedPreferences appListPrefs;
    /**
     * Rooted at "/.ads" on external storage, or at the app cache directory when that folder cannot
     * be created.
     */
    ImageLoader fileCache;

    private AdManager(Context context) {
        Logger.info("AppConnect Version:2.2_R");
        Logger.info("MAIN_ADS_ID:" + AdUtils.getAdsId(context));
        Logger.info("MAIN_APP_ID:" + AdUtils.getAppId(context));
        Logger.info("MAIN_ADS_CHANNEL:" + AdUtils.getChannel(context));
        new HandlerThread("Android.ad").start();
        this.context = context;
        // Each package gets its own preference file. recordInstalledApps fills it with package
        // names.
        this.appListPrefs = context.getSharedPreferences("applist_" + context.getPackageName(), 0);
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.ads");
        if (!file.exists()) {
            file.mkdirs();
        }
        // mkdirs can fail, for example when no external storage is present, so the folder is
        // checked again before the cache falls back to the internal cache directory.
        if (file.exists()) {
            this.fileCache = new ImageLoader(context, file);
        } else {
            this.fileCache = new ImageLoader(context, context.getCacheDir());
        }
        // Runs in the constructor, so the installed-app snapshot is taken once per process.
        recordInstalledApps();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Calls after the first
     * ignore their context argument.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /* Queries the server for app, ad and screen ad versions and stores the switches it returns. */
    static void checkUpdate(AdManager manager, Context context) {
        // With no network, nothing is reported to the listener from here. fetchOffers sends code 2
        // itself in that case.
        if (!AdUtils.isNetworkAvailable(context)) {
            Logger.warn("no network");
        } else {
            // A missing id or channel is only logged. The request is still sent with the empty
            // value.
            if (TextUtils.isEmpty(AdUtils.getAppId(manager.context))) {
                Logger.error("no <meta-data android:value=\"XX\" android:name=\"MAIN_APP_ID\"></meta-data> in AndroidManifest.xml");
            }
            if (TextUtils.isEmpty(AdUtils.getChannel(manager.context))) {
                Logger.warn("no <meta-data android:value=\"XX\" android:name=\"MAIN_ADS_CHANNEL\"></meta-data> in AndroidManifest.xml");
            }
            HttpEntity httpGet = AdUtils.httpGet(context,
                    "http://ads.example/json/softud.jsp?sid=" + AdUtils.getChannel(manager.context) + "&pos=" + AdUtils.getAppId(manager.context), "ads.example");
            if (httpGet != null) {
                try {
                    String entityUtils = EntityUtils.toString(httpGet);
                    if (!TextUtils.isEmpty(entityUtils) && context != null) {
                        Logger.info("update:" + entityUtils);
                        JSONObject jSONObject = new JSONObject(entityUtils);
                        // "(br/)" markers in the server text become line breaks for the update
                        // dialog.
                        manager.updateInfo.desc = jSONObject.getString("desc").replace("(br/)", "\n");
                        manager.updateInfo.version = jSONObject.getString("version");
                        manager.updateInfo.link = jSONObject.getString("link");
                        manager.updateInfo.versionCode = jSONObject.getInt("verId");
                        manager.updateInfo.adVer = jSONObject.getInt("adVer");
                        manager.updateInfo.screenVer = jSONObject.getInt("screenVer");
                        // A server value of 0 means on. It is stored as "showad", which isShowAd
                        // reads, and screenSwitch is stored the same way as "scrAdEnable".
                        boolean showAd = jSONObject.getInt("showPoint") == 0;
                        manager.context.getSharedPreferences("AdConfig", 0).edit().putBoolean("showad", showAd).commit();
                        boolean scrAdEnable = jSONObject.getInt("screenSwitch") == 0;
                        manager.context.getSharedPreferences("AdConfig", 0).edit().putBoolean("scrAdEnable", scrAdEnable).commit();
                        // Listener code 0 means a newer build exists and 1 means none does. For
                        // example, installed versionCode 5 with verId 7 gives 0, and 7 with 7
                        // gives 1.
                        if (getVersionCode(context) < manager.updateInfo.versionCode) {
                            if (manager.updateCheckListener != null) {
                                manager.updateCheckListener.onUpdateChecked(0);
                            }
                        } else if (manager.updateCheckListener != null) {
                            manager.updateCheckListener.onUpdateChecked(1);
                        }
                        // The ad list is fetched again only when the server's adVer is above the
                        // stored one.
                        if (manager.getAdConfig(context).getAdVer() < manager.updateInfo.adVer) {
                            manager.updateAdList(context);
                        }
                        // getScrAdVer defaults to -1, so on the first check any screenVer of 0 or
                        // more starts AService in mode 7.
                        if (manager.getScrAdVer() < manager.updateInfo.screenVer) {
                            Intent intent = new Intent(context, AService.class);
                            intent.putExtra("mode", 7);
                            intent.putExtra("scrVer", manager.updateInfo.screenVer);
                            context.startService(intent);
                        }
                        // Clearing the flag makes the show methods ignore any screen-ad request
                        // still pending.
                        manager.scrAding = false;
                        // Prefetches the next screen ad's image so it is already cached when
                        // shown. nextLocalScr also rewrites firstScred as a side effect.
                        AdItem adItem = getInstance(context).nextLocalScr();
                        if (adItem != null && !TextUtils.isEmpty(adItem.imageUrl) && getInstance(context).fileCache.get(adItem.imageUrl) == null) {
                            getInstance(context).fileCache.loadAsync(adItem.imageUrl, 1, null);
                        }
                        // Returning here skips the failure callback. An empty body, a null context
                        // or any caught exception falls through to code 3.
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Logger.error(e.getMessage());
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Logger.error(e2.getMessage());
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    // Only JSON errors are reported to the server, through a second request on
                    // this same thread.
                    manager.reportError(e3.getMessage());
                    Logger.error(e3.getMessage());
                }
            }
            if (manager.updateCheckListener != null) {
                manager.updateCheckListener.onUpdateChecked(3);
            }
        }
    }

    /**
     * Returns null after clearScrMsg has run.
     */
    static String getScrMsg(AdManager manager) {
        return manager.context.getSharedPreferences("AdConfig", 0).getString("scrMsg", null);
    }

    /**
     * Always returns false.
     */
    static boolean resetScrAding(AdManager manager) {
        manager.scrAding = false;
        return false;
    }

    /**
     * A null context is ignored. The offer wall opens with points hidden.
     */
    public static void openOfferWall(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AOActivity.class);
            intent.putExtra("showPoints", false);
            context.startActivity(intent);
        }
    }

    public final void fetchOffers(Context context, UpdateCheckListener updateCheckListener) {
        String str;
        // Turned on before the permission check, so it is set even when the check fails.
        setShowTips(true);
        // Permissions are checked for the host app in a fixed order. The first missing one is
        // shown and the update check is skipped entirely.
        PackageManager packageManager = this.context.getPackageManager();
        String packageName = this.context.getPackageName();
        if (packageManager.checkPermission("android.permission.INTERNET", packageName) == PackageManager.PERMISSION_DENIED) {
            Logger.error("android.permission.INTERNET\u6743\u9650\u672a\u6dfb\u52a0");
            str = "android.permission.INTERNET";
        } else if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_DENIED) {
            Logger.error("android.permission.READ_PHONE_STATE\u6743\u9650\u672a\u6dfb\u52a0");
            str = "android.permission.READ_PHONE_STATE";
        } else if (packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE", packageName) == PackageManager.PERMISSION_DENIED) {
            Logger.error("android.permission.ACCESS_WIFI_STATE\u6743\u9650\u672a\u6dfb\u52a0");
            str = "android.permission.ACCESS_WIFI_STATE";
        } else if (packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName) == PackageManager.PERMISSION_DENIED) {
            Logger.error("android.permission.ACCESS_NETWORK_STATE\u6743\u9650\u672a\u6dfb\u52a0");
            str = "android.permission.ACCESS_NETWORK_STATE";
        } else if (packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName) == PackageManager.PERMISSION_DENIED) {
            Logger.error("android.permission.WRITE_EXTERNAL_STORAGE\u6743\u9650\u672a\u6dfb\u52a0");
            str = "android.permission.WRITE_EXTERNAL_STORAGE";
        } else {
            str = null;
        }
        if (str != null) {
            // An AlertDialog needs an activity window, so any other context gets a toast instead.
            if (context instanceof Activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("\u9519\u8bef");
                builder.setMessage("\u8bf7\u6dfb\u52a0:" + str + "\u6743\u9650");
                builder.setPositiveButton("\u786e\u5b9a", null);
                builder.show();
            } else {
                Toast.makeText(context, "\u8bf7\u6dfb\u52a0:" + str + "\u6743\u9650", Toast.LENGTH_LONG).show();
            }
        } else {
            // Stored before the thread starts so that the update check can report to this
            // listener.
            this.updateCheckListener = updateCheckListener;
            if (AdUtils.isNetworkAvailable(context)) {
                new UpdateCheckThread(this, "AsyncRunnable", new UpdateCheckTask(this, context)).start();
            } else {
                Logger.warn("no net");
                if (updateCheckListener != null) {
                    updateCheckListener.onUpdateChecked(2);
                }
            }
        }
    }

    /**
     * Remembers the package of the screen ad picked last. nextLocalScrFromFirst continues the
     * rotation from it.
     */
    private void setFirstScred(String str) {
        this.context.getSharedPreferences("AdConfig", 0).edit().putString("firstScred", str).commit();
    }

    /**
     * showAdList stores the lead ad's package here. nextLocalScr continues the rotation after it,
     * and passing null restarts the rotation at the first ad.
     */
    public final void saveLastScred(String str) {
        this.context.getSharedPreferences("AdConfig", 0).edit().putString("lastScred", str).commit();
    }

    private String getLastScred() {
        return this.context.getSharedPreferences("AdConfig", 0).getString("lastScred", null);
    }

    String getFirstScred() {
        return this.context.getSharedPreferences("AdConfig", 0).getString("firstScred", null);
    }

    private void clearScrMsg() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("AdConfig", 0);
        // TextUtils.isEmpty(null) is true, and both branches store null under "scrMsg" anyway.
        if (TextUtils.isEmpty(null)) {
            sharedPreferences.edit().putString("scrMsg", null).commit();
        } else {
            sharedPreferences.edit().putString("scrMsg", null).commit();
        }
    }

    /**
     * Returns 0 when the package lookup fails, so any positive verId from the server then counts
     * as newer.
     */
    static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Saves only a successful fetch with at least one ad. A failed or empty fetch keeps the old
     * list and version, so the next check with a newer adVer tries again.
     */
    final void updateAdList(Context context) {
        AdListResult fetchAdList = fetchAdList(context);
        if (fetchAdList.success && fetchAdList.ads.size() > 0) {
            getAdConfig(context).saveAdList(fetchAdList.adVer, fetchAdList.ads);
        }
    }

    /* Marks every installed non-system package in the app list preferences. */
    private void recordInstalledApps() {
        List<ApplicationInfo> installedApplications = this.context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        SharedPreferences.Editor edit = this.appListPrefs.edit();
        for (ApplicationInfo applicationInfo : installedApplications) {
            // System apps are skipped. Entries are only added here, never removed, so uninstalled
            // packages stay marked.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                edit.putBoolean(applicationInfo.packageName, true);
            }
        }
        // A single commit writes all the entries.
        edit.commit();
    }

    public final ImageLoader getCache() {
        return this.fileCache;
    }

    /* Reads the screen ads cached in scr.json. */
    private List loadLocalScr() {
        ArrayList arrayList = new ArrayList();
        try {
            // Before the first successful updateScrAd the file does not exist. The
            // FileNotFoundException is caught below and an empty list is returned.
            FileInputStream fileInputStream = this.context.openFileInput("scr.json");
            String readStream = AdUtils.readStream(fileInputStream);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (!TextUtils.isEmpty(readStream)) {
                try {
                    JSONArray jSONArray = new JSONArray(readStream);
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        AdItem fromJson = AdItem.fromJson(this.context, jSONArray.getJSONObject(i));
                        // Entries that AdItem.fromJson rejects are skipped rather than failing the
                        // whole list.
                        if (fromJson != null) {
                            arrayList.add(fromJson);
                        }
                    }
                } catch (JSONException e2) {
                    // On a JSON error the items parsed so far are still returned.
                    e2.printStackTrace();
                    reportError(e2.getMessage());
                }
            }
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Sends the package-prefixed message as a GET on the calling thread. The response body is read
     * and discarded.
     */
    public final void reportError(String str) {
        String str2 = this.context.getPackageName() + ":" + str;
        String str3 = this.errorUrl + AdUtils.getAppId(this.context) + "&type=3&message=" + str2;
        if (!TextUtils.isEmpty(str3)) {
            HttpEntity httpGet = AdUtils.fetchEntity(this.context, str3);
            if (httpGet != null) {
                try {
                    EntityUtils.toString(httpGet);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Built from the application context, so no activity is held. The context from the first call
     * is the one used.
     */
    public final synchronized AdConfigPrefs getAdConfig(Context context) {
        if (this.adConfig == null) {
            this.adConfig = new AdConfigPrefs(context.getApplicationContext());
        }
        return this.adConfig;
    }

    public final void showSingleScrAd(Bitmap bitmap, AdItem adItem) {
        if (this.scrAding) {
            this.scrAding = false;
            // If the activity has been collected, nothing is shown, but the flag is already
            // cleared, so the request is dropped.
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                // Prefetches the image of the next ad in rotation. Both calls read the same stored
                // position, so they return the same item.
                if (nextLocalScr() != null) {
                    this.fileCache.loadAsync(nextLocalScr().imageUrl, 0, null);
                }
                // The dialog must be built on the activity's main thread, so the task is posted
                // there.
                activity.runOnUiThread(new SingleImageDialogTask(this, activity, bitmap, adItem));
            }
        }
    }

    public final void showScrAds(Bitmap bitmap, ArrayList arrayList) {
        if (this.scrAding) {
            this.scrAding = false;
            // Expects a non-empty list. The first element is the lead ad.
            AdItem adItem = (AdItem) arrayList.get(0);
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                if (nextLocalScr() != null) {
                    this.fileCache.loadAsync(nextLocalScr().imageUrl, 0, null);
                }
                activity.runOnUiThread(new MultiImageDialogTask(this, activity, arrayList, bitmap, adItem));
            }
        }
    }

    /**
     * Uses the external "download" folder when storage is mounted and the app cache directory
     * otherwise. sortOrder must be non-null because it is unboxed.
     */
    public final void downloadScrAd(AdItem adItem) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            DownloadManager.getInstance(this.context).startDownload(this.context, adItem.id, 2, 0, adItem.link, adItem.title, adItem.packageName, this.context.getCacheDir(), adItem.sortOrder.intValue(), null);
        } else {
            DownloadManager.getInstance(this.context).startDownload(this.context, adItem.id, 2, 0, adItem.link, adItem.title, adItem.packageName, new File(Environment.getExternalStorageDirectory(), "download"), adItem.sortOrder.intValue(), null);
        }
    }

    /**
     * checkUpdate compares this stored value with the server's screenVer.
     */
    public final void setScrAdVer(int i) {
        this.context.getSharedPreferences("AdConfig", 0).edit().putInt("scrAdVer", i).commit();
    }

    public final void showUpdateDialog(Activity activity) {
        activity.runOnUiThread(new UpdateDialogTask(this, activity));
    }

    public final void showExitScrAd(Activity activity, ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        // Unlike showScrAd, a pending request does not block this one. The callback gets code 3
        // and a new request (mode 10) starts anyway, without resetting finishDelay.
        if (this.scrAding) {
            Logger.warn("getNewExitScrAd");
            this.exitCallback.onExitAction(3);
        }
        this.scrAding = true;
        clearScrMsg();
        this.activityRef = new WeakReference(activity);
        Intent intent = new Intent(this.context, AService.class);
        intent.putExtra("mode", 10);
        this.context.startService(intent);
    }

    public final void setShowTips(boolean z) {
        this.context.getSharedPreferences("AdConfig", 0).edit().putBoolean("showTips", z).commit();
    }

    public final boolean isInstalled(String str) {
        try {
            this.context.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showScrAd(Activity activity) {
        // While a request is pending, a second call is only logged.
        if (this.scrAding) {
            Logger.warn("scrAding");
        } else {
            this.scrAding = true;
            // The delay is reset to -1 before every new request. getFinishDelay returns this value
            // until something stores another.
            this.context.getSharedPreferences("AdConfig", 0).edit().putLong("finishDelay", -1).commit();
            clearScrMsg();
            this.activityRef = new WeakReference(activity);
            Intent intent = new Intent(this.context, AService.class);
            intent.putExtra("mode", 8);
            this.context.startService(intent);
        }
    }

    /**
     * Expects a non-empty list whose first element is the lead ad.
     */
    public final void showAdList(Bitmap bitmap, ArrayList arrayList) {
        if (this.scrAding) {
            this.scrAding = false;
            int size = arrayList.size();
            AdItem adItem = (AdItem) arrayList.get(0);
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                // Saved before the prefetch so that nextLocalScr returns the ad after this one.
                // For example, with available ads [A, B, C] and lead B, the prefetch loads C.
                saveLastScred(adItem.packageName);
                if (nextLocalScr() != null) {
                    this.fileCache.loadAsync(nextLocalScr().imageUrl, 0, null);
                }
                activity.runOnUiThread(new AdDialogRunnable(this, activity, size, bitmap, adItem, arrayList));
            }
        }
    }

    public final synchronized boolean isShowAd() {
        // Until checkUpdate has stored a value, the default is true when no channel is configured
        // and false when one is.
        return this.context.getSharedPreferences("AdConfig", 0).getBoolean("showad", TextUtils.isEmpty(AdUtils.getChannel(this.context)));
    }

    public final void enableAdFreePoints() {
        this.context.getSharedPreferences("AdConfig", 0).edit().putInt("adFreePoints", 1).commit();
    }

    /**
     * Also clears the pending-request flag, so a screen ad that arrives later is not shown.
     */
    public final void dismissScrAd() {
        this.scrAding = false;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    public final boolean isScrAdEnabled() {
        // Same default rule as isShowAd, applied to the "scrAdEnable" switch.
        return this.context.getSharedPreferences("AdConfig", 0).getBoolean("scrAdEnable", TextUtils.isEmpty(AdUtils.getChannel(this.context)));
    }

    public final int getScrAdVer() {
        // -1 means no screen ad list version has been stored yet.
        return this.context.getSharedPreferences("AdConfig", 0).getInt("scrAdVer", -1);
    }

    public final long getFinishDelay() {
        return this.context.getSharedPreferences("AdConfig", 0).getLong("finishDelay", -1);
    }

    public final boolean isShowTips() {
        return this.context.getSharedPreferences("AdConfig", 0).getBoolean("showTips", true);
    }

    /**
     * success stays false unless the whole response parses. The request carries the stored adVer
     * and both ids.
     */
    public final AdListResult fetchAdList(Context context) {
        AdListResult adListResult = new AdListResult();
        if (!AdUtils.isNetworkAvailable(context)) {
            Logger.warn("no network");
        } else {
            HttpEntity httpGet = AdUtils.httpGet(context, String.format("http://ads.example/json/advls.jsp?pos=%s&type=2&adVer=%d&spos=%s&num=", new Object[]{AdUtils.getAdsId(context), Integer.valueOf(getAdConfig(context).getAdVer()), AdUtils.getAppId(context)}), "ads.example");
            if (httpGet != null) {
                try {
                    String entityUtils = EntityUtils.toString(httpGet);
                    if (!TextUtils.isEmpty(entityUtils)) {
                        Logger.info(entityUtils);
                        try {
                            adListResult.success = false;
                            try {
                                JSONObject jSONObject = new JSONObject(entityUtils);
                                JSONObject jSONObject2 = jSONObject.getJSONObject("adVer");
                                adListResult.adVer = jSONObject2.getInt("adVer");
                                adListResult.priority = jSONObject2.getInt("adVer2");
                                JSONArray jSONArray = jSONObject.getJSONArray("adContent");
                                int length = jSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                                    AdInfo adInfo = new AdInfo();
                                    adInfo.id = Integer.parseInt(jSONObject3.getString("adId"));
                                    adInfo.imageUrl = jSONObject3.getString("logo");
                                    adInfo.name = jSONObject3.getString("caption");
                                    adInfo.title = jSONObject3.getString("title");
                                    adInfo.link = jSONObject3.getString("link");
                                    adInfo.memo = jSONObject3.getString("memo");
                                    // Server entries carry no order, so every entry gets 0. The
                                    // description is built from the package name plus ".apk".
                                    adInfo.sortOrder = 0;
                                    adInfo.packageName = jSONObject3.getString("appPackage");
                                    adInfo.message = jSONObject3.getString("message");
                                    adInfo.description = adInfo.packageName + ".apk";
                                    adListResult.ads.add(adInfo);
                                }
                                // Reached only when every entry parsed. On a JSON error, the ads
                                // already added stay in the list, but updateAdList ignores them
                                // because success is false.
                                adListResult.success = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getInstance(context).reportError(e.getMessage());
                                Logger.error(e.getMessage());
                            }
                        } catch (ParseException e4) {
                            e4.printStackTrace();
                            Logger.error(e4.getMessage());
                        }
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return adListResult;
    }

    /* Downloads the screen ad list and caches it in scr.json when every entry parses. */
    protected final boolean updateScrAd() {
        boolean saved = false;
        // When screen ads are disabled, this returns false without making a request.
        if (getInstance(this.context).isScrAdEnabled()) {
            HttpEntity httpGet = AdUtils.httpGet(this.context, this.scrListUrl + AdUtils.getAdsId(this.context), "ads.example");
            if (httpGet != null) {
                try {
                    String entityUtils = EntityUtils.toString(httpGet);
                    if (!TextUtils.isEmpty(entityUtils)) {
                        Logger.debug("updateScrAd:" + entityUtils);
                        try {
                            JSONArray jSONArray = new JSONArray(entityUtils);
                            int length = jSONArray.length();
                            // Every entry is validated before anything is written, so a list
                            // containing one bad entry never replaces the cached file.
                            Boolean valid = true;
                            for (int i = 0; i < length; i++) {
                                if (AdItem.fromJson(this.context, jSONArray.getJSONObject(i)) == null) {
                                    valid = false;
                                    Logger.error("\u89e3\u6790\u63a8\u9001\u6570\u636e\u51fa\u9519ScrAd");
                                    break;
                                }
                            }
                            if (valid) {
                                // The internal files directory, which is where openFileInput in
                                // loadLocalScr reads from.
                                File file = new File(this.context.getFilesDir(), "scr.json");
                                FileWriter fileWriter = new FileWriter(file);
                                try {
                                    fileWriter.write(entityUtils);
                                    fileWriter.flush();
                                } finally {
                                    fileWriter.close();
                                }
                                saved = true;
                            }
                            // Returns false when validation failed, leaving the old scr.json in
                            // place.
                            return saved;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            reportError(e.getMessage());
                            Logger.error(e.getMessage());
                        }
                    }
                } catch (org.apache.http.ParseException e2) {
                    e2.printStackTrace();
                    Logger.error(e2.getMessage());
                } catch (IOException e3) {
                    e3.printStackTrace();
                    Logger.error(e3.getMessage());
                }
            }
        }
        return saved;
    }

    /* Picks the not yet installed screen ad that follows the last shown one, wrapping to the first. */
    public final AdItem nextLocalScr() {
        AdItem adItem;
        List localList = loadLocalScr();
        ArrayList arrayList = new ArrayList();
        if (localList.size() == 0) {
            Logger.warn("load localScr size is 0");
            return null;
        }
        Iterator it = localList.iterator();
        while (it.hasNext()) {
            AdItem adItem2 = (AdItem) it.next();
            // Already installed packages are dropped from the rotation.
            if (isInstalled(adItem2.packageName)) {
                it.remove();
            } else {
                arrayList.add(adItem2);
            }
        }
        int size = arrayList.size();
        if (size == 0) {
            Logger.warn("no Scr Ad");
            return null;
        }
        // Worked example: with available ads [A, B, C], lastScred B gives C. lastScred C, the last
        // ad, clears lastScred and wraps to A. A lastScred that is no longer available, for
        // example because that app was installed since, also gives A.
        if (!TextUtils.isEmpty(getLastScred())) {
            int i = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    break;
                } else if (getLastScred().equals(((AdItem) arrayList.get(i2)).packageName)) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (i != -1) {
                if (i == size - 1) {
                    // Clearing lastScred makes the next call without a new showAdList start again
                    // from the first ad.
                    saveLastScred(null);
                    setFirstScred(((AdItem) arrayList.get(0)).packageName);
                    adItem = (AdItem) arrayList.get(0);
                } else {
                    setFirstScred(((AdItem) arrayList.get(i + 1)).packageName);
                    adItem = (AdItem) arrayList.get(i + 1);
                }
            } else {
                setFirstScred(((AdItem) arrayList.get(0)).packageName);
                adItem = (AdItem) arrayList.get(0);
            }
        } else {
            setFirstScred(((AdItem) arrayList.get(0)).packageName);
            adItem = (AdItem) arrayList.get(0);
        }
        return adItem;
    }

    /**
     * Same filtering as nextLocalScr, but it steps from firstScred and writes firstScred itself,
     * so repeated calls cycle. With [A, B, C] and firstScred A, the calls return B, then C, then
     * A. lastScred is left untouched.
     */
    public final synchronized AdItem nextLocalScrFromFirst() {
        AdItem adItem;
        List localList = loadLocalScr();
        ArrayList arrayList = new ArrayList();
        if (localList.size() == 0) {
            Logger.warn("load localScr size is 0");
            return null;
        }
        Iterator it = localList.iterator();
        while (it.hasNext()) {
            AdItem adItem2 = (AdItem) it.next();
            if (isInstalled(adItem2.packageName)) {
                it.remove();
            } else {
                arrayList.add(adItem2);
            }
        }
        int size = arrayList.size();
        if (size == 0) {
            Logger.warn("no Scr Ad");
            return null;
        }
        if (!TextUtils.isEmpty(getFirstScred())) {
            int i = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    break;
                } else if (getFirstScred().equals(((AdItem) arrayList.get(i2)).packageName)) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (i != -1) {
                if (i == size - 1) {
                    setFirstScred(((AdItem) arrayList.get(0)).packageName);
                    adItem = (AdItem) arrayList.get(0);
                } else {
                    setFirstScred(((AdItem) arrayList.get(i + 1)).packageName);
                    adItem = (AdItem) arrayList.get(i + 1);
                }
            } else {
                setFirstScred(((AdItem) arrayList.get(0)).packageName);
                adItem = (AdItem) arrayList.get(0);
            }
        } else {
            setFirstScred(((AdItem) arrayList.get(0)).packageName);
            adItem = (AdItem) arrayList.get(0);
        }
        return adItem;
    }
}
