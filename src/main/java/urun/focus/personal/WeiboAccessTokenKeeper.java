/*
 * Saves a Weibo Oauth2AccessToken in the "WeiboAccessToken" preferences file and rebuilds it from
 * there. The uid, token and expiry time are kept under fixed keys that both methods share, so a
 * change to a key must be made in both.
 */
package urun.focus.personal;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import urun.focus.util.SharedPrefUtil;

/**
 * 微博授权保存类。
 */
public class WeiboAccessTokenKeeper {

    private static final String WEIBO_ACCESS_TOKEN = "WeiboAccessToken";
    private static final String WEIBO_UID = "uid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRES_IN = "expires_in";

    /**
     * 保存授权信息。
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPrefUtil accessTokenSp = new SharedPrefUtil(context, WEIBO_ACCESS_TOKEN);
        accessTokenSp.putString(WEIBO_UID, token.getUid());
        accessTokenSp.putString(ACCESS_TOKEN, token.getToken());
        // Stores the value from getExpiresTime under the expires_in key; readAccessToken hands it
        // back through setExpiresTime, not through the expires_in string.
        accessTokenSp.putLong(EXPIRES_IN, token.getExpiresTime());
        // All three values are written together in a single commit.
        accessTokenSp.commit();
    }

    /**
     * 获取之前保存的授权信息。
     *
     * @return 返回之前保存过的token
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        // Never returns null: when nothing has been saved, the token has an empty uid and token
        // and an expiry time of 0.
        SharedPrefUtil accessTokenSp = new SharedPrefUtil(context, WEIBO_ACCESS_TOKEN);
        String userID = accessTokenSp.getString(WEIBO_UID, "");
        String accessToken = accessTokenSp.getString(ACCESS_TOKEN, "");
        long expiresIn = accessTokenSp.getLong(EXPIRES_IN, 0L);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(userID);
        token.setToken(accessToken);
        token.setExpiresTime(expiresIn);
        return token;
    }
}
