/*
 * Holds process-wide static settings filled once by init: the installed app's version code, the
 * system id used in the check URL, and the notification icon and title. Until init runs, the
 * getters return 0 or null, so the version comparison and the check URL depend on init being
 * called first.
 */
package com.evrolix.upgrade.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * @description: Upgrade配置初始信息
 */

public class UpgradeConfig {
    private static int sLocalVersionCode;
    private static String sSystemId;
    private static int sNotifyIconResuId;
    private static String sNotifyTitleName;

    /**
     * 在Application oncreate() 方法中进行初始化和App相关配置
     * @param context       上下文
     * @param systemId      系统id
     * @param notifyIconResId 通知图标资源id
     */
    public static void init(Context context, String systemId, int notifyIconResId, int notifyTitleResId) {
        sLocalVersionCode = getAppVersionCode(context);
        sSystemId = systemId;
        sNotifyIconResuId = notifyIconResId;
        // The title string is resolved once here, so later resource or locale changes don't reach
        // it.
        sNotifyTitleName = context.getApplicationContext().getResources().getString(notifyTitleResId);
    }

    /**
     * 获取当前app的版本号
     * @return
     */
    public static int getLocalVersionCode() {
        return sLocalVersionCode;
    }

    /**
     * 从config类中获取系统id
     * @return
     */
    public static String getSystemId() {
        return sSystemId;
    }

    /**
     * 从config类中获取用于Notification的icon图标资源Id
     * @return
     */
    public static int getNotifyIconResId() {
        return sNotifyIconResuId;
    }

    /**
     * 从config类中获取用于Notification的标题名称
     * @return
     */
    public static String getNotifyTitleName() {
        return sNotifyTitleName;
    }

    /**
     * 获取当前app的版本号
     * @param context
     * @return
     */
    private static int getAppVersionCode(Context context) {
        //获取本地软件版本号
        int versionCode = 0;
        PackageInfo packageInfo;
        try {
            // Reads the versionCode of this app's own package; flags 0 asks for no extra package
            // details.
            packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays 0 when the package lookup fails.
        return versionCode;
    }
}
