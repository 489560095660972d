package urun.focus;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import urun.focus.activity.MainActivity;
import urun.focus.activity.WelcomeActivity;
import urun.focus.adapter.ViewPagerAdapter;
import urun.focus.model.bean.News2;
import urun.focus.util.DeviceUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go the launcher route as a new user: each test runs on a device the
 * stand-in server has not seen (the device id is the guest's user id).
 */
public abstract class RouteTest extends AppTest {

    /** Starts the app as the launcher does. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        ActivityController<T> controller = started(from, type);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** From the guide through the splash (3 s) to the main screen, its first tab loaded. */
    public static ActivityController<MainActivity> toMain(Activity guide) {
        if (!guide.isFinishing()) {
            guide.findViewById(R.id.guide_btn_tv).performClick();
        }
        Activity welcome = next(guide, WelcomeActivity.class).get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = next(welcome, MainActivity.class);
        waitFor("first tab's news", () -> news(main.get()).size() > 0);
        return main;
    }

    /** The shown tab's page. */
    public static View page(MainActivity main) {
        return page(main, ((ViewPager) main.findViewById(R.id.column_vp_news)).getCurrentItem());
    }

    public static View page(MainActivity main, int tab) {
        return ((ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.column_vp_news)).getAdapter()).getItem(tab).getView();
    }

    public static ListView list(MainActivity main) {
        return (ListView) page(main).findViewById(R.id.common_lv_article);
    }

    /** Titles of the articles the shown tab lists (its extra rows left out). */
    public static List<String> news(MainActivity main) {
        return news(page(main));
    }

    public static List<String> news(View page) {
        List<String> titles = new ArrayList<>();
        ListView lv = (ListView) page.findViewById(R.id.common_lv_article);
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof News2 && ((News2) item).getImageType() < 15) {
                titles.add(((News2) item).getTitle());
            }
        }
        return titles;
    }

    public static ViewGroup tabStrip(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.column_tpi_indicator)).getChildAt(0);
    }

    public static List<String> tabs(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabStrip(main).getChildCount(); i++) {
            titles.add(((TextView) tabStrip(main).getChildAt(i)).getText().toString());
        }
        return titles;
    }

    public static void clickTab(MainActivity main, int index) {
        tabStrip(main).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pulls the shown tab's list down to refresh: the refresh layout's listener is told, as at the
     * end of the spinner's animation (which Robolectric does not draw).
     */
    public static void pull(MainActivity main) {
        SwipeRefreshLayout view = (SwipeRefreshLayout) page(main).findViewById(R.id.common_refreshview);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(view, "mListener").onRefresh();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the shown tab's list to its end and lets it come to rest there. */
    public static void scrollToEnd(MainActivity main) {
        ListView lv = list(main);
        // the last row is the footer, which takes no selection
        lv.setSelection(lv.getCount() - 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Runs the started services of this type, as the system would (the others are dropped). */
    public static int runServices(Class<? extends Service> type) {
        int n = 0;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, ++n);
            }
        }
        return n;
    }

    /** What the stand-in server's AddUseLog or AddCategoryLog received from this device, one JSON object a line. */
    public static String logs(String kind) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : JsonParser.parseString(get("http://news.example:5002/standin/logs")).getAsJsonArray()) {
            if (e.toString().contains("\"_user\":\"" + DeviceUtil.getIMEI() + "\",\"_kind\":\"Other/" + kind + "\"")) {
                sb.append(e).append('\n');
            }
        }
        return sb.toString();
    }
}
