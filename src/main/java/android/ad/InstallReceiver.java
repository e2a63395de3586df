/*
 * Handles package-added broadcasts. It records the new package name, then reads and resets the
 * per-package entries kept in AdConfig. If that package's stored timestamp is less than two
 * minutes old, it launches the app and may delete the cached installer. Finally it cancels the
 * notification id stored for the package.
 */
package android.ad;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            SharedPreferences pkgPrefs = context.getSharedPreferences("applist_" + context.getPackageName(), 0);
            String pkg = intent.getData().getEncodedSchemeSpecificPart();
            SharedPreferences.Editor pkgE = pkgPrefs.edit();
            pkgE.putBoolean(pkg, true);// 保存该包名
            pkgE.commit();

            SharedPreferences prefs = context.getSharedPreferences("AdConfig", 0);
            int id = prefs.getInt(pkg + "_id", 0);
            int type = prefs.getInt(pkg + "_type", 0);
            long time = prefs.getLong(pkg + "_t", 0);
            int notifyID = prefs.getInt(pkg + "_n", 0);
            String fileName = prefs.getString(pkg + "_f", pkg + ".apk");
            String point = prefs.getString(pkg + "_m", "");
            SharedPreferences.Editor e = prefs.edit();
            // Every per-package key goes back to its default value, except _m, which is written
            // back with the value just read.
            e.putInt(pkg + "_id", 0);
            e.putInt(pkg + "_type", 0);
            e.putLong(pkg + "_t", 0);
            e.putInt(pkg + "_p", 0);
            e.putInt(pkg + "_n", 0);
            e.putString(pkg + "_f", pkg + ".apk");
            e.putString(pkg + "_m", point);
            e.commit();

            // Example: a _t stored 90 s ago gives 90000 ms, inside the 120000 ms window, so the
            // app is launched. A missing _t reads 0, so the difference is the whole epoch time and
            // nothing is launched.
            long installed = (System.currentTimeMillis() - time);

            if (installed > 0 && installed < (1000 * 60 * 2)) {
                AdUtils.launchApp(context, pkg);
                if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    // The installer file is removed from the cache directory only when external
                    // storage is not mounted.
                    new File(context.getCacheDir(), fileName).delete();// 删除缓存目录中的安装包
                }
            }

            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With no stored id, notifyID is 0, so notification 0 is cancelled.
            mNM.cancel(notifyID);
        }
    }

}
