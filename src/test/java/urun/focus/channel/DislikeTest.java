/*
 * Exercises the "not interested" popup on the 推荐 tab. A row is found by its title, its dislike
 * control is pressed, reason cells are tapped in the popup's grid, and 不感兴趣 commits the choice.
 * The tests then check the rows left in the adapter and count the UserHobbyService starts queued
 * by the commit, running them as they go. Finally they poll the server's blocked elements for this
 * device. mList holds the list of the tab opened last, so recommended has to run before dislike.
 */
package urun.focus.channel;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import urun.focus.R;
import urun.focus.service.UserHobbyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Not interested" on a recommended article. */
public class DislikeTest extends MainScreenTest {

    private ListView mList;

    private void recommended() {
        launch();
        mList = openTab("推荐");
        // Waits until the list holds more than five rows, by which point the server's articles
        // have arrived.
        waitFor("recommended news", () -> mList.getAdapter().getCount() > 5);
    }

    /** Presses the dislike control of the row of that title. */
    private PopupWindow dislike(String title) {
        for (int i = 0; i < mList.getAdapter().getCount(); i++) {
            // A fresh view is drawn for each adapter position instead of reading the ListView's
            // children, so rows that are off screen are found as well.
            View row = mList.getAdapter().getView(i, null, mList);
            if (visibleText(row).startsWith(title)) {
                row.findViewById(R.id.item_news_iv_dislike).performClick();
                // Advances the looper by 100 ms so the popup is showing before it is read.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The application shadow records the most recently shown popup, which is the one
                // this press opened.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the reason cell of that text. */
    private static void choose(PopupWindow popup, String reason) {
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.uninterested_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the grid's laid-out children are searched, and a cell must match the reason
            // text exactly.
            if (((TextView) grid.getChildAt(i).findViewById(R.id.item_tv_uninterested)).getText().toString().equals(reason)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no reason " + reason + " in " + visibleText(grid));
    }

    private static String blocked(int type) {
        // Type picks the kind of element blocked: the tests expect sites under 3 and keywords
        // under 2.
        return server("UserElement/GetHateElement?IsShield=1&Type=" + type);
    }

    @Test
    public void dislikesBySite() {
        recommended();
        PopupWindow popup = dislike("北京地铁新线开通试运营");
        assertEquals("分类：本地 来源：北京日报 地铁 北京 交通 不感兴趣",
                visibleText(popup.getContentView().findViewById(R.id.uninterested_gridview)).replace('\n', ' '));
        choose(popup, "来源：北京日报");
        choose(popup, "不感兴趣");                        // the odd cell commits
        assertFalse(popup.isShowing());
        assertEquals("将减少此类内容的推荐", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(mList).contains("北京日报"));     // that row and the site's other one
        assertTrue(rows(mList).contains("北京发布高温提示"));
        // The commit queues exactly one UserHobbyService start, and running it is what sends the
        // block to the server.
        assertEquals(1, runServices(UserHobbyService.class));
        waitFor("the site blocked on the server", () -> blocked(3).contains("\"element\":\"北京日报\""));
        // The 北京 tab loads after the block, so its lack of 北京日报 rows shows that the server filters
        // as well.
        mList = openTab("北京");                          // later lists leave it out
        waitFor("city news", () -> rows(mList).contains("北京发布高温提示"));
        assertFalse(rows(mList).contains("北京日报"));
    }

    @Test
    public void removesWhatWasChosen() {
        recommended();
        String before = rows(mList);
        int count = mList.getAdapter().getCount();
        PopupWindow popup = dislike("北京地铁新线开通试运营");
        // Closing the popup with its close control leaves every row in place and queues no
        // service.
        popup.getContentView().findViewById(R.id.uninterested_ibtn_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(before, rows(mList));
        assertEquals(0, runServices(UserHobbyService.class));

        popup = dislike("北京地铁新线开通试运营");
        choose(popup, "交通");
        choose(popup, "交通");                            // a second tap takes it back
        choose(popup, "北京");                            // every row whose keywords hold it goes
        choose(popup, "不感兴趣");
        // Three rows go, namely every row whose keywords include 北京. 交通, cleared by its second
        // tap, removes nothing, so the rail row stays.
        assertEquals(count - 3, mList.getAdapter().getCount());
        assertFalse(rows(mList).contains("北京"));
        assertTrue(rows(mList).contains("全国高铁运营里程再创新高"));
        assertEquals(1, runServices(UserHobbyService.class));
        waitFor("the keyword blocked on the server", () -> blocked(2).contains("\"element\":\"北京\""));
        // The keyword that was tapped and then cleared never reaches the server.
        assertFalse(blocked(2).contains("交通"));
    }
}
