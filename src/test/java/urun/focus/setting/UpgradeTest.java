package urun.focus.setting;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.download.OnDownloadListener;
import com.evrolix.upgrade.download.UpdateDownloadInfo;
import com.evrolix.upgrade.download.UpdateDownloadRequest;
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
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import java.util.Arrays;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.activity.SettingActivity;
import urun.focus.dialog.UpgradeDialog;
import urun.focus.model.manager.AppUpgradeManager;
import urun.focus.model.manager.SettingManager;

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

    @Test
    public void versionCompare() {
        SettingActivity settings = start(SettingActivity.class);
        // The server's check offers any version other than the installed one, even a lower one.
        publish(0);
        click(settings, R.id.setting_rlyt_version);
        waitFor("lower version offered", () -> upgradeDialog() != null);
        upgradeDialog().cancel();
        // At start, only a cached newer version is offered.
        for (int cached = 0; cached <= 2; cached++) {
            UpgradeInfo info = new UpgradeInfo();
            info.setVersionCode(cached);
            info.setDescription("v" + cached);
            new SettingManager().setUpgradeInfo(info);
            AppUpgradeManager.checkFromLocal(settings);
            assertEquals(cached > 1, upgradeDialog() != null);
        }
    }

    @Test
    public void resumeRange() throws Exception {
        byte[] whole = Files.readAllBytes(PACKAGE.toPath());
        File part = new File(app().getCacheDir(), "part.apk");
        Files.write(part.toPath(), Arrays.copyOf(whole, 1000));
        UpdateDownloadInfo info = new UpdateDownloadInfo();
        info.setDownloadUrl("https://updates.example:38017/download/focus.apk");
        info.setAbsolutePath(part.getPath());
        info.setFileSize(whole.length);
        info.setDownloadSize(1000);
        List<String> calls = new ArrayList<>();
        new UpdateDownloadRequest(info, (OnDownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnDownloadListener.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null)).run();
        assertEquals("retry", calls.get(0));
        assertEquals("completed", calls.get(calls.size() - 1));
        assertTrue(Arrays.equals(whole, Files.readAllBytes(part.toPath())));
    }

    /** The platform's reading of the downloaded file (Robolectric reads no APK signatures): package and signer. */
    private static boolean installedWith(String packageName, Signature signer) throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/focus.apk");
        apk.getParentFile().mkdirs();
        Files.copy(PACKAGE.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signer};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.setDownloadUrl("https://updates.example:38017/download/focus.apk");
        upgrade.setFileName("focus.apk");
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, UpdateService.newIntent(app(), upgrade)).create().startCommand(0, 1);
        waitFor("package checked", () -> shadowOf(service.get()).isStoppedBySelf());
        Intent install = shadowOf(app()).getNextStartedActivity();
        if (install != null) {
            assertEquals("content://urun.focus.fileProvider/download/focus.apk", install.getData().toString());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        return install != null;
    }

    @Test
    public void packageCheck() throws Exception {
        Signature ours = new Signature("0123456789abcdef"), theirs = new Signature("fedcba9876543210");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("urun.focus").signatures = new Signature[]{ours};
        assertFalse(installedWith("standin.update", ours));
        assertFalse(installedWith("urun.focus", theirs));
        assertTrue(installedWith("urun.focus", ours));
    }
}
