/*
 * Fields for exchanging a WeChat authorization code for an access token, sent as appid, secret,
 * code and grant_type. The one-argument constructor uses fixed app ID and secret strings and the
 * grant type authorization_code. The four-argument constructor takes every value from the caller.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class WeChatTokenGetParam
{
    @SerializedName("appid")
    private String mAPPID;

    @SerializedName("secret")
    private String mSecret; //应用对应的凭证

    @SerializedName("code")
    private String mCode; //上一步拿到的授权所用码

    @SerializedName("grant_type")
    private String mGrantType;

    public WeChatTokenGetParam(String code)
    {
        mCode = code;
        mAPPID = "YOUR_WECHAT_APP_ID";
        mSecret = "YOUR_WECHAT_APP_SECRET";
        mGrantType = "authorization_code";
    }

    public WeChatTokenGetParam(String APPID, String secret, String code, String grantType)
    {
        this.mAPPID = APPID;
        this.mSecret = secret;
        this.mCode = code;
        this.mGrantType = grantType;
    }
}
