/*
 * Exercises the upgrade flow: the version check, the offer dialog, the download by UpdateService
 * and UpdateDownloadRequest, the notification's connectivity handling, and the package check
 * before install. publish sets, through a system property cleared after each test, the release the
 * check reports. Services are built with Robolectric from the intents the app recorded, and the
 * test waits until they stop themselves. Other tests drive the download classes directly to check
 * resuming from a byte offset, stopping before a connection, the number of speed timers, and a
 * service restarted with no intent.
 */
package urun.focus.setting;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.download.OnDownloadListener;
import com.evrolix.upgrade.download.UpdateDownloadInfo;
import com.evrolix.upgrade.download.UpdateDownloadRequest;
import com.evrolix.upgrade.download.UpdateManager;
import com.evrolix.upgrade.download.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.activity.SettingActivity;
import urun.focus.dialog.UpgradeDialog;
import urun.focus.model.manager.AppUpgradeManager;
import urun.focus.model.manager.SettingManager;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.buildService;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends ScreenTest {

    /**
     * The APK the downloaded file is compared with byte for byte.
     */
    static final File PACKAGE = new File("target/standin.apk");
    static final String URL = "https://updates.example:38017/download/focus.apk";

    static void publish(int versionCode) {
        // For example, publish(2) yields VersionCode 2 and a description the offer dialog shows
        // unchanged, as checked in checkOfferAndDownload.
        System.setProperty("standin.release", "{\"VersionCode\":" + versionCode + ",\"Description\":\"版本" + versionCode + "：修复了一些问题\"}");
    }

    @After
    public void unpublish() {
        // Cleared so that a later test starts with no release, which makes the check report the
        // installed version as current.
        System.clearProperty("standin.release");
    }

    static File downloaded() {
        // Where a finished download lands on external storage; installs copies the APK here as
        // well.
        return new File(Environment.getExternalStorageDirectory(), "Download/focus.apk");
    }

    static UpgradeDialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is an UpgradeDialog that is still showing, so it reads
        // null again after the dialog is cancelled.
        return dialog instanceof UpgradeDialog && dialog.isShowing() ? (UpgradeDialog) dialog : null;
    }

    static Notification notification() {
        // The download's progress and status notification, under id 1.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    static void network(DetailedState state, int type) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(state, type, 0, true, state == DetailedState.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    static void runUpdateService(Intent intent) {
        // The download goes to external storage, so it is marked mounted before the service
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // The test waits until the service has called stopSelf.
        waitFor("download service done", () -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void checkOfferAndDownload() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        // No release is published yet, so the check answers with the up-to-date toast.
        click(settings, R.id.setting_rlyt_version);
        waitFor("up to date", () -> "已是最新版本".equals(toast()));

        publish(2);
        click(settings, R.id.setting_rlyt_version);
        waitFor("upgrade offered", () -> upgradeDialog() != null);
        assertEquals("版本2：修复了一些问题", text(inDialog(R.id.upgrade_tv_message)));
        inDialog(R.id.upgrade_tv_submit).performClick();
        // The dialog's submit records a start of UpdateService, which is run here by hand.
        runUpdateService(startedService(UpdateService.class));
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()), Files.readAllBytes(downloaded().toPath()));
        // An APK of another package and signer goes to no installer.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The download's receiver: network lost, back on mobile data (a tap on the notification continues), back on Wi-Fi
        // (starts again), a tap on the notification.
        network(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        // Each state change rewrites notification 1's text: first a network error, then a
        // continue-on-tap hint on mobile data.
        assertEquals("网络异常，请检查网络", notification().extras.getString(Notification.EXTRA_TEXT));
        network(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertEquals("网络恢复,点击继续", notification().extras.getString(Notification.EXTRA_TEXT));
        notification().contentIntent.send();
        ShadowLooper.idleMainLooper();
        // startedService drains the recorded starts, so each assertion sees only the starts since
        // the one before it.
        assertNotNull(startedService(UpdateService.class));
        network(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        assertNotNull(startedService(UpdateService.class));
        notification().contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNotNull(startedService(UpdateService.class));
    }

    @Test
    public void silentCheckAtExitAndCachedDialogAtStart() {
        publish(2);
        // With release 2 published, starting the main screen shows no dialog. Destroying it runs a
        // silent check whose result is stored under upgrade_info in the "setting" preferences, and
        // the next start offers that stored release.
        ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
        assertNull(upgradeDialog());
        main.pause().stop().destroy();
        waitFor("release cached", () -> app().getSharedPreferences("setting", 0).contains("upgrade_info"));
        start(MainActivity.class);
        assertNotNull(upgradeDialog());
    }

    @Test
    public void versionCompare() {
        SettingActivity settings = start(SettingActivity.class);
        // The server's check offers any version other than the installed one (1), even a lower one.
        publish(0);
        click(settings, R.id.setting_rlyt_version);
        waitFor("lower version offered", () -> upgradeDialog() != null);
        upgradeDialog().cancel();
        // At start, only a cached newer version is offered.
        for (int cached = 0; cached <= 2; cached++) {
            UpgradeInfo info = new UpgradeInfo();
            info.setVersionCode(cached);
            new SettingManager().setUpgradeInfo(info);
            AppUpgradeManager.checkFromLocal(settings);
            // Cached versions 0 and 1 show nothing; only 2, greater than the installed 1, opens
            // the dialog.
            assertEquals(cached > 1, upgradeDialog() != null);
        }
    }

    @Test
    public void resumeRange() throws Exception {
        byte[] whole = Files.readAllBytes(PACKAGE.toPath());
        File part = new File(app().getCacheDir(), "part.apk");
        // The partial file holds the first 1000 bytes, and the info says 1000 of the whole length
        // are done. After running, the file must equal the whole APK, so the request fills in from
        // byte 1000 on.
        Files.write(part.toPath(), Arrays.copyOf(whole, 1000));
        UpdateDownloadInfo info = new UpdateDownloadInfo();
        info.setDownloadUrl(URL);
        info.setAbsolutePath(part.getPath());
        info.setFileSize(whole.length);
        info.setDownloadSize(1000);
        new UpdateDownloadRequest(info, listener((proxy, method, args) -> null)).run();
        assertArrayEquals(whole, Files.readAllBytes(part.toPath()));
    }

    @Test
    public void stickyRestartWithoutIntent() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = buildService(UpdateService.class).create().get();
        // The system restarts a killed sticky service with no intent.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static OnDownloadListener listener(InvocationHandler handler) {
        // Each listener callback is routed to the handler, which gets the called method's name and
        // arguments.
        return (OnDownloadListener) Proxy.newProxyInstance(UpgradeTest.class.getClassLoader(), new Class<?>[]{OnDownloadListener.class}, handler);
    }

    @Test
    public void stopBeforeConnecting() {
        // The latch holds the download thread inside its start callback until stop has returned,
        // so stop acts before any connection is made.
        CountDownLatch stopped = new CountDownLatch(1);
        List<String> calls = new CopyOnWriteArrayList<>();
        UpdateManager.getInstance().setDownloadDir(app().getCacheDir().getPath());
        try {
            // The download thread is held in its start callback until the stop is done.
            UpdateManager.getInstance().start(URL, "stopped.apk", listener((proxy, method, args) -> {
                while (method.getName().equals("start") && stopped.getCount() > 0) Thread.onSpinWait();
                calls.add(method.getName());
                return null;
            }));
            UpdateManager.getInstance().stop(URL);
            // Thread.interrupted reads and clears the calling thread's interrupt flag, so stop
            // must not have interrupted the caller.
            assertFalse("the caller is not interrupted", Thread.interrupted());
        } finally {
            // Released in finally, so the download thread is freed even when an assertion fails.
            stopped.countDown();
        }
        waitFor("download stopped", () -> calls.contains("stop"));
        // The test waits for the listener's stop callback, then releases the shared UpdateManager
        // for later tests.
        UpdateManager.release();
    }

    private static long timers() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so this counts live
        // timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void oneSpeedTimerPerDownload() {
        long before = timers();
        long[] during = new long[1];
        UpdateDownloadInfo info = new UpdateDownloadInfo();
        info.setDownloadUrl(URL);
        info.setAbsolutePath(new File(app().getCacheDir(), "timed.apk").getPath());
        // Completing takes a second here, five ticks of the speed timer.
        new UpdateDownloadRequest(info, listener((proxy, method, args) -> {
            if (method.getName().equals("completed")) {
                Thread.sleep(1000);
                during[0] = timers();
            }
            return null;
        })).run();
        assertEquals(before + 1, during[0]);
    }

    /** Whether a package in Download/ goes to the installer; Robolectric reads no APK signature: its reading is given here. */
    private static boolean installs(String packageName, Signature signer) throws Exception {
        downloaded().getParentFile().mkdirs();
        Files.copy(PACKAGE.toPath(), downloaded().toPath(), StandardCopyOption.REPLACE_EXISTING);
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signer};
        // The package manager is told which package name and signer the archive has, because
        // Robolectric cannot read them from the file.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(downloaded().getPath(), archive);
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.setDownloadUrl(URL);
        upgrade.setFileName("focus.apk");
        runUpdateService(UpdateService.newIntent(app(), upgrade));
        Intent install = shadowOf(app()).getNextStartedActivity();
        // Any install intent must point at the file provider URI of the downloaded APK.
        assertTrue(install == null || install.getData().toString().equals("content://urun.focus.fileProvider/download/focus.apk"));
        return install != null;
    }

    @Test
    public void packageCheck() throws Exception {
        Signature ours = new Signature("0123456789abcdef"), theirs = new Signature("fedcba9876543210");
        // The installed app is given signer "ours". Another package with our signer, or our
        // package with another signer, gets no install; only a match of both installs.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("urun.focus").signatures = new Signature[]{ours};
        assertFalse(installs("standin.update", ours));
        assertFalse(installs("urun.focus", theirs));
        assertTrue(installs("urun.focus", ours));
    }
}
