package urun.focus.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import urun.focus.R;
import urun.focus.activity.UninterestSettingActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.http.response.DeleteElementResp;

import static org.junit.Assert.assertEquals;

/** Blocked elements: the drawer's screen with its shielded and lowered tabs, each with category, site and keyword pages. */
public class BlockedTagsTest extends ScreenTest {

    /** A dislike of an article as the dislike popup sends it: the reasons chosen (none lowers its category). */
    private static void dislike(String category, String site, String... keywords) {
        DeleteElementParam param = new DeleteElementParam("1", "1");
        param.setCategoryName(category);
        param.setSiteName(site);
        param.setElements(keywords.length == 0 ? null : keywords);
        AtomicBoolean done = new AtomicBoolean();
        NewsApi.callDeleteElement(param, new NewsCallBack<DeleteElementResp>() {
            @Override
            public void onSuccess(DeleteElementResp resp) {
                done.set(true);
            }
        });
        waitFor("dislike sent", done::get);
    }

    /** The page of one kind (1 category, 3 site, 2 keyword) under the shielded (1) or lowered (0) tab. */
    private static View page(FragmentActivity screen, int shield, int type) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("key_type") == shield) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page.getArguments().getInt("key_type") == type) {
                        return page.getView();
                    }
                }
            }
        }
        return null;
    }

    private static String tags(FragmentActivity screen, int shield, int type) {
        View page = page(screen, shield, type);
        return page == null ? "" : visibleText(page.findViewById(R.id.uninterest_tagview));
    }

    private static void tab(FragmentActivity screen, int shield, int titleId) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("key_type") == shield) {
                tab.getView().findViewById(titleId).performClick();
            }
        }
    }

    @Test
    public void blockedElementsShowAndUnblock() {
        dislike("科技", "新华网", "高铁");
        dislike(null, null);
        UninterestSettingActivity screen = fromDrawer("屏蔽设置", UninterestSettingActivity.class);
        waitFor("blocked category", () -> tags(screen, 1, 1).equals("科技"));
        tab(screen, 1, R.id.state_tv_title);
        waitFor("blocked site", () -> tags(screen, 1, 3).equals("新华网"));
        tab(screen, 1, R.id.keyword_tv_title);
        waitFor("blocked keyword", () -> tags(screen, 1, 2).equals("高铁"));
        screen.findViewById(R.id.uninterest_tv_down).performClick();
        waitFor("lowered category", () -> tags(screen, 0, 1).equals("要闻:1"));

        ViewGroup categories = (ViewGroup) page(screen, 1, 1).findViewById(R.id.uninterest_tagview);
        categories.getChildAt(0).performClick();
        assertEquals("确定不再屏蔽科技吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.select_title)).getText().toString());
        clickInDialog(R.id.select_tv_sure);
        assertEquals(0, categories.getChildCount());
        UninterestSettingActivity again = start(UninterestSettingActivity.class);
        waitFor("nothing blocked", () -> page(again, 1, 1) != null
                && page(again, 1, 1).findViewById(R.id.uninterest_tv_texttip).getVisibility() == View.VISIBLE);
        assertEquals("", tags(again, 1, 1));
    }

    @Test
    public void blockedElementPaging() {
        String[] keywords = new String[32];
        for (int i = 0; i < keywords.length; i++) {
            keywords[i] = "词" + i;
        }
        dislike(null, null, keywords);
        UninterestSettingActivity screen = start(UninterestSettingActivity.class);
        tab(screen, 1, R.id.keyword_tv_title);
        ViewGroup shown = (ViewGroup) page(screen, 1, 2).findViewById(R.id.uninterest_tagview);
        waitFor("first page", () -> shown.getChildCount() == 30);
        View more = page(screen, 1, 2).findViewById(R.id.pull_to_refresh_footer);
        TextView footer = (TextView) page(screen, 1, 2).findViewById(R.id.pull_to_load_text);
        assertEquals("点击加载更多", footer.getText().toString());
        more.performClick();
        waitFor("second page", () -> shown.getChildCount() == 32);
        more.performClick();
        waitFor("end of list", () -> "已经到底了".equals(footer.getText().toString()));
        assertEquals(32, shown.getChildCount());
    }
}
