/*
 * Holds app update details read from JSON, all as Strings: system name and code, APK name, version
 * code and name, update time and description. It does not extend CommonParam, so it carries no
 * device info. Its getters and setters keep the m prefix in their names.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateAppData {
    @SerializedName("SystemName")
    private String mSystemName;

    @SerializedName("SystemCode")
    private String mSystemCode;

    @SerializedName("ApkName")
    private String mApkName;

    /**
     * VersionCode is a String, so compare it with a numeric code only after parsing it; as
     * strings, "10" sorts before "9".
     */
    @SerializedName("VersionCode")
    private String mVersionCode;

    @SerializedName("VersionName")
    private String mVersionName;

    /**
     * UpdateTime is kept as raw text; nothing here parses it as a date.
     */
    @SerializedName("UpdateTime")
    private String mUpdateTime;

    @SerializedName("Description")
    private String mDescription;

    public String getmSystemName() {
        return mSystemName;
    }

    public void setmSystemName(String mSystemName) {
        this.mSystemName = mSystemName;
    }

    public String getmSystemCode() {
        return mSystemCode;
    }

    public void setmSystemCode(String mSystemCode) {
        this.mSystemCode = mSystemCode;
    }

    public String getmApkName() {
        return mApkName;
    }

    public void setmApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    public String getmVersionCode() {
        return mVersionCode;
    }

    public void setmVersionCode(String mVersionCode) {
        this.mVersionCode = mVersionCode;
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }
}
