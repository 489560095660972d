/*
 * Reads device, app and network facts from Android services. getIMEI falls back from the telephony
 * id to ANDROID_ID and then to a fixed default, so it does not return empty. The package and
 * network helpers turn lookup failures into 0, "" or TYPE_NONE, and getDeviceInfo gathers several
 * of them into one DeviceInfo. Screen helpers read display metrics from the application's
 * resources, except getWindowsWidth, which asks the activity's display.
 */
package urun.focus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import urun.focus.application.NewsApplication;
import urun.focus.model.bean.DeviceInfo;

/**
 * 设备信息。不带 Context 参数的方法使用 NewsApplication。
 */
public class DeviceUtil {

    public static final String TYPE_WIFI = "wifi";
    private static final String TYPE_MOBILE = "mobile";
    private static final String TYPE_NONE = "none";
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * 读不到 IMEI 和 ANDROID_ID 时使用的值(与模拟器的 IMEI 相同)
     */
    private static final String DEFAULT_IMEI = "000000000000000";

    /**
     * 设备 IMEI,读不到时用 ANDROID_ID
     */
    public static String getIMEI() {
        Context context = NewsApplication.getInstance();
        // Starts null so that a thrown lookup falls through to ANDROID_ID.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限,或系统不再允许读取
        }
        // Covers both null and "" from getDeviceId.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(imei) ? DEFAULT_IMEI : imei;
    }

    public static int getAppVersionCode() {
        Context context = NewsApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 signals that the version code could not be read.
            return 0;
        }
    }

    public static String getAppVersionName() {
        Context context = NewsApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号,如 "7.1.1"
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return TYPE_WIFI、TYPE_MOBILE、TYPE_NONE(未联网)或 TYPE_UNKNOWN
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A known but disconnected network counts as none, the same as having no network.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Other connection types, such as Ethernet or Bluetooth, end up here.
            default:
                return TYPE_UNKNOWN;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(NewsApplication.getInstance());
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which both callers check.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 填好设备信息的 DeviceInfo
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        // IMEI comes from the application context, while the network type uses the context passed
        // in.
        DeviceInfo info = new DeviceInfo();
        info.setIMEI(getIMEI());
        info.setBrand(getBrand());
        // Receives the release string such as "7.1.1", not the numeric API level.
        info.setSDKVersion(getVersion());
        // Uses versionName, which is "" when it cannot be read.
        info.setAPPVersion(getAppVersionName());
        info.setNetType(getNetworkType(context));
        return info;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    public static int getWidthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return NewsApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * 状态栏高度(像素)
     */
    public static int getWindowStatusHeight() {
        Resources res = NewsApplication.getInstance().getResources();
        // Looks up the framework dimen by name; 0 when the platform does not define it.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 窗口宽度(像素)
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display's current metrics, which can differ from getWidthPixels, since that
        // one uses the application's resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static float px2dip(Context context, float px) {
        // Example: 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5 +
        // 0.5 = 17.0, giving 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
