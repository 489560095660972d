package urun.focus;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import urun.focus.activity.MainActivity;
import urun.focus.activity.WelcomeActivity;
import urun.focus.model.manager.UserManager;
import urun.focus.wxapi.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric as the host, the stand-in server on this machine
 * (the JVM's hosts file points the app's host names at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The stand-in user centre's seed account. */
    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PASSWORD = "123456";

    static {
        // Retrofit hands its callbacks to the main thread only on Android's VM, which it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * A new device each test: guests are known to the server by the device id, and the server's state lives as long as
     * the JVM; the user manager's cached user and the event bus with the last test's screens on it are statics that
     * outlive the test's application.
     */
    @Before
    public void newDevice() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "t" + System.nanoTime());
        forgetUser();
    }

    /** As after a restart: the UserManager singleton reads the user from the database again. */
    public static void forgetUser() {
        ReflectionHelpers.setField(UserManager.getInstance(), "mUser", null);
    }

    /** Runs the main looper, and waits for the app's network threads, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    public static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The splash (3 s; on a first run it seeds the defaults) and the main screen it starts. */
    public static ActivityController<MainActivity> fromSplash() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitFor("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return started(welcome, MainActivity.class);
    }

    /** The stand-in server's answer to a GET, or to a POST of this JSON body. */
    public static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    public static String get(String url) {
        return http(url, null);
    }

    /** The activity that {@code from} started last, started as the system would. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in with this phone and password on the login screen, which closes once the user is logged in. */
    public static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("login as " + phone, () -> login.isFinishing() && UserManager.getInstance().isLogined());
    }

    /** Logs the seed user in on the login screen. */
    public static void logIn(LoginActivity login) {
        logIn(login, SEED_PHONE, SEED_PASSWORD);
    }

    /** The next start of this service (the starts of others before it dropped), null when there is none. */
    public static Intent nextStartedService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The first text view in this view's tree that shows exactly this text, null when none does. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text a person sees on the screen: every shown TextView, in layout order. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
