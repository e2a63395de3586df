package android.ad.appoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.AdInfo;
import android.ad.AdManager;
import android.ad.AdTestBase;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import com.selvatro.abuseself.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the ad SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestBase {

    @Test
    public void nextScreenAdFollowsTheLastShownAndSkipsInstalledPackages() {
        fetchScreenAds();
        AdManager ads = AdManager.getInstance(app);
        assertEquals("com.example.weather", ads.nextLocalScr().packageName);
        ads.saveLastScred("com.example.weather");
        assertEquals("com.example.notes", ads.nextLocalScr().packageName);
        ads.saveLastScred("com.example.torch");
        assertEquals("com.example.weather", ads.nextLocalScr().packageName);
        install("com.example.notes");
        ads.saveLastScred("com.example.weather");
        assertEquals("com.example.torch", ads.nextLocalScr().packageName);
        assertEquals("com.example.weather", ads.nextLocalScrFromFirst().packageName);
    }

    @Test
    public void badScreenAdEntryKeepsTheOldListAndReportsIt() throws Exception {
        fetchScreenAds();
        File scr = new File(app.getFilesDir(), "scr.json");
        byte[] before = Files.readAllBytes(scr.toPath());
        // An entry missing most fields at version 2 leaves scr.json and version 1 untouched and
        // sends a report to error.jsp.
        serve("json/scrls.jsp", "[{\"screenId\":9,\"title\":\"坏数据\"}]");
        // The log is cleared so the error request can only come from this fetch.
        AdServer.requests.clear();
        Intent intent = new Intent(app, android.ad.AService.class).putExtra("mode", 7).putExtra("scrVer", 2);
        // startService only records the intent, and runNextService then runs it.
        app.startService(intent);
        runNextService(7);
        assertEquals(new String(before, "UTF-8"), new String(Files.readAllBytes(scr.toPath()), "UTF-8"));
        assertEquals(1, AdManager.getInstance(app).getScrAdVer());
        assertTrue(AdServer.requests.toString(), AdServer.requests.stream().anyMatch(r -> r.startsWith("/json/error.jsp")));
    }

    @Test
    public void offersSortByPointsRewardedAndInstalledLast() {
        Phone.setNetwork(false);
        install("com.example.installed");
        AOActivity wall = Robolectric.buildActivity(AOActivity.class).setup().get();
        // The applist_ preferences mark packages that have already paid out.
        app.getSharedPreferences("applist_" + app.getPackageName(), 0).edit()
                .putBoolean("com.example.rewarded", true).putBoolean("com.example.installed", true).commit();
        List<AdInfo> offers = new ArrayList<>(Arrays.asList(offer("com.example.installed", 50),
                offer("com.example.low", 5), offer("com.example.rewarded", 90), offer("com.example.high", 20)));
        Collections.sort(offers, new AdOrderComparator(wall));
        List<String> order = new ArrayList<>();
        for (AdInfo info : offers) {
            order.add(info.packageName);
        }
        assertEquals(Arrays.asList("com.example.high", "com.example.low", "com.example.rewarded", "com.example.installed"), order);
    }

    static AdInfo offer(String pkg, int points) {
        AdInfo info = new AdInfo();
        info.packageName = pkg;
        info.sortOrder = points;
        return info;
    }

    @Test
    public void offlineOfferWallShowsRetryWhichFetchesAgain() {
        Phone.setNetwork(false);
        AOActivity wall = Robolectric.buildActivity(AOActivity.class).setup().get();
        Phone.waitFor(() -> wall.layout.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(0, wall.adapter.getCount());
        Phone.setNetwork(true);
        wall.layout.retryButton.performClick();
        assertEquals(View.GONE, wall.layout.retryButton.getVisibility());
        Phone.waitFor(() -> wall.adapter.getCount() == 2);
        // Idle once more so a late UI update would show retry again before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, wall.layout.retryButton.getVisibility());
    }
}
