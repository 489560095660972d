/*
 * Reacts to connectivity broadcasts and to the notification's retry broadcast for one UpgradeInfo.
 * It stores the connection state in a static flag that UpdateDownloadRequest reads to classify
 * errors, and stops the download when offline. On a mobile connection it only prompts, unless the
 * user tapped retry; otherwise it starts UpdateService for the same info.
 */
package com.evrolix.upgrade.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.utils.NetUtil;
import com.evrolix.upgrade.utils.UpgradeLog;

/**
 * @description: 网络改变和触发关注更新监听事件
 */

public class UpdateReceiver extends BroadcastReceiver {

    private UpgradeInfo mUpgradeInfo;
    /**
     * Static, so download threads can read it without a receiver reference; false until the first
     * broadcast.
     */
    private static boolean isNetConnected;

    public UpdateReceiver(UpgradeInfo upgradeInfo) {
        mUpgradeInfo = upgradeInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpgradeLog.d("UpdateReceiver : onReceive");
        isNetConnected = NetUtil.isNetworkConnected(context);
        UpdateNotification downloadNotification = new UpdateNotification(
                context);
        // 网络已断开
        if (!isNetConnected) {
            downloadNotification.onFailedNotification("网络异常，请检查网络");
            UpdateManager.getInstance().stop(mUpgradeInfo.getDownloadUrl());
        } else {
            // 如果当前连接的是移动用户，则提醒用户下载更新；用户点击通知继续时直接下载
            if (NetUtil.isMobileConnected(context)
                    && !"com.evrolix.upgrade.download.updatereceiver.retry".equals(intent.getAction())) {
                downloadNotification.onFailedNotification("网络恢复,点击继续");
            } else {
                Intent serverIntent = UpdateService.newIntent(context, mUpgradeInfo);
                context.startService(serverIntent);
            }
        }
    }

    public static boolean isNetConnected() {
        return isNetConnected;
    }
}
