package urun.focus.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import urun.focus.R;
import urun.focus.activity.ChannelActivity;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.service.ChannelSubscriptionService;
import urun.focus.util.DeviceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing the channels and leaving the app. */
public class ChannelTest extends MainScreenTest {

    private static final int MINE = R.id.channel_dg_channel, OTHERS = R.id.channel_og_channel;
    private Intent mRequest;
    private ChannelActivity mChannels;

    private void openChannels() {
        launch();
        mMain.findViewById(R.id.column_iv_more_columns).performClick();
        mRequest = shadowOf(mMain).getNextStartedActivityForResult().intent;
        mChannels = Robolectric.buildActivity(ChannelActivity.class, mRequest).setup().get();
    }

    /** The closed screen's result, back to the main screen. */
    private void returnToMain() {
        assertTrue(mChannels.isFinishing());
        shadowOf(mMain).receiveResult(mRequest, Activity.RESULT_OK, shadowOf(mChannels).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private GridView grid(int id) {
        return (GridView) mChannels.findViewById(id);
    }

    private String cells(int id) {
        return visibleText(grid(id)).replace('\n', ' ');
    }

    /** Taps a cell and lets its flight to the other grid end. */
    private void tap(int id, int position) {
        GridView grid = grid(id);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Long-presses a cell of my channels and drags it onto another. */
    private void drag(int from, int to) {
        GridView grid = grid(MINE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        touch(grid, MotionEvent.ACTION_DOWN, a);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(grid, MotionEvent.ACTION_MOVE, b);
        touch(grid, MotionEvent.ACTION_UP, b);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void touch(View grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
    }

    private static ChannelSubscription stored() {
        return stored(DeviceUtil.getIMEI());
    }

    private static ChannelSubscription stored(String userID) {
        List<ChannelSubscription> rows = DataSupport.where("userid = ?", userID).find(ChannelSubscription.class);
        ChannelSubscription s = rows.isEmpty() ? new ChannelSubscription() : rows.get(0);
        s.subscribesToList();
        return s;
    }

    @Test
    public void managesChannels() {
        openChannels();
        tap(OTHERS, 0);                 // 体育 joins my channels
        mChannels.findViewById(R.id.channel_tv_edit).performClick();
        tap(MINE, 1);                 // 要闻 leaves them
        drag(4, 1);                                      // 体育 moves up to second place
        assertEquals("推荐 体育 科技 北京 段子", cells(MINE));
        assertEquals("要闻", cells(OTHERS));
        mChannels.onBackPressed();                       // leaves edit mode only
        mChannels.onBackPressed();
        returnToMain();
        assertEquals(1, runServices(ChannelSubscriptionService.class));
        assertEquals("推荐 体育 科技 北京 段子", tabs());
        assertEquals("46,3,2,21,44", stored().getSubscribesRequestParam());
        assertEquals("46,1,2,21,44", stored("-1").getSubscribesRequestParam());   // the guest row stays
        waitFor("subscription on the server", () -> "46,3,2,21,44".equals(serverSubscription().getSubscribesRequestParam()));
    }

    @Test
    public void keepsFirstChannelAndOrder() {
        openChannels();
        mChannels.findViewById(R.id.channel_tv_edit).performClick();
        tap(MINE, 0);                 // the first channel stays
        tap(MINE, 2);                 // 科技 and then 要闻 go to the front of the others
        tap(MINE, 1);
        assertEquals("推荐 北京 段子", cells(MINE));
        assertEquals("要闻 科技 体育", cells(OTHERS));
        tap(OTHERS, 1);                 // an added one goes last
        drag(3, 1);
        drag(1, 0);                                      // nothing lands on the first place
        assertEquals("推荐 科技 北京 段子", cells(MINE));
        mChannels.findViewById(R.id.channel_tv_edit).performClick();
        tap(MINE, 2);                 // out of edit mode a tap opens that channel
        returnToMain();
        assertEquals("推荐 科技 北京 段子", tabs());
        assertEquals(2, ((ViewPager) mMain.findViewById(R.id.column_vp_news)).getCurrentItem());
    }

    /** The located city reaches its tab while a tab before it was never shown (its page not made). */
    @Test
    public void cityChangesPastATabNeverShown() {
        openChannels();
        tap(OTHERS, 0);                 // 体育 joins my channels, last
        mChannels.findViewById(R.id.channel_tv_edit).performClick();
        drag(5, 3);                                      // and moves before the city
        mChannels.onBackPressed();
        mChannels.onBackPressed();
        returnToMain();
        openTab("北京");                                 // 科技's page is never made
        CityTest.locate("成都市", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_city_tv_submit).performClick();
        assertEquals("推荐 要闻 科技 体育 成都 段子", tabs());
    }

    @Test
    public void exitsOnSecondBack() {
        launch();
        // The subscription changed on the server since this device last fetched it.
        http(NEWS + "Category/UserCategoryCommit", "{\"userID\":\"" + DeviceUtil.getIMEI()
                + "\",\"categoryIds\":\"46,3,21\",\"areaID\":\"2\"}");
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(mMain.isFinishing());
        back();
        assertTrue(mMain.isFinishing());
        assertEquals(1, runServices(ChannelSubscriptionService.class));
        waitFor("the fetched subscription stored", () -> "上海".equals(stored().getCityName()));
        assertEquals("46,3,21", stored().getSubscribesRequestParam());
    }

    @Test
    public void backOutsideTheIntervalOnlyWarns() throws Exception {
        launch();
        back();
        Thread.sleep(2100);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(mMain.isFinishing());
        assertEquals(0, runServices(ChannelSubscriptionService.class));
        back();
        assertTrue(mMain.isFinishing());
    }

    private void back() {
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
