package android.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.appoffer.AOActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import adserver.AdServer;
import com.selvatro.abuseself.MainActivity;
import com.selvatro.abuseself.Phone;
import com.selvatro.abuseself.R;
import com.selvatro.abuseself.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the ad SDK against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest extends AdTestBase {

    /**
     * Starting the main screen checks for an update. It also stores the ad switches and the
     * two-entry ad list, and starts the mode 7 screen-ad fetch at version 1.
     */
    @Test
    public void updateCheckOnStartStoresSwitchesAndDownloadsTheUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check runs in the background, so wait for its started service before reading the
        // dialog.
        Phone.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示:2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("新版本：\n1. 新增乘法题\n2. 摇一摇更灵敏", shadowOf(dialog).getMessage().toString());
        assertTrue(AdManager.getInstance(app).isShowAd() && AdManager.getInstance(app).isScrAdEnabled());
        assertEquals(2, AdManager.getInstance(app).getAdConfig(app).getAds().size());
        Intent scr = shadowOf(app).getNextStartedService();
        assertEquals(7, scr.getIntExtra("mode", 0));
        assertEquals(1, scr.getIntExtra("scrVer", 0));

        // Accepting downloads the apk. The install screen gets a file that must match the server's
        // bytes, and a notification is posted.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent install = nextActivity();
        assertEquals("install", install.getStringExtra("mode"));
        File apk = new File(install.getStringExtra("file"));
        assertArrayEquals(Files.readAllBytes(new File(WWW, "apk/abuseself.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
        // Opening AOActivity in install mode hands the file to the package installer as a view
        // intent.
        Robolectric.buildActivity(AOActivity.class, install).create(); // it finishes in onCreate
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    @Test
    public void settingsAboutUpdateFeedbackOfferWallAndBack() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set.findViewById(R.id.set_layout1));
        // The first settings row shows the about text.
        assertEquals(set.getString(R.string.about_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(set.findViewById(R.id.set_layout2));
        Phone.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("更新提示:2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(app).clearStartedServices();
        // Serving verId 1 makes the app current. That is code 1, which shows the coming-soon
        // toast.
        serve("json/softud.jsp", new String(Files.readAllBytes(new File(WWW, "json/softud.jsp").toPath()), "UTF-8")
                .replace("\"verId\":2", "\"verId\":1"));
        click(set.findViewById(R.id.set_layout2));
        Phone.waitFor(() -> set.getString(R.string.setting_coming_soon).equals(ShadowToast.getTextOfLatestToast()));
        // With the server down the check fails (code 3), which shows the under-construction toast.
        AdServer.stop();
        click(set.findViewById(R.id.set_layout2));
        Phone.waitFor(() -> set.getString(R.string.setting_under_construction).equals(ShadowToast.getTextOfLatestToast()));
        AdServer.start();
        // The toast is reset so the next one seen is new. Offline (code 2) answers at once, so no
        // wait is needed.
        ShadowToast.reset();
        Phone.setNetwork(false);
        click(set.findViewById(R.id.set_layout2));
        assertEquals(set.getString(R.string.setting_under_construction), ShadowToast.getTextOfLatestToast());

        click(set.findViewById(R.id.set_layout3));
        assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The offer-wall row is visible here, and it opens the wall without points.
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_layout5).getVisibility());
        click(set.findViewById(R.id.set_layout5));
        Intent wall = shadowOf(set).getNextStartedActivity();
        assertEquals(AOActivity.class.getName(), wall.getComponent().getClassName());
        assertFalse(wall.getBooleanExtra("showPoints", true));
        // The title bar closes settings.
        click(set.findViewById(R.id.title_bar));
        assertTrue(set.isFinishing());
    }

    @Test
    public void screenAdListIsKeptAndWalked() {
        fetchScreenAds();
        assertTrue(new File(app.getFilesDir(), "scr.json").exists());
        assertEquals(1, AdManager.getInstance(app).getScrAdVer());
        assertEquals("com.example.weather", AdManager.getInstance(app).nextLocalScr().packageName);
        assertEquals("http://ads.example/img/scr1.png", AdManager.getInstance(app).nextLocalScr().imageUrl);
    }

    @Test
    public void screenAdOnOpeningAnAlarm() {
        fetchScreenAds();
        Intent edit = new Intent(app, com.selvatro.abuseself.DetailActivity.class).putExtra("alertId", 1).putExtra("new", false);
        Activity detail = Robolectric.buildActivity(com.selvatro.abuseself.DetailActivity.class, edit).setup().get();
        runNextService(8);
        AdManager ads = AdManager.getInstance(app);
        Phone.waitFor(() -> ads.dialog != null && ads.getCache().get("http://ads.example/img/scr2.png") != null
                && ads.getCache().get("http://ads.example/img/scr3.png") != null);
        Dialog dialog = ads.dialog;
        assertTrue(dialog.isShowing());
        android.support.v4.view.ViewPager pager = dialog.findViewById(R.id.viewpagerLayout);
        assertEquals(3, pager.getAdapter().getCount());
        // The dismiss button stays hidden for the first second.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dismiss).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dismiss).getVisibility());
        // The page is found by its listener, because the pager's child order need not follow the
        // page order.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.image);
            if (shadowOf(image).getOnClickListener() instanceof AdFirstPageClickListener) {
                page = pager.getChildAt(i);
            }
        }
        click(page.findViewById(R.id.image));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_download_tips).getVisibility());
        // Downloading from the first page closes the dialog and later starts the install screen.
        click(page.findViewById(R.id.btn_dlg_download));
        assertFalse(dialog.isShowing());
        assertEquals("开始下载,请稍侯...", ShadowToast.getTextOfLatestToast());
        Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("install", shadowOf(app).getNextStartedActivity().getStringExtra("mode"));
        assertNotNull(detail);
    }

    @Test
    public void exitAdOnTheBackKey() {
        Phone.setNetwork(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.setNetwork(true);
        fetchScreenAds();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runNextService(10);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出软件吗?", shadowOf(dialog).getTitle().toString());
        click(dialog.findViewById(R.id.btn1));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runNextService(10);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn2));
        assertEquals(AOActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(dialog.findViewById(R.id.btn0));
        assertTrue(main.isFinishing());

        // In a fresh activity, the first back press does not finish and the second does.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
