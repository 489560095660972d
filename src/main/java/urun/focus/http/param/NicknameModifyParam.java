/*
 * Request body for changing a nickname. Unlike the other request bodies, it does not extend
 * CommonParam, so it carries no deviceInfo.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.util.DeviceUtil;

public class NicknameModifyParam {
    @SerializedName("customerId")
    private String mUserID;

    @SerializedName("name")
    private String mUserName;

    @SerializedName("nickName")
    private String mNickname;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("UpdateTime")
    private String mUpdateTime;

    @SerializedName("SystemCode")
    private String mSystemCode;

    @SerializedName("VersionCode")
    private String mVersionCode;

    @SerializedName("VersionName")
    private String mVersionName;

    /**
     * Sets password to an empty string and SystemCode to utf-8, and takes both version values from
     * DeviceUtil. UpdateTime is left null.
     */
    public NicknameModifyParam(String userid, String username, String nickname) {
        mUserID = userid;
        mUserName = username;
        mNickname = nickname;
        mPassword = "";
        mSystemCode = "utf-8";
        mVersionCode = String.valueOf(DeviceUtil.getAppVersionCode());
        mVersionName = DeviceUtil.getAppVersionName();
    }
}
