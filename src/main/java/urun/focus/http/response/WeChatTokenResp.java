/*
 * Holds WeChat token fields that Gson fills by matching the snake_case JSON keys named in each
 * SerializedName annotation, and exposes them through read-only getters.
 */
package urun.focus.http.response;

import com.google.gson.annotations.SerializedName;

public class WeChatTokenResp {
    @SerializedName("access_token")
    private String mAccessToken;
    /**
     * Stored exactly as received, as a relative duration; nothing here turns it into an absolute
     * expiry time.
     */
    @SerializedName("expires_in")
    private long mExpiresIn;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("openid")
    private String mOpenID;
    @SerializedName("scope")
    private String mScope;
    @SerializedName("unionid")
    private String mUnionID;

    /**
     * Sets every field at once; the class has no setters, so these values change only through this
     * constructor or reflection such as Gson's.
     */
    public WeChatTokenResp(String accessToken, long expiresIn, String refreshToken, String openID, String scope, String unionID) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
        mRefreshToken = refreshToken;
        mOpenID = openID;
        mScope = scope;
        mUnionID = unionID;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getScope() {
        return mScope;
    }

    public String getUnionID() {
        return mUnionID;
    }
}
