package urun.focus.setting;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.activity.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Screens and services started as the framework does. */
public abstract class ScreenTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the given one started last, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** Taps the drawer row of the main screen that shows this text. */
    static <T extends Activity> T fromDrawer(String row, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        View view = findText(main.findViewById(R.id.sliding_menu), row);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return next(main, type);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last start of this service since the last look. */
    static Intent startedService(Class<? extends Service> type) {
        Intent intent, found = null;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            found = type.getName().equals(intent.getComponent().getClassName()) ? intent : found;
        }
        return found;
    }

    /** Runs the last start of this service, as the framework would. */
    static void handle(Class<? extends IntentService> type) {
        Robolectric.buildIntentService(type, startedService(type)).create().handleIntent();
    }
}
