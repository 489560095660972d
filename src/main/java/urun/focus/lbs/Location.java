/*
 * Wraps the AMap location SDK as a process-wide singleton that takes one high-accuracy fix with
 * address lookup for each start call and caches the result. start builds a fresh client on the
 * application context and registers this object as its callback. onLocationChanged passes the fix
 * or the error to the optional LocationChangedListener, caches the place-name fields and then
 * destroys the client. The getters read those cached fields, so they return empty strings until
 * the first callback and the latest callback's values after it. stop tears down any pending client
 * and drops the listener.
 */
package urun.focus.lbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import urun.focus.application.NewsApplication;
import urun.focus.util.LogUtil;

public class Location implements AMapLocationListener {
    /**
     * Static and shared: only the first successful fix after this is true stores the address.
     */
    public static boolean isUpdateAddress = true;
    public static final String TAG = "TAG_Location";
    private LocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private String mAddress = "";
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    private String mRoad = "";
    private String mPoiName = "";

    /**
     * Callback pair for a single fix: onSuccess receives the location when its error code is 0,
     * and onFailure runs for any other code.
     */
    public interface LocationChangedListener {
        void onFailure();

        void onSuccess(AMapLocation amapLocation);
    }

    private Location() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static class SingletonFactory {
        private static Location sInstance = new Location();
    }

    public static Location getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * Keeps whatever listener an earlier start(listener) set, because mListener is not touched
     * here.
     */
    public void start() {
        startLocation(NewsApplication.getInstance().getApplicationContext());
    }

    public void start(LocationChangedListener listener) {
        this.mListener = listener;
        startLocation(NewsApplication.getInstance()
                .getApplicationContext());
    }

    private void startLocation(Context context) {
        LogUtil.w(TAG, "---start---");
        // A new client is built on every start; the old one is destroyed first.
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // One fix per start: the callback below handles it and then destroys the client.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.startLocation();
    }

    /**
     * Clearing the listener means a later start() without an argument reports to no one.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.w(TAG, "---onLocationChanged---");
        if (mListener != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener.onSuccess(amapLocation);
            } else {
                Log.e(TAG, "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                mListener.onFailure();
            }
        }
        // The address is written only while the static flag is set and the fix succeeded, and the
        // flag is then cleared, so later fixes leave mAddress alone until isUpdateAddress is set
        // back to true.
        if (isUpdateAddress && amapLocation.getErrorCode() == 0) {
            mAddress = amapLocation.getAddress();
            isUpdateAddress = false;
        }
        // Unlike the address, these five fields are overwritten on every callback, whatever the
        // error code.
        mProvince = amapLocation.getProvince();
        mCity = amapLocation.getCity();
        mDistrict = amapLocation.getDistrict();
        mRoad = amapLocation.getRoad();
        mPoiName = amapLocation.getPoiName();
        // The single fix is in: the client is done and is destroyed.
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = null;
        LogUtil.w(TAG, "---stop---");
    }

    public String getAddress() {
        return mAddress;
    }

    public String getProvince() {
        return replaceString(mProvince, "省");
    }

    public String getCity() {
        return replaceString(mCity, "市");
    }

    public String getDistrict() {
        return replaceString(mDistrict, "区");
    }

    public String getRoad() {
        return mRoad;
    }

    public String getPoiName() {
        return mPoiName;
    }

    /**
     * Null or empty input yields an empty string. Otherwise every occurrence of the given text is
     * removed, not only a trailing one, so a name that contains that character in the middle loses
     * it there too.
     */
    private String replaceString(String old, String replaceMent) {
        return TextUtils.isEmpty(old) ? "" : old.replace(replaceMent, "");
    }
}
