/*
 * Runs as a started service that downloads an upgrade package and launches the system installer.
 * onCreate resolves a Download folder on external storage. onStartCommand reads the UpgradeInfo
 * extra. It then either installs a package already saved there that passes the archive and
 * signature checks, or registers a receiver and starts a download through the shared
 * UpdateManager. The download listener drives the notification through start, progress, stop,
 * failure and completion; completion installs the checked file and stops the service. onDestroy
 * unregisters the receiver, releases the manager and drops references.
 */
package com.evrolix.upgrade.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.utils.NetUtil;
import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service{

    /**
     * Filled from the start intent in onStartCommand and passed to UpdateReceiver when the
     * receiver is registered; cleared in onDestroy.
     */
    public UpgradeInfo mUpgradeInfo;

    private static final String KEY_UPGRADE_INFO = "upgrade_info";

    /**
     * Appended to the external storage root, e.g. a root of /sdcard gives /sdcard/Download.
     */
    private static final String APK_DIR_PATH = File.separator+"Download";

    /**
     * Stays null when storage is not mounted; onStartCommand checks that null before doing any
     * work.
     */
    private String mDirPath;

    private BroadcastReceiver mUpdateReceiver;

    private UpdateNotification mUpdateNotification;

    /**
     * The UpgradeInfo travels as an extra under KEY_UPGRADE_INFO, which onStartCommand reads back
     * with getParcelableExtra.
     */
    public static Intent newIntent(Context context, UpgradeInfo upgradeInfo){
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(KEY_UPGRADE_INFO,upgradeInfo);
        return intent;
    }

    @Override
    public void onCreate() {
        // When storage is unavailable, mDirPath and mUpdateNotification are both left unset, so
        // nothing after onCreate may touch them on this path.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            UpgradeLog.e("UpdateService : SDK没有挂载");
            stopSelf();
        }else {
            mDirPath= Environment.getExternalStorageDirectory().getPath()+APK_DIR_PATH;
            // The notification helper is only created on the mounted path, and the download
            // listener relies on it.
            mUpdateNotification = new UpdateNotification(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 存储未挂载时onCreate中已停止服务，不再继续
        if(mDirPath==null){
            return super.onStartCommand(intent, flags, startId);
        }
        // 系统重启粘性服务时intent为null，没有升级信息，停止服务
        if(intent==null){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Read before any file work because both the local file name and the download URL come
        // from it.
        mUpgradeInfo = intent.getParcelableExtra(KEY_UPGRADE_INFO); // 获取升级的信息对象
        //检测存储路径是否存在
        File apkDir = new File(mDirPath);
        // mkdirs also creates missing parent folders; a false result means the folder could not be
        // made, so this start is abandoned.
        if(!apkDir.exists()){
            //如果文件名路径不存在,创建路径
            if(!apkDir.mkdirs()){
                UpgradeLog.e("UpdateService : 文件路径错误");
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
        }
        // 检测存储路径下是否已经有安装包，不需要再次下载
        File localApkFile = new File(apkDir.getPath()+File.separator+mUpgradeInfo.getFileName());
        // A file that exists but fails the package or signature check is not reused, and a fresh
        // download is started under the same name.
        if(isApkFile(localApkFile)){
            install(localApkFile); //安装
            UpgradeLog.d("UpdateService : 已经下载了，不需重新下载");
            stopSelf(); //停止服务
        }else{
            // Registered before the download starts; registerReceiver skips when a receiver
            // already exists, so repeated starts add no duplicates.
            registerReceiver(); //注册广播
            startDownload(mUpgradeInfo.getDownloadUrl(),mUpgradeInfo.getFileName()); //传入URL和文件名
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载
     * @param downloadUrl 下载地址
     * @param fileName 文件名
     */
    private void startDownload(String downloadUrl,String fileName) {
        UpgradeLog.d("UpdateService : 开始下载apk");
        // The folder is set on the shared manager before start is called.
        UpdateManager.getInstance().setDownloadDir(mDirPath);
        UpdateManager.getInstance().start(downloadUrl, fileName, new OnDownloadListener() {

            @Override
            public void start(UpdateDownloadInfo downloadInfo) {
                mUpdateNotification.onStartNotification(); //下载提醒
            }

            @Override
            public void completed(UpdateDownloadInfo downloadInfo) {
                // The path comes from the download info, and the file is checked again before
                // installing, so a package that cannot be parsed or is signed differently never
                // reaches the installer.
                File apkFile = new File(downloadInfo.getAbsolutePath());
                if(isApkFile(apkFile)){
                    install(apkFile);
                }
                // The notification is cancelled and the service stopped whether or not the file
                // passed the check.
                mUpdateNotification.cancelNotification(); //取消提醒
                stopSelf(); //停止服务
            }

            @Override
            public void stop(UpdateDownloadInfo downloadInfo) {
                mUpdateNotification.onStopNotification();
            }

            @Override
            public void error(UpdateDownloadInfo downloadInfo, Exception e) {
                // The network-specific message is used only when NetUtil reports no connection.
                // The service is not stopped here, so the registered receiver stays active.
                String errorIntro = "下载失败";
                if(!NetUtil.isNetworkConnected(getApplicationContext())){
                    errorIntro="网络异常，请检查网络";
                }
                mUpdateNotification.onFailedNotification(errorIntro); //失败提醒
            }

            @Override
            public void progress(UpdateDownloadInfo downloadInfo, int downloadedSize,int totalSize, int speed) {
                // Multiplying by 1.0f first forces float division; e.g. 512 of 2048 bytes gives
                // 0.25 * 100 = 25.
                int progressValue = (int) (1.0f*downloadedSize/totalSize*100);
                mUpdateNotification.onProgressNotification(progressValue);
            }

            @Override
            public void retry(UpdateDownloadInfo downloadInfo) {

            }
        });
    }

    /**
     * 判断File对象是否存在、是一个文件且为有效的APK，并与当前应用包名和签名一致
     */
    private boolean isApkFile(File apkFile) {
        // Checks short-circuit from cheapest to costliest, so archive parsing only runs for an
        // existing regular file.
        return apkFile.exists()&&apkFile.isFile()&&checkApkFile(apkFile.getPath())&&isSignedLikeThisApp(apkFile);
    }

    /**
     * 检测APK的包名和签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the archive's package name and signatures without installing it; a null result
            // means the file could not be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Compares against the signatures of the installed copy of this same package.
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null) {
                return false;
            }
            // Sets are compared, so order and duplicates do not matter; e.g. archive signatures
            // {A, B} match installed {B, A}.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, yields false, so the file is
            // treated as not installable.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测当前路径文件为APK格式 
     */
    public boolean checkApkFile(String apkFilePath) {
        boolean result = false;
        try {
            // Only checks that the package manager can parse the archive; the activity info
            // requested is not inspected here.
            PackageInfo pInfo = getPackageManager().getPackageArchiveInfo(apkFilePath,PackageManager.GET_ACTIVITIES);
            if (pInfo!=null)
                result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安装APP
     * @param apkFile 下载好的apk文件
     */
    public void install(File apkFile) {
        Uri uri;
        Intent intent;
        intent= new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // authorities为包名+".fileProvider"，需与清单文件中的配置一致
            // getBaseContext();上下文
            // 通过FileProvider创建一个content类型的Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(getBaseContext(),getPackageName()+".fileProvider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The package-archive MIME type routes the VIEW intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Started from a service context, which is why both branches add FLAG_ACTIVITY_NEW_TASK.
        startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver does nothing when no receiver was registered, e.g. when an existing
        // package was installed instead of downloaded.
        unregisterReceiver();
        UpdateManager.release();
        mUpgradeInfo = null;
        mUpdateNotification = null;
        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // The guard keeps a second start command from registering a duplicate receiver.
        if(mUpdateReceiver==null) {
            UpgradeLog.d("UpdateService : registerReceiver");
            IntentFilter filter = new IntentFilter();
            // Listens for the custom retry action and for connectivity changes; the receiver gets
            // the UpgradeInfo current at registration time.
            filter.addAction("com.evrolix.upgrade.download.updatereceiver.retry");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mUpdateReceiver = new UpdateReceiver(mUpgradeInfo);
            registerReceiver(mUpdateReceiver, filter);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        if(mUpdateReceiver!=null){
            UpgradeLog.d("UpdateService : unregisterReceiver");
            unregisterReceiver(mUpdateReceiver);
            // Cleared so a repeated call does not unregister twice, which would throw
            // IllegalArgumentException.
            mUpdateReceiver=null;
        }
    }
}
