/*
 * Shows download state as one ongoing notification with a fixed id, so each post replaces the last
 * one. The constructor builds the shared builder with the icon and title from UpgradeConfig and a
 * content intent that broadcasts the retry action UpdateReceiver checks. The start, progress, stop
 * and failure methods only change the progress and text, then repost. After cancelNotification the
 * manager and builder are null, so no other method may be called on this object.
 */
package com.evrolix.upgrade.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.evrolix.upgrade.config.UpgradeConfig;

/*
 * @description: 更新状态通知
 */

public class UpdateNotification {
    private static final int NOTIFICATION_ID = 1;
    /**
     * Progress is in percent, from 0 to 100.
     */
    private static final int COMPLETE_PROGRESS = 100;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private int mCurrentProgress;

    public UpdateNotification(Context context) {
        mNotificationManager = (NotificationManager) context
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(
                context.getApplicationContext());
        // Tapping the notification sends this broadcast; request code 0 with FLAG_UPDATE_CURRENT
        // keeps one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                0, new Intent("com.evrolix.upgrade.download.updatereceiver.retry"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        int smallIcon = UpgradeConfig.getNotifyIconResId();
        String notifyTitleName = UpgradeConfig.getNotifyTitleName();
        mBuilder.setSmallIcon(smallIcon).setContentTitle(notifyTitleName)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        // Progress starts at 0 and only grows; see onProgressNotification.
        mCurrentProgress = 0;
    }

    /**
     * 发送开始下载的通知
     */
    public void onStartNotification() {
        mBuilder.setTicker("开始下载");
        mBuilder.setProgress(COMPLETE_PROGRESS, mCurrentProgress, false);
        mBuilder.setContentText("已下载0%");
        notifyUser();
    }

    /**
     * 发送停止下载的通知
     */
    public void onStopNotification() {
        mBuilder.setProgress(COMPLETE_PROGRESS, mCurrentProgress, false);
        mBuilder.setContentText("停止下载，点击继续");
        notifyUser();
    }

    /**
     * 发送下载进度的通知
     * @param progress
     */
    public void onProgressNotification(int progress) {
        // Ignores values not above the last one, so a repeated or lower percentage is never
        // reposted.
        if (progress > mCurrentProgress) {
            mCurrentProgress = progress;
            mBuilder.setProgress(COMPLETE_PROGRESS, progress, false);
            mBuilder.setContentText("已下载" + progress + "%");
            notifyUser();
        }
    }

    /**
     * 发送下载失败的通知
     * @param tipStr
     */
    public void onFailedNotification(String tipStr) {
        // A maximum of 0 removes the progress bar and leaves only the text.
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentText(tipStr);
        notifyUser();
    }

    /**
     * 发送通知
     */
    private void notifyUser() {
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
        mNotificationManager = null;
        mBuilder = null;
    }
}
