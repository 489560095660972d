package urun.focus.setting;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.evrolix.upgrade.download.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.activity.SettingActivity;
import urun.focus.dialog.UpgradeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends ScreenTest {

    static final File PACKAGE = new File("target/standin.apk");

    /** The release the stand-in update server publishes (its setting). */
    static void publish(int versionCode) {
        System.setProperty("standin.release", "{\"VersionCode\":" + versionCode + ",\"VersionName\":\"" + versionCode
                + ".0\",\"Description\":\"版本" + versionCode + "：修复了一些问题\"}");
    }

    @Before
    public void mounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void unpublish() {
        System.clearProperty("standin.release");
    }

    static UpgradeDialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpgradeDialog && dialog.isShowing() ? (UpgradeDialog) dialog : null;
    }

    static String notificationText() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    static void network(NetworkInfo.DetailedState state, int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void checkOfferAndDownload() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_rlyt_version);
        waitFor("up to date", () -> "已是最新版本".equals(toast()));

        publish(2);
        click(settings, R.id.setting_rlyt_version);
        waitFor("upgrade offered", () -> upgradeDialog() != null);
        assertEquals("版本2：修复了一些问题", ((TextView) upgradeDialog().findViewById(R.id.upgrade_tv_message)).getText().toString());
        clickInDialog(R.id.upgrade_tv_submit);

        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, startedService(UpdateService.class)).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/focus.apk");
        waitFor("package downloaded", () -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(Arrays.equals(Files.readAllBytes(PACKAGE.toPath()), Files.readAllBytes(apk.toPath())));
        // An APK of another package and signer goes to no installer.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The download's receiver: network lost, then back on Wi-Fi, which starts the download service again.
        network(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        assertEquals("网络异常，请检查网络", notificationText());
        network(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertEquals("网络恢复,点击继续", notificationText());
        network(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        assertTrue(startedService(UpdateService.class) != null);
    }

    @Test
    public void silentCheckAtExitAndCachedDialogAtStart() {
        publish(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(upgradeDialog());
        main.pause().stop().destroy();
        waitFor("release cached", () -> app().getSharedPreferences("setting", Context.MODE_PRIVATE).contains("upgrade_info"));
        start(MainActivity.class);
        assertTrue(upgradeDialog() != null);
    }
}
