package urun.focus.channel;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.http.response.ChannelSubscriptionResp;
import urun.focus.lbs.Location;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.util.DeviceUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a new user reaches it, on a device of its own: the stand-in server keeps a
 * guest's state under the device id, so each test starts clean there too.
 */
public abstract class MainScreenTest extends AppTest {

    static final String NEWS = "http://news.example:5002/v1.0.1/";

    MainActivity mMain;
    private ActivityController<MainActivity> mController;

    /**
     * Ends the main screen, so it leaves the event bus, and stops locating, as leaving the city tab
     * does: both outlive the test, and a late report of this test's AMap client must reach no other.
     */
    @After
    public void closeMain() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        Location.getInstance().stop();
    }

    /** The splash (first run: it seeds the defaults) and the main screen it opens. */
    void launch() {
        mController = fromSplash();
        mMain = mController.get();
        ShadowLooper.idleMainLooper();
    }

    ViewGroup tabBar() {
        return (ViewGroup) ((ViewGroup) mMain.findViewById(R.id.column_tpi_indicator)).getChildAt(0);
    }

    String tabs() {
        return visibleText(tabBar()).replace('\n', ' ');
    }

    /** Taps the tab of that name and gives its page's list. */
    ListView openTab(String name) {
        ViewGroup bar = tabBar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(name)) {
                bar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                ViewPager pager = (ViewPager) mMain.findViewById(R.id.column_vp_news);
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                return (ListView) page.getView().findViewById(R.id.common_lv_article);
            }
        }
        throw new AssertionError("no tab " + name + " in " + tabs());
    }

    /** Every row of the list as its adapter draws it. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(visibleText(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString().trim().replace('\n', ' ');
    }

    /** Runs the started services of that type as the framework would, on their worker thread. */
    static int runServices(Class<? extends IntentService> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int run = 0;
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildIntentService(type, intent).create().startCommand(0, ++run);
            }
        }
        return run;
    }

    /** What the stand-in server holds for this device. */
    static String server(String path) {
        return http(NEWS + path + (path.contains("?") ? "&" : "?") + "UserID=" + DeviceUtil.getIMEI(), null);
    }

    static ChannelSubscription serverSubscription() {
        return new Gson().fromJson(server("Category/GetUserCategoryList"), ChannelSubscriptionResp.class).getData();
    }
}
