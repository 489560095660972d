/*
 * Entry points for checking and installing an app update. checkAppUpdate fetches the version
 * record for the configured system id on an AsyncTask and reports the outcome through the
 * listener. The download methods hand an UpgradeInfo to UpdateService, and stopDownloadApk stops
 * it through UpdateManager, keyed by its download URL. On Android 6.0 and later, downloadApk23 is
 * the entry point, and the hosting activity must forward its permission result to
 * onRequestPermissionsResult with the same UpgradeInfo; when the write-storage permission is
 * missing, the download starts only from there. UpgradeConfig.init has to run first; otherwise the
 * system id is null and the request URL ends in "null".
 */
package com.evrolix.upgrade;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.evrolix.upgrade.check.CheckAppUpdateListener;
import com.evrolix.upgrade.check.CheckAppUpdateTask;
import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.config.UrlManager;
import com.evrolix.upgrade.download.UpdateManager;
import com.evrolix.upgrade.download.UpdateService;
import com.evrolix.upgrade.utils.UpgradeLog;

/**
 * @description: 版本更新检查和更新apk
 */

public class UpgradeSDK {
    /**
     * Request code checked in onRequestPermissionsResult; any other code passed there is ignored.
     */
    private static final int RC_WRITE_EXTERNAL_STORAGE = 0x6;

    /**
     * 检查app版本信息
     * @param listener
     * @return 返回task
     */
    public static CheckAppUpdateTask checkAppUpdate(CheckAppUpdateListener listener) {
        // The URL is the fixed base plus the system id, for example the base followed by "42" when
        // init got "42".
        String url = UrlManager.CHECK_APP_VERSION + UpgradeConfig.getSystemId();
        CheckAppUpdateTask updateTask = new CheckAppUpdateTask(listener);
        // Runs the request off the UI thread; the listener is called back on the UI thread.
        updateTask.execute(url);
        return updateTask;
    }

    /**
     * Android 6.0以下调用
     * @param context
     * @param upgradeInfo
     */
    public static void downloadApk(FragmentActivity context, UpgradeInfo upgradeInfo) {
        Intent intent = UpdateService.newIntent(context, upgradeInfo);
        context.startService(intent);
    }

    /**
     * 停止下载apk
     */
    public static void stopDownloadApk(FragmentActivity context, UpgradeInfo info) {
        // Only the download URL is used, as the map key; a URL with no running thread just gets
        // removed from the thread map.
        UpdateManager.getInstance().stop(info.getDownloadUrl());
    }

    /**
     * Android 6.0以上调用
     * @param context
     * @param upgradeInfo
     */
    public static void downloadApk23(FragmentActivity context, UpgradeInfo upgradeInfo) {
        int hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 是否拥有写外部存储权限
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            //没有则申请权限
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RC_WRITE_EXTERNAL_STORAGE);
            UpgradeLog.d("没有权限，发送请求权限");
        } else {
            // Permission is already granted, so the download starts right away, the same as below
            // 6.0.
            downloadApk(context, upgradeInfo);
        }
    }

    /**
     * fragment 调用 activity 的onRequestPermissionsResult方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param context
     * @param upgradeInfo
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, FragmentActivity context, UpgradeInfo upgradeInfo) {
        switch (requestCode) {
            case RC_WRITE_EXTERNAL_STORAGE:
                // 请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    UpgradeLog.d("同意请求权限，启动下载service");
                    downloadApk(context, upgradeInfo);
                }
                break;
        }
    }

}
