/*
 * Immutable record of an app build's metadata, set once through the constructor and read through
 * getters. Gson maps each field to a capitalized JSON key, and toString renders the object as JSON
 * under those keys.
 */
package urun.focus.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class APPInfo {
    @SerializedName("SystemName")
    private String mSystemName;
    @SerializedName("SystemCode")
    private String mSystemCode;
    @SerializedName("ApkName")
    private String mApkName;
    /**
     * The version code is held as a String, so any numeric comparison needs a parse by the caller.
     */
    @SerializedName("VersionCode")
    private String mVersionCode;
    @SerializedName("VersionName")
    private String mVersionName;
    @SerializedName("UpdateTime")
    private String mUpdateTime;
    @SerializedName("Description")
    private String mDescription;

    public APPInfo(String systemName, String systemCode, String apkName,
                   String versionCode, String versionName, String updateTime,
                   String description) {
        this.mSystemName = systemName;
        this.mSystemCode = systemCode;
        this.mApkName = apkName;
        this.mVersionCode = versionCode;
        this.mVersionName = versionName;
        this.mUpdateTime = updateTime;
        this.mDescription = description;
    }

    public String getSystemName() {
        return mSystemName;
    }

    public String getSystemCode() {
        return mSystemCode;
    }

    public String getApkName() {
        return mApkName;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
