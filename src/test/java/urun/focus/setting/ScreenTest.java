package urun.focus.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import urun.focus.AppTest;
import urun.focus.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the settings, update and drawer tests share: a new device (user) each test, started screens and services. */
public abstract class ScreenTest extends AppTest {

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new device id, so the stand-in server sees a new user. */
    @Before
    public void newDevice() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID,
                getClass().getSimpleName() + System.nanoTime());
    }

    /** Sets up the activity the given one started last, as the framework would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a drawer row of the main screen by its text, as a tap on it. */
    static <T extends Activity> T fromDrawer(String row, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        View label = find(main.findViewById(urun.focus.R.id.sliding_menu), row);
        while (!label.isClickable()) {
            label = (View) label.getParent();
        }
        label.performClick();
        return next(main, type);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last start of the given service among the services the app started since the last look. */
    static Intent startedService(Class<? extends Service> type) {
        Intent intent, found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            found = type.getName().equals(intent.getComponent().getClassName()) ? intent : found;
        }
        return found;
    }

    /** Runs the services the app started, as the framework would (an IntentService handles its intent). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            }
        }
    }
}
