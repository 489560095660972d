/*
 * Checks the rules of start-up and tab loading. The guide and the seeding run on the first launch
 * only. A lookup that fails falls back to a fixed host, and the tab offers a retry. A page loads
 * only once shown and reports reading time when hidden. Each NewsApi call ends in a single
 * callback. Two tests stop StandInServer so that calls fail, and each restarts it in a finally
 * block so the rest of the test and later tests find it running.
 */
package urun.focus;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import standin.StandInServer;
import urun.focus.activity.MainActivity;
import urun.focus.activity.WelcomeActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.FeedbackResp;
import urun.focus.model.manager.CityManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.service.ChannelRecordService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the start and the channel tabs rest on. */
public class RulesTest extends RouteTest {

    /** The guide and the splash's seeding run once; later launches go straight on. */
    @Test
    public void laterRunsGoStraightOn() throws Exception {
        Activity guide = launch();
        assertNotNull(guide.findViewById(R.id.guide_lv));
        toMain(guide);
        // Emptying the cities shows on the next launch whether seeding runs again; the list stays
        // empty if it does not.
        new CityManager().clearCities();

        Activity again = launch();
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.guide_lv));
        toMain(again);
        assertTrue(new CityManager().getCities().isEmpty());
    }

    /** With the servers unreachable the lookup stores the fixed host and a tab offers to retry. */
    @Test
    public void serversDown() throws Exception {
        Activity guide = launch();
        SettingManager settings = new SettingManager();
        // A stale host is written first so the wait below shows the lookup stored the fixed host
        // while the servers are down.
        settings.setCurrentHost("http://news-host.example:5002/");
        MainActivity main;
        StandInServer.stop();
        try {
            // The guide and splash are stepped through by hand: toMain waits for news, which
            // cannot arrive while the server is stopped.
            guide.findViewById(R.id.guide_btn_tv).performClick();
            Activity welcome = next(guide, WelcomeActivity.class).get();
            waitFor("fixed host", () -> settings.getCurrentHost().equals("http://news.example:5002/"));
            // The splash waits 3 s, so 4 s of looper time carries it past.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            main = next(welcome, MainActivity.class).get();
            View retry = page(main).findViewById(R.id.retry_flyt_view);
            waitFor("retry offered", retry::isShown);
            assertTrue(visibleText(page(main)).contains(main.getString(R.string.network_error)));
        } finally {
            StandInServer.start();
        }
        // The server has been restarted by now, so the retry can load news.
        page(main).findViewById(R.id.retry_view_tv_retry).performClick();
        waitFor("news on retry", () -> news(main).size() > 0);
    }

    /** A tab loads when shown, not before; hidden it ends its reading period; shown again it keeps its news. */
    @Test
    public void tabLoadsWhenShown() throws Exception {
        MainActivity main = toMain(launch()).get();
        // The ViewPager has already made the neighbouring page, yet it still holds no news after
        // idling.
        View beside = page(main, 1);
        assertNotNull(beside);
        ShadowLooper.idleMainLooper();
        assertEquals(0, news(beside).size());

        clickTab(main, 1);
        waitFor("要闻", () -> news(beside).size() == 6);
        // Clears the services queued by switching to tab 1, so the next count covers only leaving
        // it.
        runServices(ChannelRecordService.class);
        clickTab(main, 0);
        assertEquals(1, runServices(ChannelRecordService.class));
        clickTab(main, 1);
        // Showing the tab again neither refreshes it nor reloads it; its six articles stay.
        assertFalse(((SwipeRefreshLayout) beside.findViewById(R.id.common_refreshview)).isRefreshing());
        assertEquals(6, news(beside).size());
    }

    /**
     * Records which callback ran in mResult, which waitFor polls until it is non-null; a later
     * callback would overwrite an earlier one.
     */
    static class Outcome extends NewsCallBack<FeedbackResp> {
        String mResult;

        @Override
        public void onSuccess(FeedbackResp resp) {
            mResult = "success";
        }

        @Override
        public void onError(int code, String msg) {
            mResult = "error " + code + " " + msg;
        }

        @Override
        public void onFailure(Throwable t) {
            mResult = "failure";
        }

        @Override
        public void onCanceled() {
            mResult = "canceled";
        }
    }

    /** Each call ends in exactly one of success, error (a status other than 200), failure, cancel. */
    @Test
    public void callbacksRouteEachOutcome() throws Exception {
        Outcome success = new Outcome(), error = new Outcome(), canceled = new Outcome(), failure = new Outcome();
        NewsApi.callAddFeedback("很好用", success);
        // Blank feedback makes the server answer 400 with a message, which should reach onError.
        NewsApi.callAddFeedback(" ", error);
        Call<FeedbackResp> call = NewsApi.callAddFeedback("很好用", canceled);
        // Cancelled right after it is enqueued, so the call must end in onCanceled.
        call.cancel();
        waitFor("answers", () -> success.mResult != null && error.mResult != null && canceled.mResult != null);
        // With the server stopped the connection fails, which should reach onFailure.
        StandInServer.stop();
        try {
            NewsApi.callAddFeedback("很好用", failure);
            waitFor("no answer", () -> failure.mResult != null);
        } finally {
            StandInServer.start();
        }
        assertEquals("success", success.mResult);
        assertEquals("error 400 反馈内容不能为空", error.mResult);
        assertEquals("canceled", canceled.mResult);
        assertEquals("failure", failure.mResult);
    }
}
