/*
 * Checks the app's background work on the main screen, driving it through RouteTest's launch,
 * toMain, runServices and logs. The first test plants an outdated host in SettingManager and
 * UrlManager.HOST and then pauses the activity. It expects a new lookup to reach the settings at
 * once but UrlManager.HOST only on resume, along with a usage report and a grown tab. The second
 * test expects a category report only for the tab shown for three seconds.
 */
package urun.focus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import urun.focus.activity.MainActivity;
import urun.focus.config.UrlManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.service.APPRecordService;
import urun.focus.service.ChannelRecordService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Background work: usage time, host lookup and refresh around the background, reading time of a tab. */
public class BackgroundTest extends RouteTest {

    /**
     * Differs from the host the lookup returns, so each later wait proves a lookup actually ran.
     */
    private static final String OLD_HOST = "http://news-host.example:5002/";

    @Test
    public void reportsUsageAndRefreshesOnReturn() throws Exception {
        ActivityController<MainActivity> controller = toMain(launch());
        MainActivity main = controller.get();
        SettingManager settings = new SettingManager();
        // Waiting out the splash's own lookup first keeps it from overwriting OLD_HOST later,
        // which would let the wait on leaving pass without any lookup on leaving.
        waitFor("splash's lookup", () -> settings.getCurrentHost().equals("http://news.example:5002/"));
        settings.setCurrentHost(OLD_HOST);
        UrlManager.HOST = OLD_HOST;
        // the app counts whole seconds of the wall clock
        Thread.sleep(1000);
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("lookup on leaving", () -> settings.getCurrentHost().equals("http://news.example:5002/"));
        // The lookup on leaving updates only the settings; the live host keeps OLD_HOST until
        // resume.
        assertEquals(OLD_HOST, UrlManager.HOST);
        assertEquals(1, runServices(APPRecordService.class));
        waitFor("usage reported", () -> logs("AddUseLog").contains("\"duration\":"));

        // Counted before resume so that growth afterwards can only come from the refresh on
        // return.
        int shown = news(main).size();
        controller.resume();
        assertEquals("http://news.example:5002/", UrlManager.HOST);
        waitFor("tab refreshed", () -> news(main).size() > shown);
    }

    /** The app times the reading with the wall clock, so the test waits in real time. */
    @Test
    public void reportsTabReadAtLeastThreeSeconds() throws Exception {
        MainActivity main = toMain(launch()).get();
        clickTab(main, 1);
        clickTab(main, 2);
        Thread.sleep(3000);
        clickTab(main, 1);
        assertEquals(3, runServices(ChannelRecordService.class));
        waitFor("科技's time", () -> logs("AddCategoryLog").contains("\"categoryID\":\"2\""));
        String logs = logs("AddCategoryLog");
        // (?s) lets .* span lines, and [^}]* keeps the duration in the same object as categoryID
        // 2; a duration of 3 matches but 2 fails. Tab 1, shown only briefly, must have no entry.
        assertTrue(logs, logs.matches("(?s).*\"categoryID\":\"2\"[^}]*\"duration\":[3-9].*") && !logs.contains("\"categoryID\":\"1\""));
    }
}
