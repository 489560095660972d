/*
 * Reads the channel tabs of MainActivity after a first run, using RouteTest helpers and waitFor
 * against the server's fixed articles. In readsChannel each expected size builds on the one before
 * it: 6, then 7, then 13, then 14. Its steps must therefore stay in order. Further tests check the
 * crosstalk channel's adapter, scrolling back to the top from the title, and the recommend tab's
 * hot-search and last-read rows. The last two bind CommonAdapter rows through a recycled
 * convertView and check that no picture is left from the earlier item.
 */
package urun.focus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.MainActivity;
import urun.focus.adapter.CommonAdapter;
import urun.focus.adapter.CrossTalkAdapter;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.NewsCacheManager;
import urun.focus.service.NewsCacheService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading the channel tabs. */
public class ChannelTest extends RouteTest {

    /** A channel's articles, load more, the no-more footer, pull to refresh, read marks, the cache. */
    @Test
    public void readsChannel() throws Exception {
        ActivityController<MainActivity> controller = toMain(launch());
        MainActivity main = controller.get();
        clickTab(main, 1);
        waitFor("要闻", () -> news(main).size() == 6);
        String first = "全国高铁运营里程再创新高";
        assertEquals(first, news(main).get(0));
        scrollToEnd(main);
        // Reaching the end loads the next page, which holds one article: 6 + 1 = 7.
        waitFor("more", () -> news(main).size() == 7);
        assertEquals("城市地铁客流创新高", news(main).get(6));
        scrollToEnd(main);
        // A second scroll brings nothing new, so the footer shows the load_over text instead.
        waitFor("no more", () -> visibleText(list(main)).contains(main.getString(R.string.load_over)));
        // the server starts the channel over: its first articles again, on top
        pull(main);
        waitFor("refreshed", () -> news(main).size() == 13);
        // The old first article moves down by the six new ones, from index 0 to index 6.
        assertEquals(Arrays.asList(first, first), Arrays.asList(news(main).get(0), news(main).get(6)));

        ListView lv = list(main);
        // Opens the row at position 1. The detail screen is closed at once so that the list
        // rebinds that row as read.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        started(main, ArticleDetailActivity.class).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        ArrayList<View> title = new ArrayList<>();
        // A fresh view of row 1 is bound and its title is found by its text; the title's colour
        // must be sun_mark_text.
        lv.getAdapter().getView(1, null, lv).findViewsWithText(title, news(main).get(1), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(main.getResources().getColor(R.color.sun_mark_text), ((TextView) title.get(0)).getCurrentTextColor());

        // Pausing and stopping queues NewsCacheService; running it stores all 13 articles under
        // channel id "1".
        controller.pause().stop().saveInstanceState(new Bundle());
        assertTrue(runServices(NewsCacheService.class) > 0);
        waitFor("cached", () -> NewsCacheManager.getNewses("1").size() == 13);
        controller.destroy();
        MainActivity again = toMain(launch()).get();
        clickTab(again, 1);
        // the cached 13 under the server's next article
        waitFor("cached and new", () -> news(again).size() == 14);
    }

    /** Channel 44 lists its jokes through CrossTalkAdapter. */
    @Test
    public void crossTalkChannel() throws Exception {
        MainActivity main = toMain(launch()).get();
        clickTab(main, 4);
        waitFor("段子", () -> news(main).size() > 0);
        // The footer makes the ListView wrap its adapter in a HeaderViewListAdapter, so it is
        // unwrapped to reach the real one.
        assertTrue(((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter() instanceof CrossTalkAdapter);
        assertTrue(visibleText(page(main)).contains("老师：你为什么迟到？"));
    }

    /** Tapping the action bar's title brings the tab back to its top. */
    @Test
    public void titleScrollsTabToTop() throws Exception {
        MainActivity main = toMain(launch()).get();
        scrollToEnd(main);
        assertTrue(list(main).getFirstVisiblePosition() > 0);
        main.findViewById(R.id.actionbar_custom_tv_title).performClick();
        // Gives the scroll back to the top 100 ms of looper time to settle.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, list(main).getFirstVisiblePosition());
    }

    /** The recommend tab, its hot-search row and its last-read row. */
    @Test
    public void recommendTab() throws Exception {
        MainActivity main = toMain(launch()).get();
        ListView lv = list(main);
        assertEquals(6, news(main).size());
        // Position 6 comes just after the six articles that news() counts, and holds the
        // hot-search row.
        String hotSearch = visibleText(lv.getAdapter().getView(6, null, lv));
        assertTrue(hotSearch, hotSearch.contains("高铁") && hotSearch.contains("人工智能"));
        pull(main);
        waitFor("next batch", () -> news(main).size() == 12);
        // After the refresh, position 7 holds the last-read row.
        assertEquals(main.getString(R.string.last_read_position), visibleText(lv.getAdapter().getView(7, null, lv)));
        lv.performItemClick(lv.getAdapter().getView(7, null, lv), 7, 7);
        // Tapping the last-read row loads a further batch: 12 + 6 = 18.
        waitFor("batch on tapping last read", () -> news(main).size() == 18);
    }

    /** A row of the list bound to the first item, then recycled for the second, as the list does on scrolling. */
    private static View recycled(String first, String second) {
        Gson gson = new Gson();
        CommonAdapter adapter = new CommonAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                gson.fromJson(first, News2.class), gson.fromJson(second, News2.class))));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Binds position 0 without a convertView and then passes that row in for position 1, so
        // stale state from the first item would show. Both items in each test share an imageType,
        // which lets the adapter reuse the row.
        return adapter.getView(1, adapter.getView(0, null, list), list);
    }

    @Test
    public void recycledPicturesRowShowsNoPictureOfLastItem() {
        View row = recycled("{\"imageType\":2,\"thumbnailImage\":\"http://news.example:5002/img/11.png|http://news.example:5002/img/12.png|"
                + "http://news.example:5002/img/13.png\"}", "{\"imageType\":2,\"thumbnailImage\":\"http://news.example:5002/img/41.png\"}");
        // The first item fills three pictures and the second has one, so the third ImageView must
        // have been cleared.
        assertNull(((ImageView) row.findViewById(R.id.item_news3_iv_pic3)).getDrawable());
    }

    @Test
    public void recycledPictureRowWithoutThumbnailShowsNoPicture() {
        // The second item has no thumbnail at all, so the single picture must be cleared.
        View row = recycled("{\"imageType\":1,\"thumbnailImage\":\"http://news.example:5002/img/21.png\"}", "{\"imageType\":1}");
        assertNull(((ImageView) row.findViewById(R.id.item_news2_iv_pic)).getDrawable());
    }
}
