/*
 * Exercises the drawer's screens: the blocked-element settings, messages, the interest profile and
 * a special-topic list. dislike first sends DeleteElement requests through NewsApi, so the server
 * holds blocked and lowered elements before any screen opens. page and tags then walk the settings
 * screen's two-level fragment tree to reach the tag view an assertion reads: each tab is either
 * blocked or lowered, and each tab holds one child page per element kind. Tabs and tag lists fill
 * in after network replies, so every read goes through waitFor and tolerates a null view until the
 * fragments exist.
 */
package urun.focus.setting;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import urun.focus.R;
import urun.focus.activity.MessageActivity;
import urun.focus.activity.SpecialActivity;
import urun.focus.activity.UninterestSettingActivity;
import urun.focus.activity.UserRelevanceActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.http.response.DeleteElementResp;

import static org.junit.Assert.*;

public class DrawerScreensTest extends ScreenTest {

    /** A dislike as the popup sends it, with its reasons (none lowers the article's category). */
    private static void dislike(String category, String site, String... keywords) {
        DeleteElementParam param = new DeleteElementParam("1", "1");
        param.setCategoryName(category);
        param.setSiteName(site);
        // With no keywords, elements is set to null rather than an empty array, so dislike(null,
        // null) sends a request that names no category, site or element.
        param.setElements(keywords.length == 0 ? null : keywords);
        // The flag is set from the callback, which may run on another thread. Only onSuccess is
        // overridden, so the wait ends only once the server has accepted the dislike.
        AtomicBoolean done = new AtomicBoolean();
        NewsApi.callDeleteElement(param, new NewsCallBack<DeleteElementResp>() {
            @Override
            public void onSuccess(DeleteElementResp resp) {
                done.set(true);
            }
        });
        waitFor("dislike sent", done::get);
    }

    /** The shielded (1) or lowered (0) tab, or its page of one kind (1 category, 3 site, 2 keyword). */
    private static View page(Activity screen, int shield, int type) {
        // Outer fragments are the activity's tabs and inner ones are their pages. With type 0, the
        // first page of a matching tab ends the search and the tab's own view is returned, so a
        // tab with no pages yet is not found.
        for (Fragment tab : ((UninterestSettingActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (tab.getArguments().getInt("key_type") == shield && (type == 0 || page.getArguments().getInt("key_type") == type)) {
                    return (type == 0 ? tab : page).getView();
                }
            }
        }
        // Null while the fragments are not attached yet; tags and waitForTags check for this
        // before reading the tag view.
        return null;
    }

    private static ViewGroup tags(Activity screen, int shield, int type) {
        View page = page(screen, shield, type);
        return page == null ? null : (ViewGroup) page.findViewById(R.id.uninterest_tagview);
    }

    private static void waitForTags(Activity screen, int shield, int type, String shown) {
        // The condition is evaluated again on each poll, so the null check keeps the wait going
        // until the page exists and its visible text equals the expected string exactly.
        waitFor(shown, () -> tags(screen, shield, type) != null && shown.equals(visibleText(tags(screen, shield, type))));
    }

    @Test
    public void blockedElementsShowAndUnblock() {
        // The first dislike blocks a category, a site and a keyword; the second carries no reason
        // and so lowers a category, which appears on the lowered tab.
        dislike("科技", "新华网", "高铁");
        dislike(null, null);
        UninterestSettingActivity screen = fromDrawer("屏蔽设置", UninterestSettingActivity.class);
        waitForTags(screen, 1, 1, "科技");
        // The category page shows first; the state title switches the blocked tab to its site page
        // and the keyword title to its keyword page.
        page(screen, 1, 0).findViewById(R.id.state_tv_title).performClick();
        waitForTags(screen, 1, 3, "新华网");
        page(screen, 1, 0).findViewById(R.id.keyword_tv_title).performClick();
        waitForTags(screen, 1, 2, "高铁");
        // This switches to the lowered tab (shield 0), whose category page lists the lowered
        // category with its count, here 1.
        click(screen, R.id.uninterest_tv_down);
        waitForTags(screen, 0, 1, "要闻:1");

        // Tapping the blocked category asks for confirmation in a dialog, and confirming removes
        // the tag at once. A freshly started screen then shows the empty-state tip and no tags, so
        // the unblock also reached the server.
        tags(screen, 1, 1).getChildAt(0).performClick();
        assertEquals("确定不再屏蔽科技吗？", text(inDialog(R.id.select_title)));
        inDialog(R.id.select_tv_sure).performClick();
        assertEquals(0, tags(screen, 1, 1).getChildCount());
        UninterestSettingActivity again = start(UninterestSettingActivity.class);
        waitFor("nothing blocked", () -> page(again, 1, 1) != null
                && page(again, 1, 1).findViewById(R.id.uninterest_tv_texttip).getVisibility() == View.VISIBLE);
        assertEquals(0, tags(again, 1, 1).getChildCount());
    }

    @Test
    public void blockedElementPaging() {
        // 32 keywords are two more than the 30 of the first page. The first load-more click adds 2
        // (30 + 2 = 32), and the second finds nothing, so the footer changes to its end-of-list
        // text while the count stays 32.
        String[] keywords = new String[32];
        for (int i = 0; i < keywords.length; i++) {
            keywords[i] = "词" + i;
        }
        dislike(null, null, keywords);
        UninterestSettingActivity screen = start(UninterestSettingActivity.class);
        page(screen, 1, 0).findViewById(R.id.keyword_tv_title).performClick();
        waitFor("first page", () -> tags(screen, 1, 2).getChildCount() == 30);
        // The footer row is what takes the click; pull_to_load_text inside it holds the status
        // text read before and after loading.
        View more = page(screen, 1, 2).findViewById(R.id.pull_to_refresh_footer);
        View footer = page(screen, 1, 2).findViewById(R.id.pull_to_load_text);
        assertEquals("点击加载更多", text(footer));
        more.performClick();
        waitFor("second page", () -> tags(screen, 1, 2).getChildCount() == 32);
        more.performClick();
        waitFor("end of list", () -> "已经到底了".equals(text(footer)));
        assertEquals(32, tags(screen, 1, 2).getChildCount());
    }

    private static String shown(Activity screen, int listId) {
        // Joins the action bar's visible text and the list adapter's count with "|". For example,
        // a title and an empty list give "title|0".
        return visibleText(screen.findViewById(R.id.actionbar)) + "|" + ((AdapterView<?>) screen.findViewById(listId)).getCount();
    }

    @Test
    public void messagesRelevanceAndSpecialOpen() {
        assertEquals("专题|0", shown(fromDrawer("我的消息", MessageActivity.class), R.id.message_lv_message));
        assertEquals("兴趣画像|0", shown(start(UserRelevanceActivity.class), R.id.user_relevance_gv_relevances));
        // SpecialActivity is built from its own newIntent with the topic id "1" instead of being
        // reached from the drawer.
        Activity special = Robolectric.buildActivity(SpecialActivity.class, SpecialActivity.newIntent(app(), "1")).setup().get();
        assertEquals("专题|0", shown(special, R.id.special_lv_special));
    }
}
