package urun.focus.personal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.wxapi.LoginActivity;

/** Account screens: the steps a person takes on them, and a fresh user state each test. */
public abstract class AccountTestBase extends AppTest {

    private static final List<ActivityController<?>> sOpen = new ArrayList<>();

    /** The user leaves every screen opened, so none hears later events (SMS results, logins). */
    @After
    public void leaveScreens() {
        for (int i = sOpen.size() - 1; i >= 0; i--) {
            sOpen.get(i).pause().stop().destroy();
        }
        sOpen.clear();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(Robolectric.buildActivity(type).setup());
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        sOpen.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The activity that {@code from} started, started as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(started(from, type));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Presses the drawer's head. */
    public static void head(Activity main) {
        ((View) main.findViewById(R.id.sliding_menu_tv_name).getParent()).performClick();
    }

    public static void loginByPhone(String phone, String password) {
        logIn(open(LoginActivity.class), phone, password);
    }

    /** The code the SMS stand-in last sent to this phone, read off the message. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(" " + phone + ":")) {
                code = item.msg.substring(item.msg.length() - 4);
            }
        }
        return code;
    }

    /** A request to the user centre made by another device; its answer. */
    public static String userCentre(String path, String json) throws Exception {
        return http("https://usercenter.example:38015/ucalpha/appuser/" + path, json);
    }

    public static void registerOnServer(String phone, String password) throws Exception {
        userCentre("register", "{\"Account\":\"" + phone + "\",\"Password\":\"" + password + "\",\"AccountType\":4}");
    }

    /** Waits until the view shows the picture served at this address (its shape: the loader may scale it down). */
    public static void waitForPicture(ImageView view, String url) throws Exception {
        BitmapFactory.Options picture = new BitmapFactory.Options();
        picture.inJustDecodeBounds = true;
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.decodeStream(in, null, picture);
        }
        float shape = picture.outWidth / (float) picture.outHeight;
        waitFor("the picture of " + url, () -> view.getDrawable() instanceof BitmapDrawable
                && Math.abs(shape - view.getDrawable().getIntrinsicWidth() / (float) view.getDrawable().getIntrinsicHeight()) < 0.05f);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
