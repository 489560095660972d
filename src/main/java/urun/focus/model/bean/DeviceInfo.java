/*
 * Gson payload that describes the device: the IMEI, brand, SDK and app versions and network type
 * as Strings, plus a device type that starts at 1 for Android.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * Default for mDeviceType. The class never sets another value itself, but setDeviceType can
     * overwrite it.
     */
    private static final int ANDROID = 1;
    @SerializedName("IMEI")
    private String IMEI;
    @SerializedName("deviceType")
    private int mDeviceType = ANDROID;
    @SerializedName("Brand")
    private String mBrand;
    @SerializedName("SdkVersion")
    private String mSDKVersion;
    @SerializedName("AppVersion")
    private String mAPPVersion;
    /**
     * The version and network fields are plain Strings stored unchanged by their setters, so their
     * format is whatever the caller supplies.
     */
    @SerializedName("NetType")
    private String mNetType;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public void setSDKVersion(String sDKVersion) {
        this.mSDKVersion = sDKVersion;
    }

    public String getAPPVersion() {
        return mAPPVersion;
    }

    public void setAPPVersion(String aPPVersion) {
        this.mAPPVersion = aPPVersion;
    }

    public String getNetType() {
        return mNetType;
    }

    public void setNetType(String netType) {
        this.mNetType = netType;
    }
}
