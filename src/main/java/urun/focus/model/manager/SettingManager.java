/*
 * Persists app-wide settings in one shared-preference store named by CONFIG_NAME, through typed
 * getters and setters keyed by the constants below. Each getter supplies its own default for a key
 * that was never written, and each setter chains commit() after its put. The user-figure click
 * count is raised in place rather than set, and upgrade info is kept as a Gson JSON string that is
 * parsed back on read. The store handle is created in the constructor and used by every method of
 * the instance.
 */
package urun.focus.model.manager;

import com.google.gson.Gson;
import com.evrolix.upgrade.check.UpgradeInfo;

import urun.focus.model.bean.UserFigure;
import urun.focus.util.SharedPrefUtil;

/**
 * 系统设置的管理类 - 配置文件为：setting.xml
 */
public class SettingManager {

    /**
     * These are the names stored in the preference file; renaming one leaves the old saved value
     * unread, and the getter falls back to its default.
     */
    private final static String CONFIG_NAME = "setting";
    private final static String MODE_NIGHT = "mode_night";
    private final static String MODE_SWIFT = "mode_swift";
    private final static String MODE_DISTURB = "mode_disturb";
    private final static String MESSAGE_PUSH = "message_push";
    private final static String AUTO_DOWNLOAD = "auto_download";
    private final static String FIRST_TIME_USE_APP = "first_time_use_app";
    private final static String LAST_LOCATE_CITY = "last_locate_city";
    private final static String LOCATE_FAIL_COUNT = "locate_fail_count";
    private static final String USER_FIGURE_COUNT = "user_figure_count";
    private final static String CURRENT_HOST = "current_host_up";
    private final static String UPGRADE_INFO = "upgrade_info";
    private SharedPrefUtil mSettingConfig;

    public SettingManager() {
        mSettingConfig = new SharedPrefUtil(CONFIG_NAME);
    }

    /**
     * 判断日夜间模式是否开启
     *
     * @return 日夜间模式开关状态
     */
    public boolean isNightModeOpened() {
        return mSettingConfig.getBoolean(MODE_NIGHT, false);
    }

    /**
     * 保存日间夜间模式的开关状态
     *
     * @param isOpened 日夜间模式开关状态
     */
    public void setNightModeOpened(boolean isOpened) {
        mSettingConfig.putBoolean(MODE_NIGHT, isOpened).commit();
    }

    /**
     * 判断是否接收新闻推送
     *
     * @return 是否接收新闻推送的开关状态
     */
    public boolean isMessagePushOpened() {
        // Push defaults to on, unlike the other switches, so a fresh install reports push as
        // enabled until setMessagePushOpened(false) is called.
        return mSettingConfig.getBoolean(MESSAGE_PUSH, true);
    }

    /**
     * 保存是否接收新闻推送的开关状态
     *
     * @param isOpened 是否接收新闻推送的开关状态
     */
    public void setMessagePushOpened(boolean isOpened) {
        mSettingConfig.putBoolean(MESSAGE_PUSH, isOpened).commit();
    }

    /**
     * 判断极速模式是否开启
     *
     * @return 是否开启 极速模式
     */
    public boolean isSwiftModeOpened() {
        return mSettingConfig.getBoolean(MODE_SWIFT, false);
    }

    /**
     * 保存极速模式是否开启的状态
     *
     * @param isOpened 是否开启极速模式
     */
    public void setSwiftModeOpened(boolean isOpened) {
        mSettingConfig.putBoolean(MODE_SWIFT, isOpened).commit();
    }

    /**
     * 判断勿扰模式是否开启
     *
     * @return 勿扰模式开关状态
     */
    public boolean isDisturbModeOpened() {
        return mSettingConfig.getBoolean(MODE_DISTURB, false);
    }

    /**
     * 保存勿扰模式是否开启的状态
     *
     * @param isOpened 是否开启勿扰模式
     */
    public void setDisturbModeOpened(boolean isOpened) {
        mSettingConfig.putBoolean(MODE_DISTURB, isOpened).commit();
    }

    /**
     * 判断是否自动下载
     *
     * @return 自动下载的开关状态
     */
    public boolean isAutoDownload() {
        return mSettingConfig.getBoolean(AUTO_DOWNLOAD, false);
    }

    /**
     * 保存自动下载的开关状态
     *
     * @param isOpened 是否自动下载
     */
    public void setAutoDownload(boolean isOpened) {
        mSettingConfig.putBoolean(AUTO_DOWNLOAD, isOpened).commit();
    }

    /**
     * 判断是否第一次启动App
     *
     * @return 是否第一次启动App的状态
     */
    public boolean isFirstTimeUseApp() {
        // Defaults to true, so every read reports first use until setFirstTimeUseApp(false) has
        // been written.
        return mSettingConfig.getBoolean(FIRST_TIME_USE_APP, true);
    }

    /**
     * 保存是否第一次启动App的状态
     *
     * @param isFirstTime 是否第一次启动App
     */
    public void setFirstTimeUseApp(boolean isFirstTime) {
        mSettingConfig.putBoolean(FIRST_TIME_USE_APP, isFirstTime).commit();
    }

    /**
     * 保存最后一次定位的城市
     *
     * @param city 最后一次定位的城市
     */
    public void setLastLocateCity(String city) {
        mSettingConfig.putString(LAST_LOCATE_CITY, city).commit();
    }

    /**
     * 获取最后一次定位的城市
     *
     * @return 最后一次定位的城市
     */
    public String getLastLocateCity() {
        // Returns an empty string, not null, when no city has been saved.
        return mSettingConfig.getString(LAST_LOCATE_CITY, "");
    }

    /**
     * 保存定位失败的次数
     *
     * @param count 定位失败的次数
     */
    public void setLocateFailCount(int count) {
        mSettingConfig.putInt(LOCATE_FAIL_COUNT, count).commit();
    }

    /**
     * 获取定位失败的次数
     *
     * @return 定位失败的次数
     */
    public int getLocateFailCount() {
        // Starts at 0 when unset; nothing is counted here, the value is only what the caller last
        // passed to setLocateFailCount.
        return mSettingConfig.getInt(LOCATE_FAIL_COUNT, 0);
    }

    /**
     *设置虚拟形象点击次数
     */
    public void addUserFigure(){
        // Read, increment, write: the stored count, 0 if absent, is raised by one and committed,
        // so the first call stores 1 and the second stores 2.
        int count = getUserFigureCount();
        count++;
        mSettingConfig.putInt(USER_FIGURE_COUNT,count).commit();
    }

    /**
     * 获取虚拟形象点击次数；
     * @return 点击次数；
     */
    private int getUserFigureCount(){
        return mSettingConfig.getInt(USER_FIGURE_COUNT,0);
    }

    /**
     * 点击虚拟人是否超过30次；
     * @return boolean
     */
    public boolean isOverUserFigureBound(){
        int count = getUserFigureCount();
        // Strictly greater than, so a count equal to UserFigure.USER_FIGURE_BOUND still returns
        // false and only the next addUserFigure call tips it to true.
        if(count>UserFigure.USER_FIGURE_BOUND){
            return true;
        }
        return false;
    }

    public String getCurrentHost() {
       // Falls back to a fixed default host until setCurrentHost has saved one; after that the
       // saved value wins on every read.
       return mSettingConfig.getString(CURRENT_HOST, "http://news-host.example:5002/");
    }

    public void setCurrentHost(String host) {
       mSettingConfig.putString(CURRENT_HOST,host).commit();
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        // The whole UpgradeInfo object is serialized by Gson into one JSON string and saved under
        // UPGRADE_INFO, replacing any earlier one.
        String upgradeInfoJson = new Gson().toJson(upgradeInfo);
        mSettingConfig.putString(UPGRADE_INFO, upgradeInfoJson).commit();
    }

    public UpgradeInfo getUpgradeInfo() {
        // With nothing saved, the empty default goes to Gson, which returns null for empty input,
        // so callers get null rather than an empty UpgradeInfo.
        String upgradeInfo = mSettingConfig.getString(UPGRADE_INFO, "");
        return new Gson().fromJson(upgradeInfo, UpgradeInfo.class);
    }
}
