package urun.focus.channel;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.activity.WelcomeActivity;
import urun.focus.http.response.ChannelSubscriptionResp;
import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.util.DeviceUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen reached as a new user reaches it, on a device of its own: a guest's state on
 * the stand-in server is kept under the device id, so each test starts clean there too.
 */
public abstract class MainScreenTest extends AppTest {

    static final String NEWS = "http://news.example:5002/v1.0.1/";

    MainActivity mMain;
    private ActivityController<MainActivity> mMainController;

    @Before
    public void newDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev" + UUID.randomUUID().toString().substring(0, 8));
    }

    /** Ends the main screen, so that it leaves the event bus, which outlives the test. */
    @After
    public void closeMain() {
        if (mMainController != null) {
            mMainController.pause().stop().destroy();
        }
    }

    /** The splash (first run: it seeds the defaults) and the main screen it opens. */
    MainActivity launch() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        mMainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mMain = mMainController.get();
        ShadowLooper.idleMainLooper();
        return mMain;
    }

    ViewGroup tabBar() {
        return (ViewGroup) ((ViewGroup) mMain.findViewById(R.id.column_tpi_indicator)).getChildAt(0);
    }

    String tabs() {
        return visibleText(tabBar()).replace('\n', ' ');
    }

    /** Taps the tab of that name and gives the page's list. */
    ListView openTab(String name) {
        ViewGroup bar = tabBar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(name)) {
                bar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return (ListView) page(i).findViewById(R.id.common_lv_article);
            }
        }
        throw new AssertionError("no tab " + name + " in " + tabs());
    }

    View page(int index) {
        ViewPager pager = (ViewPager) mMain.findViewById(R.id.column_vp_news);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** Runs the started services of that type as the framework would (on their worker thread). */
    static List<Intent> runServices(Class<? extends IntentService> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> run = new ArrayList<>();
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildIntentService(type, intent).create().startCommand(0, run.size() + 1);
                run.add(intent);
            }
        }
        return run;
    }

    static String ids(List<Channel> channels) {
        StringBuilder sb = new StringBuilder();
        for (Channel channel : channels) {
            sb.append(sb.length() == 0 ? "" : ",").append(channel.getChannelID());
        }
        return sb.toString();
    }

    /** What the stand-in server holds for this device. */
    static String server(String path) {
        return http(NEWS + path + (path.contains("?") ? "&" : "?") + "UserID=" + DeviceUtil.getIMEI(), null);
    }

    static ChannelSubscription serverSubscription() {
        return new Gson().fromJson(server("Category/GetUserCategoryList"), ChannelSubscriptionResp.class).getData();
    }

    static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            fail(url + ": " + e);
            return null;
        }
    }
}
