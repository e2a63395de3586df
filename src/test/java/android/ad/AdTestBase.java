package android.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import adserver.AdServer;
import com.selvatro.abuseself.Phone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** What the ad SDK tests share: the ad server stand-in, a booted phone, and the phone running a service the app started. */
public abstract class AdTestBase {
    protected static final File WWW = new File("stubs/adserver/www");
    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        AdServer.start();
    }

    /**
     * The root is reset before stopping, so a tree swapped in by serve() does not carry into the
     * next class.
     */
    @AfterClass
    public static void stopServer() {
        AdServer.root = WWW;
        AdServer.stop();
    }

    @Before
    public void setUp() {
        // Each test starts from the stock files, an empty request log and a freshly booted phone.
        AdServer.root = WWW;
        AdServer.requests.clear();
        app = Phone.boot();
    }

    protected static void click(View view) {
        view.performClick();
        // Click handlers often post work, so idling the main looper runs it before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, once a background thread has started it. */
    protected Intent nextActivity() {
        // Starts from worker threads are not driven by the looper, so this polls for them.
        Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next service the app started, checked for its mode, run by the phone. */
    protected Intent runNextService(int mode) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(mode, intent.getIntExtra("mode", 0));
        runService(intent);
        return intent;
    }

    private static void runService(Intent intent) {
        // Calling onHandleIntent directly runs the service's work on the test thread and returns
        // when it is done.
        Robolectric.buildService(AService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The screen-ad list as AService mode 7 fetches it. */
    protected void fetchScreenAds() {
        AdManager.getInstance(app);
        // scrVer 1 is the version the tests expect to be stored after the fetch.
        Intent intent = new Intent(app, AService.class).putExtra("mode", 7).putExtra("scrVer", 1);
        runService(intent);
    }

    /** A copy of the server's files with one of them replaced. */
    protected static void serve(String path, String body) throws IOException {
        // A new temp copy, so the shared files under WWW are never changed and other tests are
        // unaffected.
        File root = Files.createTempDirectory("www").toFile();
        copy(WWW, root);
        Files.write(new File(root, path).toPath(), body.getBytes("UTF-8"));
        AdServer.root = root;
    }

    private static void copy(File from, File to) throws IOException {
        // Copies recursively and creates each directory before its contents.
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    /** The phone installs a package with a launcher activity. */
    protected void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher entry lets the SDK resolve and start the package's main activity.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** Where the SDK puts downloads. */
    protected File downloadDir() {
        // External storage's download folder when it is mounted, otherwise the app cache dir.
        return Environment.getExternalStorageState().equals("mounted")
                ? new File(Environment.getExternalStorageDirectory(), "download") : app.getCacheDir();
    }
}
