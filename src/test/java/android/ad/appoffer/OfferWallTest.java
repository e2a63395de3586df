package android.ad.appoffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.AdManager;
import android.ad.AdTestBase;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import adserver.AdServer;
import com.selvatro.abuseself.MainActivity;
import com.selvatro.abuseself.Phone;
import com.selvatro.abuseself.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The offer wall, its downloads, the problem report, the installed package, the main screen's button. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AdTestBase {

    /**
     * Opens the wall without points and waits until its two offers are loaded.
     */
    AOActivity offerWall() {
        Intent intent = new Intent(app, AOActivity.class).putExtra("showPoints", false);
        AOActivity wall = Robolectric.buildActivity(AOActivity.class, intent).setup().get();
        Phone.waitFor(() -> wall.adapter.getCount() == 2);
        return wall;
    }

    View row(AOActivity wall, int position) {
        return wall.adapter.getView(position, null, wall.listView);
    }

    @Test
    public void offerWallListsDownloadsAndInstalls() throws Exception {
        AOActivity wall = offerWall();
        AppOfferItemView item = (AppOfferItemView) row(wall, 0);
        assertEquals("天气通", item.titleText.getText().toString());
        // Lays the row out at 480 px to check that the action column sits right of both the title
        // and the summary.
        item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, 480, item.getMeasuredHeight());
        int column = ((View) item.actionButton.getParent().getParent()).getLeft();
        assertTrue(column > 0 && item.titleText.getRight() <= column && item.summaryText.getRight() <= column);
        Phone.waitFor(() -> AdManager.getInstance(app).getCache().get("http://ads.example/img/icon1.png") != null
                && AdManager.getInstance(app).getCache().get("http://ads.example/img/icon2.png") != null);

        byte[] apk = Files.readAllBytes(new File(WWW, "apk/weather.apk").toPath());
        File dir = downloadDir();
        dir.mkdirs();
        // A 1000-byte partial .tmp file makes the download resume, and the result must still equal
        // the whole apk.
        Files.write(new File(dir, "weather.apk.tmp").toPath(), Arrays.copyOf(apk, 1000));
        click(((AppOfferItemView) row(wall, 0)).actionButton);
        assertEquals("开始下载,请稍侯...", ShadowToast.getTextOfLatestToast()); // the task may be done already
        Intent install = nextActivity();
        assertEquals("install", install.getStringExtra("mode"));
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getStringExtra("file")).toPath()));
        Phone.waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
        Robolectric.buildActivity(AOActivity.class, install).create(); // it finishes in onCreate
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // Clicking a downloaded offer again asks first, and the neutral button deletes the
        // downloaded file.
        click(((AppOfferItemView) row(wall, 0)).actionButton);
        Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog existing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(existing).getTitle().toString());
        click(existing.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(!new File(install.getStringExtra("file")).exists());
    }

    /** A server that answers a resume with the whole file, or that ends a resumed answer early. */
    static void serveBadResumes(byte[] apk) {
        // /whole/ ignores Range and answers 200 with the full file, so the partial bytes must be
        // discarded, not appended to.
        AdServer.server.createContext("/whole/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        // /cut/ answers a resume with 206 and only 500 bytes. Length 0 means the body length is
        // not announced, so the short file is only caught by its size.
        AdServer.server.createContext("/cut/", exchange -> {
            boolean resume = exchange.getRequestHeaders().getFirst("Range") != null;
            exchange.sendResponseHeaders(resume ? 206 : 200, resume ? 0 : apk.length);
            exchange.getResponseBody().write(apk, resume ? 1000 : 0, resume ? 500 : apk.length);
            exchange.close();
        });
    }

    @Test
    public void resumedDownloadsInstallOnlyTheWholeFile() throws Exception {
        byte[] apk = Files.readAllBytes(new File(WWW, "apk/weather.apk").toPath());
        serveBadResumes(apk);
        File dir = downloadDir();
        dir.mkdirs();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Downloads have ended when there are count notifications, none still shows the
        // downloading ticker, and every tap carries a mode.
        java.util.function.IntPredicate ended = count -> shadowOf(nm).size() == count && shadowOf(nm).getAllNotifications()
                .stream().noneMatch(n -> n.tickerText.toString().startsWith("正在下载")
                        || shadowOf(n.contentIntent).getSavedIntent().getStringExtra("mode") == null);
        Files.write(new File(dir, "whole.apk.tmp").toPath(), Arrays.copyOf(apk, 1000));
        DownloadManager.getInstance(app).startDownload(app, 11, 1, 0, "http://client.appoffer.example/whole/whole.apk",
                "天气通", "com.example.weather", dir, 0, null);
        Intent install = nextActivity();
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getStringExtra("file")).toPath()));
        Phone.waitFor(() -> ended.test(1));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the user starts another one later
        Files.write(new File(dir, "cut.apk.tmp").toPath(), Arrays.copyOf(apk, 1000));
        DownloadManager.getInstance(app).startDownload(app, 12, 1, 0, "http://client.appoffer.example/cut/cut.apk",
                "记账本", "com.example.notes", dir, 0, null);
        // The cut download must start no installer and leave no cut.apk.
        Phone.waitFor(() -> ended.test(2));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(!new File(dir, "cut.apk").exists());
        // The finished download taps to install weather, and the failed one taps to redownload
        // notes.
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            boolean done = "下载完成".equals(n.tickerText.toString());
            assertEquals(done ? "install" : "redownload", tap.getStringExtra("mode"));
            assertEquals(done ? "com.example.weather" : "com.example.notes", tap.getStringExtra("packagename"));
        }
    }

    @Test
    public void reportAProblem() {
        AOActivity wall = offerWall();
        // Feedback goes to push_report_error.jsp with type=0 and the typed message.
        click(wall.layout.titleBar.feedbackButton);
        Intent report = shadowOf(wall).getNextStartedActivity();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ((EditText) activity.findViewById(R.id.msg)).setText("装了没积分");
        click(activity.findViewById(R.id.submit));
        Phone.waitFor(() -> "感谢您的反馈,我们会尽快处理.".equals(ShadowToast.getTextOfLatestToast()));
        // The request is URL-decoded so the Chinese message can be matched.
        String request = java.net.URLDecoder.decode(AdServer.requests.stream()
                .filter(r -> r.startsWith("/json/push_report_error.jsp")).findFirst().get(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(request, request.contains("type=0") && request.contains("装了没积分"));
    }

    @Test
    public void installedPackageOpensAndClearsItsNotification() {
        install("com.example.weather");
        Intent installScreen = new Intent(app, AOActivity.class).putExtra("mode", "install")
                .putExtra("packagename", "com.example.weather").putExtra("file", new File(downloadDir(), "weather.apk").getPath())
                .putExtra("filename", "weather.apk").putExtra("notificationID", 42);
        Robolectric.buildActivity(AOActivity.class, installScreen).create();
        shadowOf(app).getNextStartedActivity();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(42, new android.app.Notification());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30)); // the user goes through the installer
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather"))
                .setClass(app, android.ad.InstallReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("applist_" + app.getPackageName(), 0).getBoolean("com.example.weather", false));
        assertEquals("com.example.weather", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void mainScreenOfferButtonAndRedPoint() {
        // Offline, the offer button and red point still show, with a count from 1 to 10.
        Phone.setNetwork(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_button_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_layout).getVisibility());
        int count = Integer.parseInt(((TextView) main.findViewById(R.id.promo_text)).getText().toString());
        assertTrue(count >= 1 && count <= 10);
        click(main.findViewById(R.id.hidden_button));
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(AOActivity.class.getName(), wall.getComponent().getClassName());

        // showad false in AdConfig hides the offer button on the next start.
        app.getSharedPreferences("AdConfig", 0).edit().putBoolean("showad", false).commit();
        MainActivity noAds = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, noAds.findViewById(R.id.promo_button_layout).getVisibility());
    }
}
