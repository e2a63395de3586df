package android.ad.appoffer;

import android.ad.AdUtils;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Download Manager
 * 
 */
public final class DownloadManager implements RefreshListener {

    /**
     * Created by the first getInstance call; contexts passed later are ignored.
     */
    private static DownloadManager instance = null;

    NotificationManager notificationManager = null;

    /**
     * Inner handler
     */
    Handler handler = new Handler();//获取当前线程的Looper实例

    /**
     * observers
     */
    ThrottledHandler observers = new ThrottledHandler();

    /**
     * listener
     */
    CompleteListener listener = null;

    /**
     * Running download tasks, keyed by package name
     */
    ConcurrentHashMap tasks = new ConcurrentHashMap();

    /**
     * The application context, so the singleton does not hold on to an activity.
     */
    Context context;

    private DownloadManager(Context c) {
        context = c.getApplicationContext();
        // Throttled observer updates come back through onRefresh.
        observers.setListener(this);
    }

    /**
     * Get a singleton instance.
     * 
     * @param c
     *            context parameter
     * @return DownloadManager instance
     */
    public static DownloadManager getInstance(Context c) {
        if (instance == null) {
            instance = new DownloadManager(c);
        }

        return instance;
    }

    /**
     * Runs chmod with the mode as given, e.g. "644"; true only on exit code 0, false on any
     * IOException or interrupt. The process is destroyed in every case.
     */
    static boolean setPermissions(File file, String mode) {
        Process p = null;
        try {
            String cmd = "chmod " + mode + " " + file.getPath();// change the file mode
            p = Runtime.getRuntime().exec(cmd);

            if (p.waitFor() == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy(); // also closes its three streams
            }
        }

        return false;
    }

    public final void setListener(CompleteListener lis) {
        this.listener = lis;
    }

    /**
     * Start a download task specified by its link.
     * 
     * @param dc
     *            context used for the toasts and the notification service
     * @param id
     *            the ad id
     * @param link
     *            download link
     * @param title
     * @param pkg
     *            package name
     * @param dir
     *            target diectory
     * @param score
     *            how many poins will get after install
     */
    public final void startDownload(Context dc, int id, int adType, int fileSize,
            String link, String title, String pkg, File dir, int score,
            String message) {

        // Fetched from the first context passed, then reused.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) dc
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Order matters: network check, then duplicate check, then the start toast and
        // registration.
        if (!AdUtils.isNetworkAvailable(dc)) {
            Toast.makeText(dc, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u91CD\u8BD5",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // One download per package; a second request while one runs only shows a toast.
        if (tasks.containsKey(pkg)) {
            Toast.makeText(dc, "\u6B63\u5728\u4E0B\u8F7D,\u8BF7\u7A0D\u4FAF...",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(dc, "\u5F00\u59CB\u4E0B\u8F7D,\u8BF7\u7A0D\u4FAF...",
                Toast.LENGTH_SHORT).show();

        DownloadTask task = new DownloadTask(this, id, adType, fileSize,
                link, title, pkg, dir, score, message);
        // Put in the map before the thread starts, so isDownloading is already true when the
        // caller refreshes the list.
        tasks.put(pkg, task);

        new Thread(task).start(); // kick off download.
    }

    /**
     * Keyed by package name, as given to startDownload.
     */
    public final boolean isDownloading(String pkg) {
        return tasks.containsKey(pkg);
    }

    public final DownloadTask getTask(String pkg) {
        return (DownloadTask) tasks.get(pkg);
    }

    @Override
    public final void onRefresh() {
        // Updates are dropped when no listener is set.
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
