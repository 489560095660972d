/*
 * Tests the comment screens against the news server. Helpers post comments and praise as other
 * users straight over HTTP. The screens under test are opened through Robolectric, and their
 * adapters and the server's stored lists are checked. Robolectric only records the activities a
 * click starts, so next builds each one from the recorded Intent, and submit hands
 * SubmitCommentActivity's result back to the screen that asked for it. Praise is sent through
 * UserHobbyService, which reaches the server only once runServices builds and runs it.
 */
package urun.focus.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.CommentDetailActivity;
import urun.focus.activity.CommentListActivity;
import urun.focus.fragment.CommentFragment;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.UserManager;
import urun.focus.service.UserHobbyService;
import urun.focus.wxapi.LoginActivity;
import urun.focus.wxapi.SubmitCommentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments: the article detail's comment preview, the comment list, posting, replies
 * and praise, against the stand-in server. Each test uses its own article, as the server keeps its
 * state for the whole run.
 */
public class CommentsTest extends AppTest {

    /**
     * The nickname that rows show for comments made after logIn.
     */
    private static final String ME = "测试用户";

    // ------------------------------------------------------------ flows

    @Test
    public void readsBestAndNewestComments() {
        // Three comments, then three praises on the first, make r1's comment the only best one and
        // leave the other two as newest.
        int best = post("r1", 30, -1, "预报越来越准了");
        post("r2", 30, -1, "还要看天");
        post("r3", 30, -1, "明天会下雨吗");
        for (int i = 0; i < 3; i++) {
            praiseOnServer("fan" + i, best);
        }
        ArticleDetailActivity detail = openArticle(30);
        // The preview lists best comments only, so it holds a single row.
        waitFor("best comment in the preview", () -> list(detail, R.id.comment_lv_wofcomment).getCount() == 1);
        // The preview's footer opens the list ...
        detail.findViewById(R.id.load_more_foot_llyt).performClick();
        // next builds the CommentListActivity that the footer click started.
        CommentListActivity list = next(detail, CommentListActivity.class);
        waitFor("newest comments", () -> list(list, R.id.comment_lv_newcomment).getCount() == 2);
        assertEquals("预报越来越准了", item(list, R.id.comment_lv_wofcomment, 0).getComment());
        // Newest comes first: r3's comment, posted last, is at position 0.
        assertEquals("明天会下雨吗", item(list, R.id.comment_lv_newcomment, 0).getComment());
        assertEquals("还要看天", item(list, R.id.comment_lv_newcomment, 1).getComment());
        // The header shows the article's count of 3 followed by r1, the first best commenter;
        // separate text views are joined by newlines.
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("3评论\nr1"));
        // ... and so does the comment count of the edit bar.
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        // The check here is that a CommentListActivity is started again.
        next(detail, CommentListActivity.class);
    }

    @Test
    public void previewShowsEveryBestComment() {
        int first = post("b1", 31, -1, "熊猫真可爱");
        int second = post("b2", 31, -1, "周末就去看");
        post("b3", 31, -1, "人会很多吧");
        for (int i = 0; i < 3; i++) {
            praiseOnServer("fan" + i, first);
            praiseOnServer("fan" + i, second);
        }
        ArticleDetailActivity detail = openArticle(31);
        // Two comments with three praises each both count as best, so the preview holds both of
        // them.
        waitFor("both best comments in the preview", () -> list(detail, R.id.comment_lv_wofcomment).getCount() == 2);
    }

    @Test
    public void postsComment() {
        ArticleDetailActivity detail = openArticle(24);
        // Article 24 has no comments, so the empty-state view shows.
        waitFor("no comments", () -> detail.findViewById(R.id.comment_llyt_not_comment).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.edit_costom_view_et).performClick();
        // While logged out, tapping the input opens LoginActivity. The tap is repeated once logIn
        // has completed it.
        logIn(next(detail, LoginActivity.class));
        // From the article: on return the list opens with the comment on top.
        detail.findViewById(R.id.edit_costom_view_et).performClick();
        // submit passes the posted comment back to the article, which then starts the list.
        submit(detail, "北京真热，注意防暑");
        CommentListActivity list = next(detail, CommentListActivity.class);
        waitFor("comment in the list", () -> list(list, R.id.comment_lv_newcomment).getCount() == 1);
        assertEquals(ME, item(list, R.id.comment_lv_newcomment, 0).getNickName());
        // From the list: it is put on top of the newest list.
        list.findViewById(R.id.edit_costom_view_et).performClick();
        submit(list, "多喝水");
        assertEquals("多喝水", item(list, R.id.comment_lv_newcomment, 0).getComment());
        assertEquals("北京真热，注意防暑", item(list, R.id.comment_lv_newcomment, 1).getComment());
        // The header count rises to 2 after the second comment.
        assertTrue(visibleText(list.getWindow().getDecorView()).startsWith("评论\n2评论"));
        // The server returns newest first, so the latest comment is at index 0.
        assertEquals("多喝水", server(24, -1).get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void repliesToCommentAndToReply() {
        // A top comment, marked by parent -1, with one reply, both from other users.
        int top = post("other1", 25, -1, "外滩真美");
        post("other2", 25, top, "同意");
        // Logging in first means the input opens the submit screen directly.
        logIn(start(LoginActivity.class));
        CommentListActivity list = openList(25);
        waitFor("comment", () -> list(list, R.id.comment_lv_newcomment).getCount() == 1);
        clickItem(list, R.id.comment_lv_newcomment, 0);
        CommentDetailActivity detail = next(list, CommentDetailActivity.class);
        waitFor("reply", () -> list(detail, R.id.comment_detail_lv_comment).getCount() == 1);
        // The reply field answers the comment itself.
        detail.findViewById(R.id.edit_costom_view_et).performClick();
        submit(detail, "我也去看了");
        // A reply to the comment itself gets the plain "nickname:" label and goes to the top of
        // the reply list.
        assertEquals(ME + ":", rowText(detail, 0, R.id.child_comment_list_tv_nickname));
        // A reply row answers that reply.
        clickItem(detail, R.id.comment_detail_lv_comment, 1);
        // The hint of the submit screen's field names the user being answered.
        assertEquals("回复 other2:", ((EditText) submit(detail, "真的同意").findViewById(R.id.edit_costom_view_et)).getHint().toString());
        assertEquals(ME + " 回复 other2:", rowText(detail, 0, R.id.child_comment_list_tv_nickname));
        JsonArray replies = server(25, top);
        // Under top the server holds other2's reply and both replies from ME.
        assertEquals(3, replies.size());
        JsonObject last = replies.get(0).getAsJsonObject();
        assertEquals("真的同意", last.get("comment").getAsString());
        // A reply to a reply keeps baseParentID on the top comment and names the user answered in
        // parentName.
        assertEquals(top, last.get("baseParentID").getAsInt());
        assertEquals("other2", last.get("parentName").getAsString());
    }

    @Test
    public void praisesCommentOnce() {
        post("other3", 26, -1, "公交方便了");
        int top = post("other4", 26, -1, "换乘也方便");
        post("other5", 26, top, "是的");
        CommentListActivity list = openList(26);
        // The two top comments are listed newest first: other4's at 0, which has a reply, and
        // other3's at 1.
        waitFor("comments", () -> list(list, R.id.comment_lv_newcomment).getCount() == 2);
        // Praising while logged out starts LoginActivity instead.
        praise(list, R.id.comment_lv_newcomment, 1, R.id.comment_list_tv_praise);
        logIn(next(list, LoginActivity.class));
        // A row of the list: the count rises once, a second tap is refused.
        praise(list, R.id.comment_lv_newcomment, 1, R.id.comment_list_tv_praise);
        // The repeated tap is refused with a toast, and the count stays at 1.
        praise(list, R.id.comment_lv_newcomment, 1, R.id.comment_list_tv_praise);
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", rowText(list, R.id.comment_lv_newcomment, 1, R.id.comment_list_tv_praise));
        // Index 1 of the server's newest-first list is other3's comment, the one that was praised.
        waitFor("praise on the server", () -> server(26, -1).get(1).getAsJsonObject().get("isPraise").getAsBoolean());
        // The comment detail, and a reply row there.
        clickItem(list, R.id.comment_lv_newcomment, 0);
        CommentDetailActivity detail = next(list, CommentDetailActivity.class);
        TextView praiseTv = detail.findViewById(R.id.comment_list_tv_praise);
        praiseTv.performClick();
        praiseTv.performClick();
        // Two taps on the detail's own praise control, then the queued services run; the count
        // still shows 1.
        runServices();
        assertEquals("1", praiseTv.getText().toString());
        waitFor("reply", () -> list(detail, R.id.comment_detail_lv_comment).getCount() == 1);
        praise(detail, R.id.comment_detail_lv_comment, 0, R.id.child_comment_list_tv_praise);
        praise(detail, R.id.comment_detail_lv_comment, 0, R.id.child_comment_list_tv_praise);
        assertEquals("1", rowText(detail, 0, R.id.child_comment_list_tv_praise));
        waitFor("praises on the server", () -> server(26, -1).get(0).getAsJsonObject().get("isPraise").getAsBoolean()
                && server(26, top).get(0).getAsJsonObject().get("isPraise").getAsBoolean());
        // Each comment counts a single praise despite the double taps.
        assertEquals(1, server(26, -1).get(0).getAsJsonObject().get("praises").getAsInt());
        assertEquals(1, server(26, top).get(0).getAsJsonObject().get("praises").getAsInt());
    }

    // ------------------------------------------------------------ rules

    @Test
    public void commentIsAtMostHundredCharacters() {
        logIn(start(LoginActivity.class));
        CommentListActivity list = openList(27);
        list.findViewById(R.id.edit_costom_view_et).performClick();
        SubmitCommentActivity submit = next(list, SubmitCommentActivity.class);
        // new char[100] holds 100 '\0' characters, and each becomes 茶, giving exactly 100
        // characters.
        String hundred = new String(new char[100]).replace('\0', '茶');
        // 101 characters are refused with a toast.
        send(submit, hundred + "!");
        assertEquals("评论不能超过100字", ShadowToast.getTextOfLatestToast());
        // Whitespace alone counts as empty, so the screen stays open and nothing reaches the
        // server.
        send(submit, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        assertEquals(0, server(27, -1).size());
        // The surrounding spaces are trimmed, so exactly 100 characters are accepted and the
        // server stores the trimmed text.
        send(submit, " " + hundred + " ");
        waitFor("comment sent", submit::isFinishing);
        assertEquals(hundred, server(27, -1).get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void pagesSplitBestFromNewestWithoutRepeatsToTheEnd() {
        // Twelve comments, 第0条 to 第11条. Their ids are kept for the best-comment checks.
        int[] ids = new int[12];
        for (int i = 0; i < 12; i++) {
            ids[i] = post("p" + i, 28, -1, "第" + i + "条");
        }
        // Four praises each make 第3条 and 第7条 best.
        for (int i = 0; i < 4; i++) {
            praiseOnServer("fan" + i, ids[3]);
            praiseOnServer("fan" + i, ids[7]);
        }
        CommentListActivity list = openList(28);
        // The first page shows eight newest comments, while the two best ones sit in their own
        // list.
        waitFor("first page", () -> list(list, R.id.comment_lv_newcomment).getCount() == 8);
        assertEquals(2, list(list, R.id.comment_lv_wofcomment).getCount());
        assertEquals("第11条", item(list, R.id.comment_lv_newcomment, 0).getComment());
        // Someone else comments meanwhile: the server's pages move down by one.
        post("p12", 28, -1, "第12条");
        list.findViewById(R.id.load_more_foot_llyt).performClick();
        // The second load must add only two more rows even though the server's pages have shifted.
        waitFor("second page", () -> list(list, R.id.comment_lv_newcomment).getCount() == 10);
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            ArticleComments2 c = item(list, R.id.comment_lv_newcomment, i);
            // No id repeats, and neither best comment shows among the newest.
            assertTrue(seen.add(c.getId()));
            assertTrue(c.getId() != ids[3] && c.getId() != ids[7]);
        }
        // The oldest comment, 第0条, closes the ten rows.
        assertEquals("第0条", item(list, R.id.comment_lv_newcomment, 9).getComment());
        TextView foot = list.findViewById(R.id.load_more_foot_tv);
        assertEquals("查看更多评论", foot.getText().toString());
        // The footer still offers more, and this load finds nothing new, so the list ends.
        list.findViewById(R.id.load_more_foot_llyt).performClick();
        waitFor("end of the list", () -> "已显示全部评论".equals(foot.getText().toString()));
        // Once the list has ended, the footer is disabled and no rows were added.
        assertFalse(list.findViewById(R.id.load_more_foot_llyt).isEnabled());
        assertEquals(10, list(list, R.id.comment_lv_newcomment).getCount());
        // Without best comments the list also ends once it holds as many as the article counts.
        post("p13", 29, -1, "一");
        post("p14", 29, -1, "二");
        CommentListActivity small = openList(29);
        // Two comments load, and the footer already shows the end.
        waitFor("both comments", () -> list(small, R.id.comment_lv_newcomment).getCount() == 2);
        assertEquals("已显示全部评论", ((TextView) small.findViewById(R.id.load_more_foot_tv)).getText().toString());
    }

    /** A recreated list (e.g. after a configuration change) keeps one comment list. */
    @Test
    public void recreatedListShowsCommentsOnce() {
        ArticleDetailActivity detail = openArticle(23);
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        // recreate rebuilds the activity the way a configuration change would, and the fragment
        // manager must then hold a single CommentFragment.
        CommentListActivity list = started(detail, CommentListActivity.class).recreate().get();
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentFragment).count());
    }

    // ------------------------------------------------------------ helpers

    private static ArticleDetailActivity openArticle(int id) {
        // Only the id is set; every other News2 field keeps Gson's default.
        News2 news = new Gson().fromJson("{\"id\":" + id + "}", News2.class);
        Intent intent = ArticleDetailActivity.newIntentForNewsDetial(RuntimeEnvironment.getApplication(), news, "1", false);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // Waits until the preview list exists before handing back the activity.
        waitFor("comment preview", () -> a.findViewById(R.id.comment_lv_wofcomment) != null);
        return a;
    }

    private static CommentListActivity openList(int article) {
        ArticleDetailActivity detail = openArticle(article);
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        return next(detail, CommentListActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    private static void send(SubmitCommentActivity submit, String text) {
        ((EditText) submit.findViewById(R.id.edit_costom_view_et)).setText(text);
        submit.findViewById(R.id.edit_costom_view_tv_send).performClick();
    }

    /** Sends a comment on the screen just opened from the given one, and returns its result there. */
    private static SubmitCommentActivity submit(Activity from, String text) {
        // The request is peeked rather than taken, so next can still build the screen from it and
        // the result can be matched to it afterwards.
        Intent request = shadowOf(from).peekNextStartedActivity();
        SubmitCommentActivity submit = next(from, SubmitCommentActivity.class);
        send(submit, text);
        waitFor("comment sent", submit::isFinishing);
        // Robolectric does not deliver results on its own, so receiveResult hands the submit
        // screen's code and Intent to the screen that asked.
        shadowOf(from).receiveResult(request, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        return submit;
    }

    private static ListAdapter list(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter();
    }

    private static ArticleComments2 item(Activity a, int listId, int position) {
        return (ArticleComments2) list(a, listId).getItem(position);
    }

    private static View row(Activity a, int listId, int position) {
        // Draws a fresh view for the position, so the row need not be on screen.
        ListView lv = a.findViewById(listId);
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String rowText(Activity a, int listId, int position, int viewId) {
        return ((TextView) row(a, listId, position).findViewById(viewId)).getText().toString();
    }

    private static String rowText(CommentDetailActivity a, int position, int viewId) {
        // Reads from the reply list of the comment detail screen.
        return rowText(a, R.id.comment_detail_lv_comment, position, viewId);
    }

    private static void clickItem(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        // Clicks with the freshly drawn row, and the position also serves as the item id.
        lv.performItemClick(row(a, listId, position), position, position);
    }

    /** Taps a row's praise control, then lets the services it started run, as the system would. */
    private static void praise(Activity a, int listId, int position, int praiseId) {
        row(a, listId, position).findViewById(praiseId).performClick();
        runServices();
    }

    private static void runServices() {
        // Drains every started service: UserHobbyService intents are run, and the rest are
        // dropped.
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(UserHobbyService.class.getName())) {
                // Each service is built, created and started with startId 1.
                Robolectric.buildService(UserHobbyService.class, service).create().startCommand(0, 1);
            }
        }
    }

    // The stand-in server, as other users and a second device see it.

    private static JsonElement call(String user, String path, String body) {
        try {
            // The user goes in the UserID header, so each name acts as a separate user on the
            // server.
            HttpURLConnection c = (HttpURLConnection) new URL("http://news.example:5002/v1.0.1/" + path).openConnection();
            c.setRequestProperty("UserID", user);
            // With a body the request is a JSON POST; without one it is a GET.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                // Returns the response's data member. Any I/O or parse failure fails the test with
                // the path as its message.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    private static int post(String user, int article, int parent, String text) {
        // The JSON is built by concatenation, so text must hold no quotes or backslashes. A parent
        // of -1 makes a top comment, and the new comment's id comes back in data.
        return call(user, "Comment/AddComment", "{\"articleID\":" + article + ",\"userID\":\"" + user + "\",\"nickName\":\"" + user
                + "\",\"baseParentID\":" + parent + ",\"parentID\":" + parent + ",\"comment\":\"" + text + "\"}").getAsJsonObject().get("id").getAsInt();
    }

    private static void praiseOnServer(String user, int comment) {
        // Praises the comment as the given user.
        call(user, "Comment/Praise", "{\"userID\":\"" + user + "\",\"commentID\":" + comment + "}");
    }

    private static JsonArray server(int article, int base) {
        // Reads as the current app user, page 1 with up to 50 entries. Base -1 lists top comments,
        // and a comment id lists its replies.
        return call(UserManager.getInstance().getCurrentUserID(), "Comment/GetCommentList?ArticleID=" + article + "&BaseParentID=" + base
                + "&PageIndex=1&PageSize=50", null).getAsJsonArray();
    }
}
