/*
 * Holds a Weibo user's gender, screen name and profile image URL as Gson reads them, and maps the
 * gender text to the app's numeric code.
 */
package urun.focus.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * Description:微博用户信息
 */

public class WeiboUserResp {
    @SerializedName("gender")
    private String mGender;
    @SerializedName("screen_name")
    private String mNickname;
    @SerializedName("profile_image_url")//获取用户头像
    private String mAvatarUrl;

    /**
     * Leaves mGender null, so getGender returns null and getAppGender 0 for objects built here.
     */
    public WeiboUserResp(String userName, String avatarUrl) {
        mNickname = userName;
        mAvatarUrl = avatarUrl;
    }

    public String getNickame(){
        return mNickname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }
    /**
     * Returns the raw gender text; getAppGender is the null-safe numeric form, since
     * "m".equals(null) is false.
     */
    public String getGender(){
        return mGender;
    }
    //获取性别信息：男为1，其余为0
    public int getAppGender() { return "m".equals(mGender) ? 1:0; }
}
