/*
 * Exercises the search screen. Keywords are typed and submitted through its search view, hot-word
 * tags are tapped, the history list is read, and the result list is paged. Results are counted
 * from the result adapter minus its footer row. History is checked both in the visible list and in
 * SearchSpDataParse, so the screen and the stored words must agree. Tests enter either from the
 * main screen through Screens or by starting SearchActivity directly, and the counts they wait for
 * are tied to the keywords used.
 */
package urun.focus.search;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.GlobalSearchDetailActivity;
import urun.focus.activity.MainActivity;
import urun.focus.activity.SearchActivity;
import urun.focus.model.bean.News2;
import urun.focus.parse.SearchSpDataParse;
import urun.focus.view.taglistview.TagListView;
import urun.focus.wxapi.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot words, history, results of Article/Search, and the pages they open. */
public class SearchTest extends AppTest {

    /**
     * Fills the keyword box and presses the right-hand button. Whether a search actually runs is
     * up to the screen, which refuses blank input.
     */
    private static void search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.custom_search_view_edt_keyword)).setText(keyword);
        screen.findViewById(R.id.custom_search_view_btn_right).performClick();
    }

    private static ListView results(SearchActivity screen) {
        return (ListView) screen.findViewById(R.id.fragment_search_lv_global);
    }

    /** Results shown, without the load-more footer. */
    private static int resultCount(SearchActivity screen) {
        // The adapter's last row is the load-more footer, so 4 adapter rows mean 3 results. An
        // empty adapter would give -1.
        return results(screen).getAdapter().getCount() - 1;
    }

    private static List<String> history(SearchActivity screen) {
        // Copies the history items in display order, so the list comparisons below check order as
        // well as content.
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.search_keywrod_view_lv_history)).getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add((String) adapter.getItem(i));
        }
        return words;
    }

    private static void tapTag(TagListView tags, String word) {
        // Every child of the tag view is cast to TextView and matched on its exact text. The first
        // match is clicked, and a word with no tag fails the test.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(word)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + word);
    }

    @Test
    public void searchesFromHotWordsAndClearsHistory() {
        MainActivity main = Screens.openMain();
        // Hot words arrive later, so waiting until storage holds some means the search screen
        // opens with tags to show.
        waitFor("hot words", () -> new SearchSpDataParse().getHotWords().size() > 0);
        main.findViewById(R.id.actionbar_custom_iv_right).performClick();
        SearchActivity screen = started(main, SearchActivity.class).get();
        String hot = visibleText(screen.getWindow().getDecorView());
        assertTrue(hot, hot.contains("热门搜索") && hot.contains("人工智能") && hot.contains("暴雨"));

        // Two spaces count as blank: a toast appears and nothing is added to history.
        search(screen, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history(screen).size());

        tapTag((TagListView) screen.findViewById(R.id.tagview), "人工智能");
        waitFor("results", () -> resultCount(screen) == 3);
        assertTrue(visibleText(screen.getWindow().getDecorView()).contains("人工智能大模型走进课堂"));

        // Clearing the keyword box brings back the keyword panel, whose history now holds the word
        // searched through the tag.
        screen.findViewById(R.id.custom_search_view_btn_clear).performClick();
        assertEquals(Arrays.asList("人工智能"), history(screen));
        assertTrue(screen.findViewById(R.id.search_keywrod_view_llyt_history).isShown());
        // The clear control must empty both the visible list and the stored histories, and hide
        // the history panel.
        screen.findViewById(R.id.search_keywrod_view__tv_clear).performClick();
        assertEquals(0, history(screen).size());
        assertEquals(0, new SearchSpDataParse().getHistories().size());
        assertTrue(!screen.findViewById(R.id.search_keywrod_view_llyt_history).isShown());
    }

    @Test
    public void opensResultAndOriginalPage() throws Exception {
        MainActivity main = Screens.openMain();
        ListView list = Screens.newsList(main);
        int row = 0;
        // The first row with image type 15 is the hot-word row that carries a tag view. Its view
        // is built straight from the adapter to reach those tags.
        while (((News2) list.getAdapter().getItem(row)).getImageType() != 15) {
            row++;
        }
        View hotRow = list.getAdapter().getView(row, null, list);
        tapTag((TagListView) hotRow.findViewById(R.id.item_lv_tagview), "高铁");
        // Tapping a tag on the main list opens the search screen already loaded with that word's
        // results, which is one result for this tag.
        ActivityController<SearchActivity> controller = started(main, SearchActivity.class);
        SearchActivity screen = controller.get();
        waitFor("results", () -> resultCount(screen) == 1);
        search(screen, "人工智能");
        waitFor("results", () -> resultCount(screen) == 3);

        // Position 2 is the third result. The detail screen is built from the started intent, and
        // the page at its last loaded URL is fetched so that its heading can be compared with the
        // row's title.
        results(screen).performItemClick(null, 2, 2);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        WebView page = (WebView) Robolectric.buildActivity(GlobalSearchDetailActivity.class, intent).setup().get()
                .findViewById(R.id.global_detail_wv_global_detail);
        String shown = ((News2) results(screen).getAdapter().getItem(2)).getTitle();
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("<h1>" + shown + "</h1>"));
        // Leaving the screen and coming back through the lifecycle must keep both the results and
        // the typed keyword.
        controller.pause().stop().restart().resume();
        waitFor("back on the results", () -> resultCount(screen) == 3);
        assertEquals("人工智能", ((EditText) screen.findViewById(R.id.custom_search_view_edt_keyword)).getText().toString());

        // The share sheet of an article offers the original page. It must open the same detail
        // screen with the article's title as heading, and then close itself.
        ArticleDetailActivity detail = Screens.openArticle(main).get();
        detail.findViewById(R.id.actionbar_custom_iv_right).performClick();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        sheet.findViewById(R.id.share_tv_look_original).performClick();
        intent = shadowOf(sheet).getNextStartedActivity();
        page = (WebView) Robolectric.buildActivity(GlobalSearchDetailActivity.class, intent).setup().get()
                .findViewById(R.id.global_detail_wv_global_detail);
        String title = ((News2) detail.getIntent().getSerializableExtra("ArticleDetailData")).getTitle();
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("<h1>" + title + "</h1>"));
        assertTrue(sheet.isFinishing());
    }

    /** The history keeps the newest first, at most 30, each keyword once, across visits. */
    @Test
    public void historyNewestFirstLimitedWithoutDuplicates() {
        // Stores 30 words, from 词30 down to 词1, so the history starts out at its limit.
        List<String> stored = new ArrayList<>();
        for (int i = 30; i >= 1; i--) {
            stored.add("词" + i);
        }
        new SearchSpDataParse().saveHistories(new ArrayList<>(stored));
        SearchActivity screen = start(SearchActivity.class);
        assertEquals(stored, history(screen));

        search(screen, "新词");
        search(screen, "词10");
        search(screen, "新词");
        // Expected trace: the first search of 新词 puts it at the head, making 31 words, so 词1 falls
        // off the tail. Searching 词10 and searching 新词 again must then leave the order untouched,
        // so a keyword already present keeps its place. The same list must come back from a newly
        // started screen.
        stored.add(0, "新词");
        stored.remove("词1");
        assertEquals(stored, history(screen));
        assertEquals(stored, history(start(SearchActivity.class)));
    }

    @Test
    public void pagingStopsAtTheEnd() {
        SearchActivity screen = start(SearchActivity.class);
        search(screen, "多");
        // This keyword has 13 results. The first page shows 12, and scrolling to the end loads the
        // 13th and returns the footer to its tap-to-load text.
        waitFor("first page", () -> resultCount(screen) == 12);
        ListView list = results(screen);
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.pull_to_load_text);
        scrollToEnd(list);
        waitFor("second page", () -> resultCount(screen) == 13 && "点击加载更多".equals(footer.getText().toString()));
        scrollToEnd(list);
        // The next scroll finds nothing more, so the footer switches to its end text and a toast
        // says everything is loaded.
        waitFor("end", () -> "已经到底了".equals(footer.getText().toString()));
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        // Once the end is reached, scrolling again must neither load anything nor change the
        // footer.
        scrollToEnd(list);
        assertEquals("已经到底了", footer.getText().toString());
        assertEquals(13, resultCount(screen));
    }

    /** A new search while the last keyword's next page is still on its way shows the new results alone. */
    @Test
    public void newSearchDropsPageOfLastKeyword() {
        SearchActivity screen = start(SearchActivity.class);
        search(screen, "多");
        waitFor("first page", () -> resultCount(screen) == 12);
        // The scroll starts loading page two of the old keyword, and the new search goes out
        // before that page comes back. After a second for both replies, only the 3 results of the
        // new keyword may be shown.
        scrollToEnd(results(screen));
        search(screen, "人工智能");
        long settled = System.currentTimeMillis() + 1000;
        waitFor("both answers", () -> System.currentTimeMillis() > settled);
        assertEquals(3, resultCount(screen));
    }

    /** Scrolls the list to its last row, as a finger would, and lets it come to rest. */
    private static void scrollToEnd(ListView list) {
        // Scrolls half the list height at a time, for at most 50 steps, until the last row is
        // visible. The idle scroll state is then sent by hand, because scrollListBy does not
        // report it and the paging above waits on it.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
