/*
 * Finds the device's city with the AMap location SDK and maps it to a city ID from the server's
 * city list, reporting through a caller-supplied Handler. startCityLocation starts high-accuracy
 * location updates every 2 s; the first callback reaches myLocationChanged, which stops and
 * destroys the client and clears the shared instance. When the fix succeeds, getCities fetches the
 * city list and sends what=0 with a Bundle holding "locationCity" and "cityId"; any failure sends
 * what=-1. The Handler's handleMessage is called directly rather than through its queue, so it
 * runs on whichever thread delivers the callback.
 */
package urun.focus.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.response.CityResp;
import urun.focus.model.bean.City;

/**
 * 高德地图定位工具类 获取定位城市
 */
public class LocationUpdate implements AMapLocationListener {
    /**
     * While set, getInstance ignores its arguments; it is cleared after the first location
     * callback, so the next call builds a fresh instance with a new context and handler.
     */
    private static LocationUpdate mLocationUtil = null;
    private Context mContext;
    private Handler mHandler;
    /**
     * Obtained once per location callback and filled in later by the async city-list callbacks.
     */
    private Message mMessage;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Filled from the server reply and searched by getCityId.
     */
    private ArrayList<City> mCities = new ArrayList<City>();

    private LocationUpdate(Context ctx, Handler handler) {
        mContext = ctx;
        mHandler = handler;
    }

    public static LocationUpdate getInstance(Context ctx, Handler handler) {
        if (mLocationUtil == null) {
            mLocationUtil = new LocationUpdate(ctx, handler);
        }
        return mLocationUtil;
    }


    //开始定位
    public void startCityLocation() {

        // A new client is created on every call.
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否主动刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    //回调获取定位

    private void myLocationChanged(AMapLocation amapLocation, Handler handler) {
        mMessage = handler.obtainMessage();
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                //定位的城市
                getCities(amapLocation, handler);

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

                // what=-1 covers SDK errors here and a null location below.
                mMessage.what = -1;
                handler.handleMessage(mMessage);
            }
        } else {
            mMessage.what = -1;
            handler.handleMessage(mMessage);
        }

        // Runs after the first callback whatever the outcome, so each start gives one fix;
        // getCities keeps its own reference to the location it was given.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mLocationUtil = null;
    }

    //定位后回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        myLocationChanged(amapLocation, mHandler);
    }

    private void getCities(final AMapLocation amapLocation, final Handler handler) {

        GsonRequest<CityResp> request = new GsonRequest<CityResp>(
                MobileApi.getCities(), CityResp.class,
                new Response.Listener<CityResp>() {

                    @Override
                    public void onResponse(CityResp response) {
                        // A null reply or a false status is reported as -1, the same as a network
                        // error.
                        if (response != null && response.isStatus()) {

                            mCities.addAll(response.getData());

                            mMessage.what = 0;
                            Bundle bundle = new Bundle();
                            String locationCity = amapLocation.getCity();
                            String cityId = getCityId(locationCity);
                            bundle.putString("locationCity", locationCity);
                            bundle.putString("cityId", cityId);
                            mMessage.obj = bundle;
                            handler.handleMessage(mMessage);
                        } else {
                            mMessage.what = -1;
                            handler.handleMessage(mMessage);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mMessage.what = -1;
                handler.handleMessage(mMessage);
            }
        }
        );

        NewsApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Substring match: the located name must contain a list entry's name, e.g. "广州市" matches "广州".
     * The first match in list order wins, and "" means no match.
     */
    private String getCityId(String locationCity) {

        for (City city : mCities) {

            if (locationCity.contains(city.getName())) {
                return city.getCityID();
            }
        }

        return "";
    }

}
