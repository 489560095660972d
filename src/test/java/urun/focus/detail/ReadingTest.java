/*
 * Drives the article detail screen and the collection list under Robolectric against a local
 * server, checking what the reader sees and what gets reported. `open` starts a detail from an
 * intent and waits until its web page and any requested views exist. It then makes the height call
 * the page script would make, so loading ends. Other helpers read the loaded HTML, pull image
 * addresses from its data-original attributes, simulate an image tap through the WebViewClient,
 * and run the behaviour-report service that leaving starts. Collections are added and removed
 * through NewsApi calls that block in `waitFor`. The collection list's row count excludes its
 * footer row.
 */
package urun.focus.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.CollectionActivity;
import urun.focus.activity.ImagePreviewActivity;
import urun.focus.activity.MainActivity;
import urun.focus.fragment.ArticleContentFragment;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.http.response.ArticleDetailResp;
import urun.focus.http.response.CollectionStateResp;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.service.ArticleBehaviorService;
import urun.focus.util.HtmlDetailTemplate;
import urun.focus.wxapi.LoginActivity;
import urun.focus.wxapi.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article: detail, related articles, images, praise, collections, the behaviour report. */
public class ReadingTest extends AppTest {

    /**
     * Only id and categoryID are given in the JSON, so every other News2 field keeps Gson's
     * default. For example, `detailIntent(8, 2, "2", false)` parses `{"id":8,"categoryID":2}`.
     */
    private static Intent detailIntent(int id, int categoryID, String channelID, boolean fromCollections) {
        News2 news = new Gson().fromJson("{\"id\":" + id + ",\"categoryID\":" + categoryID + "}", News2.class);
        return ArticleDetailActivity.newIntentForNewsDetial(RuntimeEnvironment.getApplication(), news, channelID, fromCollections);
    }

    /**
     * Starts the detail and waits for its page and these views; the page reports its height once loaded (client.js),
     * which ends the loading view.
     */
    private static ActivityController<ArticleDetailActivity> open(Intent intent, int... alsoShown) {
        // `setup()` runs create, start, resume and visible, so the content fragment exists before
        // polling begins.
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        ArticleDetailActivity activity = controller.get();
        // The content views appear only after the article has loaded asynchronously, so
        // `findViewById` returns null until then. `alsoShown` lets a caller also wait for views
        // such as the related list.
        waitFor("article", () -> activity.findViewById(R.id.detail_wv_content) != null
                && Arrays.stream(alsoShown).allMatch(id -> activity.findViewById(id) != null));
        ((ArticleContentFragment) shadowOf(page(activity)).getJavascriptInterface("MyApp")).resize(900);
        // Runs main-looper tasks posted with up to 400 ms delay, so work that follows `resize` is
        // done before the test looks at the screen.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return controller;
    }

    private static WebView page(ArticleDetailActivity activity) {
        return (WebView) activity.findViewById(R.id.detail_wv_content);
    }

    private static String html(ArticleDetailActivity activity) {
        // The shadow keeps the last `loadDataWithBaseURL` call; its data is the HTML the detail
        // built for the page.
        return shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
    }

    /** The drawable resource a text view shows on its left. */
    private static int leftIcon(ArticleDetailActivity activity, int id) {
        // Index 0 of `getCompoundDrawables` is the left drawable (order: left, top, right,
        // bottom). The shadow reports the resource id it was created from, so tests can compare it
        // with R.drawable ids.
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static List<String> images(ArticleDetailActivity activity) {
        List<String> urls = new ArrayList<>();
        for (Matcher m = Pattern.compile("data-original=\"([^\"]+)\"").matcher(html(activity)); m.find(); ) {
            urls.add(m.group(1));
        }
        return urls;
    }

    /** The address the page's script (client.js) loads when an image is tapped. */
    private static void tapImage(ArticleDetailActivity activity, int index) {
        WebView page = page(activity);
        // Builds the address the script would load: the ima-api scheme, the showImage action, and
        // JSON holding the tapped index and all image addresses joined by commas. With index 1 and
        // three images, the JSON is `{"index":1,"urls":"a,b,c"}`. The client intercepts this
        // address and starts the preview activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ima-api:action=showImage&data={\"index\":" + index
                + ",\"urls\":\"" + String.join(",", images(activity)) + "\"}");
    }

    /** Leaves the detail and runs the report service it started. */
    private static UserOperatingParam leave(ActivityController<ArticleDetailActivity> detail) {
        // The activity starts ArticleBehaviorService from one of these lifecycle callbacks, and
        // `nextStartedService` takes that intent.
        detail.pause().stop().destroy();
        Intent report = nextStartedService(ArticleBehaviorService.class);
        // Robolectric does not run started services by itself, so the intent service is built and
        // `handleIntent` is called directly, which sends the report.
        Robolectric.buildIntentService(ArticleBehaviorService.class, report).create().handleIntent();
        return (UserOperatingParam) report.getSerializableExtra(ArticleBehaviorService.ARTICLE_BEHAVIOR);
    }

    private static void collect(int articleID) {
        favorite(articleID, true);
    }

    private static void favorite(int articleID, boolean collected) {
        AtomicBoolean done = new AtomicBoolean();
        // The first argument is 0 to add and 1 to remove. Only `onSuccess` is overridden, so a
        // failing call never sets `done` and the wait does not end by success.
        NewsApi.callAddFavorites(collected ? 0 : 1, articleID, 1, new NewsCallBack<CollectionStateResp>() {
            @Override
            public void onSuccess(CollectionStateResp resp) {
                done.set(true);
            }
        });
        // The label names the action and the article, for example "collected 3" or "removed 3".
        waitFor((collected ? "collected " : "removed ") + articleID, done::get);
    }

    private static ListView list(CollectionActivity activity) {
        return (ListView) activity.findViewById(R.id.collection_lv_listview);
    }

    /** The number of collected articles shown (the list's last row is the load-more footer). */
    private static int shown(CollectionActivity activity) {
        // Twelve collected articles give 13 rows and so 12. A list holding just the footer gives
        // 0.
        return list(activity).getAdapter().getCount() - 1;
    }

    private static int shownID(CollectionActivity activity, int position) {
        // Rows hold News2 items, identified here by `getNewsID` rather than `getId`.
        return ((News2) list(activity).getAdapter().getItem(position)).getNewsID();
    }

    private static String tip(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CollectionActivity collections(Intent intent) {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        // Ends on the first row or on the toast view becoming visible. Later tests show that view
        // both for an empty list and for a failed load.
        waitFor("collections", () -> shown(activity) > 0 || activity.findViewById(R.id.collection_tv_toast).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void scrollToEnd(CollectionActivity activity) {
        ListView list = list(activity);
        int total = list.getAdapter().getCount();
        // Reports the first visible item as 0 and the visible count equal to the total, so the
        // listener sees the footer on screen.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, total, total);
        // The idle state after a scroll that reached the end is what these tests rely on to
        // request the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A small screen: under Robolectric the page itself takes no height, so only what follows it scrolls. */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void opensArticleFromList() {
        MainActivity main = fromSplash().get();
        ListView list = (ListView) main.findViewById(R.id.common_lv_article);
        waitFor("articles listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        int pos = 0;
        // Skips rows whose image type is 15 or more and opens the first row below that. This needs
        // such a row among the listed items.
        while (((News2) list.getAdapter().getItem(pos)).getImageType() >= 15) {
            pos++;
        }
        String title = ((News2) list.getAdapter().getItem(pos)).getTitle();
        // Clicking a freshly built row fires the list's item-click listener, which starts the
        // detail; that intent is opened next.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ActivityController<ArticleDetailActivity> detail = open(shadowOf(main).getNextStartedActivity());
        ArticleDetailActivity activity = detail.get();
        // The template puts the title inside a titlecss div, as
        // `templateFillsPlaceholdersAtEachFontSize` also checks.
        assertTrue(html(activity).contains("<div class=\"titlecss\">" + title + "</div>"));
        waitFor("related articles", () -> activity.findViewById(R.id.detail_lv_relation) != null);
        // The retry view stays gone because the detail loaded successfully.
        assertEquals(View.GONE, activity.findViewById(R.id.retry_flyt_view).getVisibility());

        // Lets tasks posted within the next 100 ms run before the body is scrolled.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ScrollView body = (ScrollView) activity.findViewById(R.id.detail_slv_body);
        body.scrollTo(0, 300);
        // The scroll may be clamped to the scrollable range on this 300dp-high screen, so the
        // actual position is recorded rather than 300.
        int readTo = body.getScrollY();
        assertTrue(readTo > 0);
        detail.pause().stop().destroy();
        // Runs what leaving the detail posted, so the list can show the row as read.
        ShadowLooper.idleMainLooper();
        TextView row = findText(list.getAdapter().getView(pos, null, list), title);
        // Rebuilding the row shows the opened title in the read colour, sun_mark_text.
        assertEquals(main.getResources().getColor(R.color.sun_mark_text), row.getCurrentTextColor());
        // The place is restored once the page has loaded, and only what follows the page scrolls here.
        ArticleDetailActivity again = open(detail.getIntent(), R.id.detail_lv_relation).get();
        // The reopened detail scrolls back to exactly the recorded position.
        assertEquals(readTo, ((ScrollView) again.findViewById(R.id.detail_slv_body)).getScrollY());
    }

    @Test
    public void detailIsAskedByArticleAndCategory() {
        AtomicReference<ArticleDetail> detail = new AtomicReference<>();
        // Asks for article 7 in category 2; the answer's data must carry the same id.
        NewsApi.callGetArticleDetail(7, 2, 1, new NewsCallBack<ArticleDetailResp>() {
            @Override
            public void onSuccess(ArticleDetailResp resp) {
                detail.set(resp.getData());
            }
        });
        waitFor("article 7", () -> detail.get() != null);
        assertEquals(7, detail.get().getId());
    }

    @Test
    public void opensRelatedArticle() {
        ArticleDetailActivity first = open(detailIntent(1, 1, "1", false)).get();
        // Waits for one known text in the comment section plus the related list, since both load
        // after the page.
        waitFor("best comment and related articles", () -> visibleText(first.getWindow().getDecorView()).contains("坐高铁回家方便多了")
                && first.findViewById(R.id.detail_lv_relation) != null);
        ListView related = (ListView) first.findViewById(R.id.detail_lv_relation);
        News2 item = (News2) related.getAdapter().getItem(1);
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
        // Opening the intent the related row started must show that item's title in the new page.
        ArticleDetailActivity second = open(shadowOf(first).getNextStartedActivity()).get();
        assertTrue(html(second).contains("<div class=\"titlecss\">" + item.getTitle() + "</div>"));
    }

    @Test
    public void tapsImageToPreview() {
        ArticleDetailActivity activity = open(detailIntent(8, 2, "2", false)).get();
        // Taps the second image. Article 8 has three images, so the counter reads "2/3", counting
        // from one.
        tapImage(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.zoom_vpr_pic);
        TextView count = (TextView) preview.findViewById(R.id.zoom_tv_count);
        assertEquals("2/3", count.getText().toString());
        // The pager's fragment at index 1 carries the tapped image's address in its "imageUrl"
        // argument, matching the second data-original in the page.
        String shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getArguments().getString("imageUrl");
        assertEquals(images(activity).get(1), shown);
        // Moving the pager to index 2 updates the counter to "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void praiseAsksToLogInFirst() {
        ArticleDetailActivity activity = open(detailIntent(13, 3, "3", false)).get();
        // While logged out, the click starts the login screen instead of praising. `started` hands
        // that activity to `logIn`.
        activity.findViewById(R.id.detail_tv_praises).performClick();
        logIn(started(activity, LoginActivity.class).get());
        // After login the same click praises, and the left icon becomes the filled yellow one.
        activity.findViewById(R.id.detail_tv_praises).performClick();
        assertEquals(R.drawable.ic_praise_fill_yellow, leftIcon(activity, R.id.detail_tv_praises));
        // A third click does not undo the praise; it shows the already-praised toast.
        activity.findViewById(R.id.detail_tv_praises).performClick();
        assertEquals(activity.getString(R.string.comment_already_praise), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingReportsReadingBehaviour() throws Exception {
        logIn(start(LoginActivity.class));
        String user = UserManager.getInstance().getUserID();
        // Taken before opening, so the elapsed time bounds the reported read time from above.
        long start = System.currentTimeMillis();
        ActivityController<ArticleDetailActivity> detail = open(detailIntent(4, 1, "46", false));
        detail.get().findViewById(R.id.detail_tv_praises).performClick();
        tapImage(detail.get(), 0);
        // Sleeps just over a second so the read time, counted in whole seconds, reaches at least
        // 1.
        Thread.sleep(1100);
        UserOperatingParam sent = leave(detail);
        assertTrue(user.equals(sent.getUserID()) && sent.getArticleID() == 4);
        // For example, 1.5 s elapsed gives an upper bound of 1 after integer division.
        assertTrue(sent.getReadTime() >= 1 && sent.getReadTime() <= (System.currentTimeMillis() - start) / 1000);
        // The praise set both the recommend and like flags, and the image tap set the click-image
        // flag.
        assertTrue(sent.isIsRecommend() && sent.isIsLike() && sent.isIsClickImg());
        // The praise request runs asynchronously, so the server's detail for article 4 and this
        // user is polled until isPraise is true.
        waitFor("praise kept by the server", () -> get("http://news.example:5002/v1.0.1/Article/GetArticleDetail?ArticleID=4&UserID="
                + user).contains("\"isPraise\":true"));
    }

    @Test
    public void reportFlagsFollowWhatTheReaderDid() {
        // Runs twice. With 0 the sheet closes without sharing; with share_tv_qq a share is chosen
        // first.
        for (int shareOn : new int[] {0, R.id.share_tv_qq}) {
            ActivityController<ArticleDetailActivity> detail = open(detailIntent(5, 1, "1", false));
            ArticleDetailActivity activity = detail.get();
            activity.findViewById(R.id.detail_tv_share).performClick();
            // The sheet is started for a result, so its result is handed back through
            // `receiveResult` as the system would.
            Intent sheetIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
            ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, sheetIntent).setup().get();
            if (shareOn != 0) {
                sheet.findViewById(shareOn).performClick();
            }
            // Back closes the sheet, and its result code and intent are read after this.
            sheet.onBackPressed();
            shadowOf(activity).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
            UserOperatingParam sent = leave(detail);
            // Forward is set only on the sharing run.
            assertEquals(shareOn != 0, sent.isForward());
            // The reader did nothing else, so every other flag stays false.
            assertFalse(sent.isIsRecommend() || sent.isIsLike() || sent.isIsClickImg() || sent.isIsComment() || sent.isIsNotInterested());
        }
    }

    @Test
    public void templateFillsPlaceholdersAtEachFontSize() {
        // Seconds since the epoch; the expected time string formats `time * 1000` milliseconds as
        // MM-dd HH:mm in the default time zone.
        long time = 1717300000L;
        // The title and site name contain markup characters to test escaping. The content has an
        // inline font size, one image with a thumbnail entry, and one wide image without a
        // thumbnail entry.
        ArticleDetail detail = new Gson().fromJson("{\"title\":\"A&B\",\"siteName\":\"<站>\",\"time\":" + time
                + ",\"content\":\"<p style='font-size:30px'>x</p><img src=\\\"http://i/1.png\\\"><img src=\\\"http://i/2.png\\\" width=\\\"600\\\">\","
                + "\"thumbnailImage\":{\"data\":[{\"tag\":\"<img src=\\\"http://i/1.png\\\">\",\"contentThumbnail\":\"http://i/1s.png\"}]}}",
                ArticleDetail.class);
        String html = HtmlDetailTemplate.getNormalTemplate(detail, FontSizeManager.M);
        // Expected: & becomes &amp; in the title, and the inline style is emptied. The site name
        // is escaped and followed by the time. The first image uses its thumbnail address for both
        // data-original and the preview click, and the second keeps its own address.
        for (String part : new String[] {"<div class=\"titlecss\">A&amp;B</div>", "<p style=''>x</p>",
                "<span>&lt;站&gt;</span><span>" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000)) + "</span>",
                "data-original=\"http://i/1s.png\" onClick=\"showImagePreview('http://i/1s.png')\"",
                "data-original=\"http://i/2.png\" onClick=\"showImagePreview('http://i/2.png')\""}) {
            assertTrue(html, html.contains(part));
        }
        // Each pair is a size constant and the expected content font size in px: S 15, M 17, L 19,
        // XL 21. A value of 0 also gives 17, the same as M.
        int[][] sizes = {{FontSizeManager.S, 15}, {FontSizeManager.M, 17}, {FontSizeManager.L, 19}, {FontSizeManager.XL, 21}, {0, 17}};
        for (int[] size : sizes) {
            assertTrue(HtmlDetailTemplate.getNormalTemplate(detail, size[0]).contains(".contentcss { font-size: " + size[1] + "px;"));
        }
    }

    @Test
    public void collectsFromDetailAndShareSheet() {
        ArticleDetailActivity detail = open(detailIntent(3, 1, "1", false)).get();
        detail.findViewById(R.id.detail_tv_collect).performClick();
        // Collecting swaps the icon to the filled blue one and toasts success. The collection list
        // then shows article 3 first.
        waitFor("collected", () -> leftIcon(detail, R.id.detail_tv_collect) == R.drawable.ic_collect_bule);
        assertEquals(detail.getString(R.string.collection_succeeded), ShadowToast.getTextOfLatestToast());
        assertEquals(3, shownID(collections(null), 0));

        detail.findViewById(R.id.detail_tv_share).performClick();
        Intent sheetIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, sheetIntent).setup().get();
        TextView sheetCollect = (TextView) sheet.findViewById(R.id.share_tv_collect);
        // Index 1 is the top drawable. The sheet shows the red collect icon because the article is
        // already collected.
        assertEquals(R.drawable.ic_collect_red, shadowOf(sheetCollect.getCompoundDrawables()[1]).getCreatedFromResId());
        sheetCollect.performClick();
        // Only after the sheet's result reaches the detail does its icon turn back to the stroked
        // one, with the cancel toast.
        shadowOf(detail).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        waitFor("uncollected", () -> leftIcon(detail, R.id.detail_tv_collect) == R.drawable.ic_collect_stroke_bule);
        assertEquals(detail.getString(R.string.collection_canceled), ShadowToast.getTextOfLatestToast());
        CollectionActivity empty = collections(null);
        // A freshly opened collection list has no rows and shows the no-collections text.
        assertEquals(0, shown(empty));
        assertEquals(empty.getString(R.string.collection_no_collections), tip(empty, R.id.collection_tv_toast));
    }

    @Test
    public void myCollectionsFromDrawer() throws Exception {
        collect(2);
        collect(6);
        MainActivity main = start(MainActivity.class);
        findText(main.getWindow().getDecorView(), main.getString(R.string.actionbar_colletion)).performClick();
        CollectionActivity activity = collections(shadowOf(main).getNextStartedActivity());
        assertEquals(2, shown(activity));
        // Article 6 was collected last and is listed first.
        assertEquals(6, shownID(activity, 0));
        assertTrue(visibleText(activity.getWindow().getDecorView()).contains("暑期文旅消费持续升温"));

        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The list opens the detail for a result, so the detail's result comes back to the list.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<ArticleDetailActivity> detail = open(opened.intent);
        assertTrue(html(detail.get()).contains("暑期文旅消费持续升温"));
        // Opened from the collections, the detail starts with the filled icon.
        assertEquals(R.drawable.ic_collect_bule, leftIcon(detail.get(), R.id.detail_tv_collect));
        detail.get().findViewById(R.id.detail_tv_collect).performClick();
        waitFor("uncollected", () -> leftIcon(detail.get(), R.id.detail_tv_collect) == R.drawable.ic_collect_stroke_bule);
        detail.get().onBackPressed();
        // Delivering the detail's result removes the uncollected row, leaving article 2 alone.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(detail.get()).getResultCode(), shadowOf(detail.get()).getResultIntent());
        assertEquals(1, shown(activity));
        assertEquals(2, shownID(activity, 0));

        // Collected outside the screen, article 8 appears only after a refresh, at the top.
        collect(8);
        pullToRefresh(activity);
        waitFor("refreshed", () -> shown(activity) == 2 && shownID(activity, 0) == 8);
    }

    private static void pullToRefresh(CollectionActivity activity) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.collection_refreshview);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field. `onRefresh` is then called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Collections removed elsewhere: a refresh empties the list. */
    @Test
    public void refreshAfterAllRemovedEmptiesList() throws Exception {
        collect(3);
        CollectionActivity activity = collections(null);
        assertEquals(1, shown(activity));
        // Removed through the API, not the screen, so the list keeps the row until the refresh.
        favorite(3, false);
        pullToRefresh(activity);
        waitFor("emptied", () -> shown(activity) == 0);
        assertEquals(activity.getString(R.string.collection_no_collections), tip(activity, R.id.collection_tv_toast));
    }

    @Test
    public void collectTogglesAndTellsTheCollectionList() {
        collect(9);
        // Opened with `fromCollections` true and an empty channel. The first pass of the loop
        // uncollects and the second collects again.
        ArticleDetailActivity fromList = open(detailIntent(9, 2, "", true)).get();
        for (boolean collected : new boolean[] {false, true}) {
            fromList.findViewById(R.id.detail_tv_collect).performClick();
            int icon = collected ? R.drawable.ic_collect_bule : R.drawable.ic_collect_stroke_bule;
            waitFor("toggled", () -> leftIcon(fromList, R.id.detail_tv_collect) == icon);
            assertEquals(Activity.RESULT_OK, shadowOf(fromList).getResultCode());
            // The default passed is the opposite of the expected value, so a missing isCollected
            // extra fails the check.
            assertEquals(collected, shadowOf(fromList).getResultIntent().getBooleanExtra("isCollected", !collected));
            assertEquals(collected ? 1 : 0, shown(collections(null)));
        }
    }

    @Test
    public void collectionPagingStopsAtTheEnd() {
        // Thirteen collections against pages of twelve rows: page 1 shows 12 and page 2 adds 1.
        for (int id = 1; id <= 13; id++) {
            collect(id);
        }
        CollectionActivity activity = collections(null);
        assertEquals(12, shown(activity));
        scrollToEnd(activity);
        waitFor("page 2", () -> shown(activity) == 13);
        // Newest first, so the oldest, article 1, is the 13th row.
        assertEquals(1, shownID(activity, 12));
        scrollToEnd(activity);
        waitFor("the end", () -> tip(activity, R.id.pull_to_load_text).equals(activity.getString(R.string.load_over)));
        assertEquals(activity.getString(R.string.common_loading_complete), ShadowToast.getTextOfLatestToast());
        // Scrolling again after the end loads nothing more, and the footer keeps its load_over
        // text.
        scrollToEnd(activity);
        assertEquals(activity.getString(R.string.load_over), tip(activity, R.id.pull_to_load_text));
        assertEquals(13, shown(activity));
    }

    /** A failed refresh after two pages: the footer goes on with the page after them. */
    @Test
    public void failedRefreshKeepsThePage() throws Exception {
        for (int id = 1; id <= 13; id++) {
            collect(id);
        }
        CollectionActivity activity = collections(null);
        scrollToEnd(activity);
        waitFor("page 2", () -> shown(activity) == 13);
        // Stopping the server makes the refresh fail. `finally` restarts it even if the wait
        // fails.
        StandInServer.stop();
        try {
            pullToRefresh(activity);
            waitFor("refresh failed", () -> activity.findViewById(R.id.collection_tv_toast).getVisibility() == View.VISIBLE);
        } finally {
            StandInServer.start();
        }
        collect(14);                    // the new server's only collection: its page 1
        // The footer asks for page 3 rather than page 1, so article 14 is not fetched. The end is
        // reached with the 13 earlier rows.
        scrollToEnd(activity);
        waitFor("the end", () -> tip(activity, R.id.pull_to_load_text).equals(activity.getString(R.string.load_over)));
        assertEquals(13, shown(activity));
    }
}
