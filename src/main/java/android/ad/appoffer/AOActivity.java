/*
 * Shows a list of advertised apps and also serves as the entry point for download and install
 * requests that come from notifications and dialogs. onCreate first checks the "mode" extra:
 * "redownload", "install" and "download" each do their work and finish without building any UI.
 * Otherwise it builds the layout, fills the adapter from cached ads through refreshList, and calls
 * fetchAds only when the cache held nothing. shouldShow hides apps that are installed or marked
 * rewarded in the "applist_" preferences, and AdOrderComparator orders what is left. The activity
 * is registered as the DownloadManager listener only between onResume and onPause, and density and
 * sIconSize are static, so they are measured once per process.
 */
package android.ad.appoffer;

import android.ad.AdInfo;
import android.ad.AdManager;
import android.ad.AdUtils;
import android.ad.Logger;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AOActivity
  extends Activity
  implements CompleteListener
{
  AppOfferAdapter adapter;
  Handler handler;
  /**
   * Set by refreshList; true whenever the cached config had at least one ad, even if every ad was
   * then filtered out.
   */
  boolean hasCachedAds = false;
  /**
   * Null until the first onResume; while null, isInstalled asks AdManager instead of scanning this
   * list.
   */
  private List installedApps = null;
  ListView listView;
  /**
   * Guards the clear-and-refill of the adapter in refreshList.
   */
  private Object lock = new Object();
  AppOfferLayout layout;
  /**
   * Carried across instance state by restoreState and onSaveInstanceState.
   */
  boolean showPoints = true;
  /**
   * Keyed by package name; a stored true marks that package as already rewarded.
   */
  private SharedPreferences prefs;
  
  /**
   * 0 means not yet measured; onCreate fills it and forces 1 if the display reports a non-positive
   * value.
   */
  static float density = 0.0F;
  /**
   * -1 means the icon dimension has not been read yet.
   */
  static int sIconSize = -1;
  private Comparator comparator;
  
  public AOActivity()
  {
    this.handler = new ActivityHandler(this);
    this.comparator = new AdOrderComparator(this);
  }
  
  // Converts a size in dip to pixels using the screen density
  static int dp(float dip) {
    // Rounds to the nearest pixel, e.g. density 1.5 and 48 dip give 72 px.
    return Math.round(density * dip);
  }
  
  // Starts a fresh download of an offer (type 1, nothing downloaded yet)
  static void startOfferDownload(AOActivity activity, int adId, String url, String notifyFileName, String packageName, File fileDir, int point, String message) {
    activity.startDownload(adId, 1, 0, url, notifyFileName, packageName, fileDir, point, message);
  }
  
  /**
   * RefreshClickListener hides this button again before it fetches.
   */
  static void showRetry(AOActivity activity) {
    activity.layout.retryButton.setVisibility(View.VISIBLE);
  }
  
  /**
   * On a fresh download the third argument is 0; on redownload it is the current length in bytes
   * of the partial file.
   */
  final void startDownload(int adId, int type, int rate, String url, String notifyFileName, String packageName, File fileDir, int point, String message) {
    DownloadManager.getInstance(this).startDownload(
			  this, adId, type, rate, url, notifyFileName, packageName, fileDir, point, message);
  }
  
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      this.showPoints = savedInstanceState.getBoolean("showPoints");
    }
  }
  
  private boolean shouldShow(AdInfo paramAdInfo)
  {
    // An ad is listed only when its package is neither installed nor recorded as rewarded.
    return (!isInstalled(paramAdInfo.packageName)) && (!isRewarded(paramAdInfo.packageName));
  }
  
  boolean isInstalled(String packageName)
  {
    // The snapshot taken in onResume is scanned linearly: false once the iterator runs out, true
    // on the first matching package name.
    if (this.installedApps != null) {
      Iterator localIterator=installedApps.iterator();
      do
      {
        if (!localIterator.hasNext()) {
          return false;
        }
      } while (!((ApplicationInfo)localIterator.next()).packageName.equals(packageName));
      return true;
    }
    return AdManager.getInstance(this).isInstalled(packageName);
  }
  
  final boolean isRewarded(String pkgname) {
    // A package with no stored entry counts as not rewarded.
    return this.prefs.getBoolean(pkgname, false);
  }
  
  final void fetchAds() {
    // The load runs asynchronously; the empty array only satisfies the varargs execute signature.
    new OfferLoadTask(this).execute(new Void[0]);
  }
  
  /**
   * Rebuilds the adapter from the cached ad config. Change notification is switched off so that
   * clear and each add do not redraw; a single notify follows the sort.
   */
  public final void refreshList() {
    synchronized (this.lock) {
      List adlist_ = AdManager.getInstance(this).getAdConfig(this).getAds();
      Logger.info(new StringBuilder("cached ad:").append(adlist_.size()).toString());
      if (adlist_.size() > 0) {
        this.adapter.setNotifyOnChange(false);
        this.adapter.clear();
        int adsize=adlist_.size();
        for (int i = 0; i < adsize; i++) {
          AdInfo ad=(AdInfo)adlist_.get(i);
          // Skips null entries, entries with a negative sortOrder, and apps shouldShow rejects.
          if ((ad!=null)&&(ad.sortOrder.intValue()>=0)&&(shouldShow(ad))) {
            this.adapter.add(ad);
          }
        }
        this.adapter.sort(this.comparator);
        this.adapter.notifyDataSetChanged();
        // Stays true even if every ad was filtered out, so onCreate then skips the network fetch.
        this.hasCachedAds=true;
        AdManager.getInstance(this).setShowTips(false);
        return;
      }
    }
    // Reached only for an empty ad list, because the non-empty branch returns inside the
    // synchronized block.
    this.hasCachedAds = false;
    this.layout.loadingBar.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onFileReady(DownloadTask info_, File apkFile) {
    // The callback may arrive off the main thread, so the dialog is built on the UI thread.
    runOnUiThread(new InstallDialogRunnable(this, info_, apkFile));
  }
  
  @Override
  public final void onRefresh() {
    if (this.adapter!=null) {
      this.adapter.setNotifyOnChange(false);
      // Walks backwards so that removing an item does not shift the indices still to visit; with 3
      // items, removing index 1 leaves index 0 in place.
      for (int i = adapter.getCount() - 1; i >= 0; i--) {
        AdInfo ai=(AdInfo)this.adapter.getItem(i);
        if (!shouldShow(ai)) {
          this.adapter.remove(ai);
        }
      }
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so it applies to the window that is created.
    setTheme(16973830);
    super.onCreate(savedInstanceState);
    // Must be set before the mode branches, because the install branch calls isRewarded.
    this.prefs = getSharedPreferences("applist_" + getPackageName(), 0);
    String exts=getIntent().getStringExtra("mode");
    int adId;
    if ((!TextUtils.isEmpty(exts))){
    	 Logger.info("AppOffersActivity:"+exts);
    	 // Redownload resumes a broken download, using the partial file dir/package.apk as the
    	 // offset source.
    	 if (exts.equals("redownload")) {
    		 adId=getIntent().getIntExtra("adId", 0);
    		 int type=getIntent().getIntExtra("type", 0);
    		 String url=getIntent().getStringExtra("url");
    		 String pName=getIntent().getStringExtra("packagename");
    		 String fName=getIntent().getStringExtra("filename");
    		 String notifyFName=getIntent().getStringExtra("notifyFileName");
    		 String fileDirS=getIntent().getStringExtra("filedir");
    		 int rate=getIntent().getIntExtra("rate", 0);
    		 int point=getIntent().getIntExtra("point", 0);
    		 String mess=getIntent().getStringExtra("message");
    		 int written=0;
    		 // Despite its name this is the APK file itself, e.g. "/sdcard/download" and "com.x"
    		 // give "/sdcard/download/com.x.apk".
    		 File fileDir=new File(fileDirS, new StringBuilder(String.valueOf(pName)).append(".apk").toString());
    		 if (fileDir.exists()) {
    		  written = (int)fileDir.length();
    		  Logger.debug(String.valueOf(fileDirS)+":"+written);
    		 }
    		 // Without a network, it posts a notification whose intent carries the same extras, so
    		 // tapping it relaunches this activity in redownload mode.
    		 if (!AdUtils.isNetworkAvailable(this)) {
    		  Notification n = new Notification(17301633, "正在下载...", 0L);
    		  // The elapsed time serves as both the notification id and the PendingIntent request
    		  // code, so each retry notification gets its own intent.
    		  int mId = (int)SystemClock.elapsedRealtime();
    		  n.flags = 16;
    		  n.defaults = 1;
    		  n.icon = 17301634;
    		  Intent i = new Intent(this, AOActivity.class);
    		  i.putExtra("adId", adId);
    		  i.putExtra("type", type);
    		  i.putExtra("mode", "redownload");
    		  i.putExtra("url", url);
    		  i.putExtra("packagename", pName);
    		  i.putExtra("filename", fName);
    		  i.putExtra("notifyFileName", notifyFName);
    		  i.putExtra("filedir", fileDirS);
    		  i.putExtra("rate", rate);
    		  i.putExtra("point", point);
    		  i.putExtra("message", mess);
    		  n.tickerText = ("下载中断,已下载:" + rate + "%...点击续传");
    		  PendingIntent intent = PendingIntent.getActivity(
    				      this,
    				      mId,
    				      i,
    				      134217728);
    		  n.setLatestEventInfo(this, fName, "下载中断,已下载:" + rate + 
    				    "%...点击续传", intent);
    		 ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
    				     .notify(mId, n);
    		 Toast.makeText(this, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    		 }
          else {
        	  startDownload(adId, type, written, url, notifyFName, pName, 
    				    new File(fileDirS), point, mess);
    		 }
    	 // Every mode branch finishes at once; no list UI is built for these launches.
    	 finish();
         return;
    	 }
    	 // Install records bookkeeping for the package in "AdConfig" preferences, then hands the
    	 // APK to the system installer.
    	 if (exts.equals("install")) {
    		 adId=getIntent().getIntExtra("adId", 0);
    		 int type=getIntent().getIntExtra("type", 0);
    		 String pName=getIntent().getStringExtra("packagename");
    		 String files=getIntent().getStringExtra("file");
    		 String fName=getIntent().getStringExtra("filename");
    		 int point=getIntent().getIntExtra("point", 0);
    		 String mess=getIntent().getStringExtra("message");
    		 int id=getIntent().getIntExtra("notificationID", 0);
    		 File f=new File(files);
    		 // Points are kept only when the package is neither rewarded nor installed; rewarded,
    		 // or unrewarded but already installed, both give 0.
    		 if (isRewarded(pName)) point=0;
    		 if ((!isRewarded(pName))&&(isInstalled(pName))) point=0;
    		 // Keys are the package name plus a suffix, e.g. "com.x_id", "com.x_p"; commit writes
    		 // synchronously before the installer starts.
    		 SharedPreferences.Editor p= getSharedPreferences("AdConfig", 0).edit();
    		 p.putInt(new StringBuilder(String.valueOf(pName)).append("_id").toString(), adId);
    		 p.putInt(new StringBuilder(String.valueOf(pName)).append("_type").toString(), type);
    		 p.putLong(new StringBuilder(String.valueOf(pName)).append("_t").toString(), System.currentTimeMillis());
    		 p.putInt(new StringBuilder(String.valueOf(pName)).append("_p").toString(), point);
    		 p.putInt(new StringBuilder(String.valueOf(pName)).append("_n").toString(),id);
    		 p.putString(new StringBuilder(String.valueOf(pName)).append("_f").toString(), fName);
    		 p.putString(new StringBuilder(String.valueOf(pName)).append("_m").toString(), mess);
    		 p.commit();
    		 Uri packageURI = Uri.fromFile(f);
    		 Intent intent = new Intent("android.intent.action.VIEW");
    		 intent.setDataAndType(packageURI,
    			      "application/vnd.android.package-archive");
    		 startActivity(intent);
    		 finish();
    		 return;
    		 }
    	 // Plain download goes to "download" under external storage when it is mounted, otherwise
    	 // to the app cache directory.
    	 if (exts.equals("download")) {
    		adId=getIntent().getIntExtra("adId", 0);
    		int type=getIntent().getIntExtra("type", 0);
    		String url=getIntent().getStringExtra("link");
    		String fName=getIntent().getStringExtra("title"); ;
    	    String pName=getIntent().getStringExtra("packageName");
    		int point=getIntent().getIntExtra("point", 0);
    		String mess=getIntent().getStringExtra("message");
            if (Environment.getExternalStorageState().equals("mounted")) 
                startDownload(adId, type, 0, url, fName, pName,
                    new File(Environment.getExternalStorageDirectory(),
                        "download"), point, mess);
    		else {
                File f = getCacheDir();
                startDownload(adId, type, 0, url, fName, pName, f, point, mess);
            }
    		finish();
    		return;
    	 }
    }
    if (sIconSize == -1) {
      // Read once per process from a framework dimension resource.
      sIconSize = (int)getResources().getDimension(17104896);
      Logger.debug(new StringBuilder("sIconSize:").append(sIconSize).toString());
    }
    if (density == 0.0F) {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      density = localDisplayMetrics.density;
    }
    // Keeps dp from returning 0 for every size.
    if (density <= 0.0F) {
      density = 1.0F;
    }
    // A saved bundle wins; on a first launch showPoints may come from the launch extras.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
    } else {
      restoreState(getIntent().getExtras());
    }
    this.layout = new AppOfferLayout(this, this);
    setContentView(layout);
    this.listView = this.layout.listView;
    this.adapter = new AppOfferAdapter(this, this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new ItemClickListener(this));
    this.layout.titleBar.backButton.setOnClickListener(new CloseClickListener(this));
    this.layout.titleBar.feedbackButton.setOnClickListener(new ReportClickListener(this));
    this.layout.retryButton.setOnClickListener(new RefreshClickListener(this));
    // The cache is tried first; the network is hit only if it gave no ads.
    refreshList();
    if (!this.hasCachedAds) {
      fetchAds();
    }
    // Reassigns the same preferences opened at the start of onCreate.
    this.prefs = getSharedPreferences("applist_" + getPackageName(), 0);
    this.layout.titleBar.titleText.setText("免费实用软件推荐");
  }
  
  @Override
  protected final void onDestroy() {
    // Empties AdManager's cache every time this activity is destroyed.
    AdManager.getInstance(getApplicationContext()).getCache().clear();
    super.onDestroy();
  }
  
  @Override
  protected final void onPause() {
    super.onPause();
    DownloadManager.getInstance(this).setListener(null);
  }
  
  @Override
  protected final void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    restoreState(savedInstanceState);
  }
  
  @Override
  protected final void onResume() {
    super.onResume();
    // The installed-app snapshot is refreshed on each resume, and the list is re-sorted because
    // rewarded or installed states may have changed while away.
    this.installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    this.adapter.sort(this.comparator);
    this.adapter.notifyDataSetChanged();
    DownloadManager.getInstance(this).setListener(this);
  }
  
  @Override
  protected final void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // showPoints is the only value saved.
    savedInstanceState.putBoolean("showPoints", this.showPoints);
  }
}
