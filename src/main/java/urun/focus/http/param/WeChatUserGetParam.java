/*
 * Query for WeChat user info. It sends the access token and open ID passed in, under the keys
 * access_token and openid.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class WeChatUserGetParam
{
    @SerializedName("access_token")
    private String mToken;

    @SerializedName("openid")
    private String mOpenID;

    public WeChatUserGetParam(String token, String openid)
    {
        this.mToken = token;
        this.mOpenID = openid;
    }
}
