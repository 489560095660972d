/*
 * Tests the older DetailActivity, opened with a News item built from JSON and used once it holds
 * mNewsDetail. It checks related news and comments, posting and praising comments, collecting as a
 * guest, the hot tab, recreation, font size, sharing, and the HTML body's link to its page script.
 * Writes are confirmed by fetching the server's comment list with get from AppTest. Screens that
 * would open next are usually checked through the intents Robolectric records. The page script's
 * messages are delivered by calling the WebViewClient with the URLs the script would load.
 */
package urun.focus.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.CommentDetailActivity;
import urun.focus.activity.ImagePreviewActivity;
import urun.focus.fragment.HtmlDetailFragment;
import urun.focus.model.bean.ArticleComments;
import urun.focus.model.bean.Collection;
import urun.focus.model.bean.News;
import urun.focus.model.bean.SharedContent;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.manager.CollectionManager;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.util.DeviceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old article detail, started by its explicit intent with a news item; it talks to the
 * stand-in server through the old MobileApi requests.
 */
public class DetailActivityTest extends AppTest {

    /** Articles 5 and 18 have no images (text body), article 1 has three (HTML body). */
    private static ActivityController<DetailActivity> open(String articleID) {
        // Type 1 and channel "1" are passed as they stand; only the article id varies.
        News news = new Gson().fromJson("{\"newsId\":\"" + articleID + "\",\"type\":1,\"channelId\":\"1\"}", News.class);
        Intent intent = DetailActivity.newIntentForNews(RuntimeEnvironment.getApplication(), news);
        final ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // The controller is final so the lambda can read it; the wait ends once the detail has
        // been parsed into the activity.
        waitFor("article", () -> controller.get().mNewsDetail != null);
        return controller;
    }

    private static ListView list(DetailActivity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static void signIn() {
        // Saving a user through UserManager makes the comment post as this account rather than as
        // a guest.
        UserInfo user = new Gson().fromJson("{\"ID\":\"old1\",\"NickName\":\"老用户\"}", UserInfo.class);
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void loadsArticleRelatedAndComments() {
        DetailActivity activity = open("18").get();
        waitFor("related news", () -> list(activity, R.id.detail_lv_relation).getAdapter().getCount() > 0);
        waitFor("comments", () -> list(activity, R.id.detail_lv_comment).getAdapter().getCount() == 1);
        String text = visibleText(activity.getWindow().getDecorView());
        assertTrue(text, text.contains("段子精选") && text.contains("充话费还要钱呢") && text.contains("哈哈哈，扎心了"));
        ListView comments = list(activity, R.id.detail_lv_comment);
        // The tap uses a null view, position 0 and id 0. The comment detail is started for a
        // result, so it is read from the for-result record.
        comments.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void postsComment() throws Exception {
        signIn();
        DetailActivity activity = open("5").get();
        activity.findViewById(R.id.detail_tv_edit_comment).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SubmitCommentActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the very intent DetailActivity recorded. Its result is handed
        // back with receiveResult the way the framework would, and only then does the new comment
        // appear in the list.
        SubmitCommentActivity submit = Robolectric.buildActivity(SubmitCommentActivity.class, editor).setup().get();
        ((EditText) submit.findViewById(R.id.edit_costom_view_et)).setText("旧版评论");
        submit.findViewById(R.id.edit_costom_view_tv_send).performClick();
        waitFor("comment sent", submit::isFinishing);
        shadowOf(activity).receiveResult(editor, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        waitFor("comment shown", () -> visibleText(list(activity, R.id.detail_lv_comment)).contains("旧版评论"));
        // The server's comment list for article 5 must hold the comment too, not just the screen.
        assertTrue(get("http://news.example:5002/Server/GetComment?ArticleID=5&PageSize=9").contains("旧版评论"));
    }

    @Test
    public void praisesComment() throws Exception {
        DetailActivity activity = open("18").get();
        ListView comments = list(activity, R.id.detail_lv_comment);
        waitFor("comments", () -> comments.getAdapter().getCount() == 1);
        // The baseline is read from the server first; getView builds a row outside the list just
        // so its praise button can be tapped.
        final int before = praises();
        View row = comments.getAdapter().getView(0, null, comments);
        row.findViewById(R.id.comment_tv_praise).performClick();
        waitFor("praise on the server", () -> praises() == before + 1);
    }

    /** All praises of article 18's comments, as the server counts them. */
    private static int praises() throws Exception {
        String json = get("http://news.example:5002/Server/GetComment?ArticleID=18&PageSize=9");
        int sum = 0;
        // Each piece after a "praiseNum": key starts with that number, and the regex cuts from the
        // first non-digit. For example, "12,..." adds 12, while the piece before the first key
        // starts with a non-digit and is skipped.
        for (String part : json.split("\"praiseNum\":")) {
            if (Character.isDigit(part.charAt(0))) {
                sum += Integer.parseInt(part.replaceAll("(?s)\\D.*", ""));
            }
        }
        return sum;
    }

    @Test
    public void collectsForGuest() {
        ActivityController<DetailActivity> controller = open("5");
        controller.get().findViewById(R.id.detail_iv_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.more_tv_collection).performClick();
        // The saved state is checked only after the screen is paused and stopped. A guest's
        // collection is keyed by the device IMEI, and reopening the article marks the menu item as
        // selected.
        controller.pause().stop();
        Collection collection = new Collection();
        collection.setNewsId("5");
        collection.setUserID(DeviceUtil.getIMEI());
        assertTrue(new CollectionManager().isSaved(collection));
        DetailActivity again = open("5").get();
        again.findViewById(R.id.detail_iv_more).performClick();
        PopupWindow more2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more2.getContentView().findViewById(R.id.more_tv_collection).isSelected());
    }

    /** A result from another site has no collection: toggling it and leaving saves nothing. */
    @Test
    public void collectOnOtherSiteResultSavesNothing() {
        News news = new Gson().fromJson("{\"newsId\":\"2\",\"type\":1,\"url\":\"http://news.example:5002/article/2.html\"}", News.class);
        // A search result that opens another site's URL: even after the collect tap and leaving
        // the screen, no Collection row exists.
        Intent intent = DetailActivity.newIntentForSearch(RuntimeEnvironment.getApplication(), news, true);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        controller.get().findViewById(R.id.detail_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_tv_collection).performClick();
        controller.pause().stop();
        assertEquals(0, DataSupport.findAll(Collection.class).size());
    }

    /** In the hot tab a tapped row opens that row's comment. */
    @Test
    public void hotTabOpensTappedComment() {
        DetailActivity activity = open("1").get();
        ListView comments = list(activity, R.id.detail_lv_comment);
        waitFor("comments", () -> comments.getAdapter().getCount() == 3);
        activity.findViewById(R.id.detail_tv_comment_hot).performClick();
        // After switching to the hot tab, row 1 is tapped. The serialized comment in the intent's
        // bundle must be the hot list's item 1.
        comments.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArticleComments opened = (ArticleComments) detail.getBundleExtra("bundle").getSerializable("ArticleComments");
        assertEquals(((ArticleComments) comments.getAdapter().getItem(1)).getUserName(), opened.getUserName());
    }

    /** A recreated screen (e.g. after a configuration change) shows one article body. */
    @Test
    public void recreatedShowsOneBody() {
        ActivityController<DetailActivity> controller = open("5");
        // Idling lets pending fragment work finish before recreate, and again afterwards, so
        // duplicate body fragments would already be attached when counted.
        ShadowLooper.idleMainLooper();
        DetailActivity again = controller.recreate().get();
        waitFor("article", () -> again.mNewsDetail != null);
        ShadowLooper.idleMainLooper();
        // Null entries in the fragment list are skipped; exactly one fragment may sit in the
        // content container.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.getId() == R.id.detail_flyt_content).count());
    }

    @Test
    public void changesFontSize() {
        DetailActivity activity = open("5").get();
        activity.findViewById(R.id.detail_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_tv_font).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.font_tv_xlarge).performClick();
        assertEquals(FontSizeManager.XL, FontSizeManager.getKeyFontSize().getType());
        float px = ((TextView) activity.findViewById(R.id.detail_tv_title)).getTextSize();
        // The extra-large title is 30sp, so its pixel size is 30 × scaledDensity, allowed to
        // differ by half a pixel.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, px, 0.5f);
    }

    @Test
    public void sharesArticle() {
        DetailActivity activity = open("5").get();
        activity.findViewById(R.id.detail_btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the article as a SharedContent under "data", carrying the detail's
        // title.
        SharedContent content = (SharedContent) share.getSerializableExtra("data");
        assertEquals(activity.mNewsDetail.getTitle(), content.getTitle());
    }

    @Test
    public void opensImagesOfHtmlArticle() {
        DetailActivity activity = open("1").get();
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) activity.findViewById(R.id.html_wv_body);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Article 1's HTML pulls in client.js and gives its images data-original attributes.
        assertTrue(html, html.contains("client.js") && html.contains("data-original=\"http://news.example:5002/img/12.png\""));
        // What client.js sends once the page has loaded, and when the second image is tapped.
        View comments = activity.findViewById(R.id.detail_llyt_comment);
        // Comments stay hidden until the page reports it has loaded through a load-api URL.
        assertEquals(View.GONE, comments.getVisibility());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "load-api:action=loadingok");
        assertEquals(View.VISIBLE, comments.getVisibility());
        String urls = "http://news.example:5002/img/11.png,http://news.example:5002/img/12.png,http://news.example:5002/img/13.png";
        // The show-image message carries index 1 and three comma-separated URLs, which reach
        // ImagePreviewActivity as index 1 and a list of 3.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "ima-api:action=showImage&data={\"index\":1,\"urls\":\"" + urls + "\"}");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(3, preview.getStringArrayListExtra("imageUrls").size());
    }

    /** The page of an article left behind by a second one still shows its own comments once it has loaded. */
    @Test
    public void loadedPageShowsCommentsOfItsOwnScreen() {
        DetailActivity first = open("1").get();
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) first.findViewById(R.id.html_wv_body);
        // A second screen for the same article opens; the first page's load message must still
        // reveal the first screen's own comment bar.
        open("1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "load-api:action=loadingok");
        assertEquals(View.VISIBLE, first.findViewById(R.id.detail_llyt_comment).getVisibility());
    }

    /** The page's script reports its height after the user has closed the article. */
    @Test
    public void pageReportsHeightAfterClose() {
        ActivityController<DetailActivity> controller = open("1");
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) controller.get().findViewById(R.id.html_wv_body);
        // The object registered under "MyApp" is the HTML body fragment. resize is called after
        // the screen is destroyed, and the test only needs the looper to run it without an
        // exception.
        HtmlDetailFragment body = (HtmlDetailFragment) shadowOf(page).getJavascriptInterface("MyApp");
        controller.pause().stop().destroy();
        body.resize(300f);
        ShadowLooper.idleMainLooper();
    }
}
