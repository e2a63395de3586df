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

/** Jobs 16 to 19: the offer wall, its downloads, the problem report, the installed package, the main screen's button. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AdTestBase {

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
        assertEquals("天气通", ((AppOfferItemView) row(wall, 0)).titleText.getText().toString());
        Phone.waitFor(() -> AdManager.getInstance(app).getCache().get("http://ads.example/img/icon1.png") != null
                && AdManager.getInstance(app).getCache().get("http://ads.example/img/icon2.png") != null);

        byte[] apk = Files.readAllBytes(new File(WWW, "apk/weather.apk").toPath());
        File dir = downloadDir();
        dir.mkdirs();
        Files.write(new File(dir, "weather.apk.tmp").toPath(), Arrays.copyOf(apk, 1000));
        click(((AppOfferItemView) row(wall, 0)).actionButton);
        assertTrue(DownloadManager.getInstance(app).isDownloading("com.example.weather"));
        Intent install = nextActivity();
        assertEquals("install", install.getStringExtra("mode"));
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getStringExtra("file")).toPath()));
        Phone.waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
        Robolectric.buildActivity(AOActivity.class, install).create(); // it finishes in onCreate
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        click(((AppOfferItemView) row(wall, 0)).actionButton);
        Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog existing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(existing).getTitle().toString());
        click(existing.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(!new File(install.getStringExtra("file")).exists());
    }

    @Test
    public void reportAProblem() {
        AOActivity wall = offerWall();
        click(wall.layout.titleBar.feedbackButton);
        Intent report = shadowOf(wall).getNextStartedActivity();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ((EditText) activity.findViewById(R.id.msg)).setText("装了没积分");
        click(activity.findViewById(R.id.submit));
        Phone.waitFor(() -> "感谢您的反馈,我们会尽快处理.".equals(ShadowToast.getTextOfLatestToast()));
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
        Phone.setNetwork(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_button_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_layout).getVisibility());
        int count = Integer.parseInt(((TextView) main.findViewById(R.id.promo_text)).getText().toString());
        assertTrue(count >= 1 && count <= 10);
        click(main.findViewById(R.id.hidden_button));
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(AOActivity.class.getName(), wall.getComponent().getClassName());

        app.getSharedPreferences("AdConfig", 0).edit().putBoolean("showad", false).commit();
        MainActivity noAds = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, noAds.findViewById(R.id.promo_button_layout).getVisibility());
    }
}
