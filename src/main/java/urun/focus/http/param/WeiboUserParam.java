/*
 * Weibo user-info query that sends the access token and uid, plus an app key under source. The
 * two-argument constructor uses a fixed key string. The three-argument constructor takes the key
 * first, before the token and user ID.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 微博获取用户信息参数
 * */
public class WeiboUserParam
{
    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("uid")
    private String mUserID;

    @SerializedName("source")
    private String mKey;

    public WeiboUserParam(String accessToken, String userId)
    {
        mKey = "YOUR_WEIBO_APP_KEY";
        mAccessToken = accessToken;
        mUserID = userId;
    }

    public WeiboUserParam(String key, String accessToken, String userID)
    {
        mKey = key;
        mAccessToken = accessToken;
        mUserID = userID;
    }
}
