/*
 * Handles Weibo SDK authorization. onComplete reads the token, expiry and uid from the result
 * bundle and stores them through WeiboAccessTokenKeeper. It then requests the user profile from
 * the users/show endpoint with Volley. A non-null profile is saved as the third-party user, and
 * LoginManager logs in with the Weibo uid; a null profile or a request error shows a toast
 * instead. The fields carry the values from onComplete to the later callbacks, so a second
 * authorization overwrites them.
 */
package urun.focus.personal;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import urun.focus.R;
import urun.focus.application.NewsApplication;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.LoginParam;
import urun.focus.http.param.WeiboUserParam;
import urun.focus.http.response.WeiboUserResp;
import urun.focus.model.bean.User;
import urun.focus.model.manager.UserManager;
import urun.focus.util.LogUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.WXEntryActivity;

public class MyWeiboAuthListener implements WeiboAuthListener {

    private static final String TAG = "MyWeiboAuthListener";

    private Oauth2AccessToken mAccessToken;
    private WXEntryActivity mActivity;
    private String mToken;
    private String mExpiresin;
    private String mWeiboUserID;

    public MyWeiboAuthListener(WXEntryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        mToken = values.getString("access_token");
        mExpiresin = values.getString("expires_in");
        mWeiboUserID = values.getString("uid");
        // The token is stored before the profile request, so it stays saved even if that request
        // fails.
        saveAccessToken();
        getUser();
    }

    private void saveAccessToken() {
        // expires_in is passed as the string from the bundle; WeiboAccessTokenKeeper later stores
        // the expiry time this token reports.
        mAccessToken = new Oauth2AccessToken(mToken, mExpiresin);
        mAccessToken.setUid(mWeiboUserID);
        WeiboAccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
    }

    private void getUser() {
        // The app key, token and uid are the parameters for users/show.json, and the uid from
        // onComplete selects whose profile is returned.
        WeiboUserParam param = new WeiboUserParam("YOUR_WEIBO_APP_KEY", mToken, mWeiboUserID);
        String url = "https://api.weibo.com/2/users/show.json" + ParamBuilder.toUri(param);
        GsonRequest<WeiboUserResp> request = new GsonRequest<>(url, WeiboUserResp.class, new Response
                .Listener<WeiboUserResp>() {

            @Override
            public void onResponse(WeiboUserResp response) {
                handle(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.login_failed_to_get_weibo_info);
            }
        });
        NewsApplication.getInstance().addToRequestQueue(request);
    }

    private void handle(WeiboUserResp response) {
        if (response != null) {
            // The profile is saved before login runs.
            saveWeiboUser(response);
            login();
        } else {
            ToastUtil.show(R.string.login_failed_to_get_weibo_info);
        }
    }

    private void saveWeiboUser(WeiboUserResp response) {
        User thirdUser = new User(response.getNickame(), response.getAvatarUrl());
        UserManager.getInstance().saveThirdUser(thirdUser);
    }

    private void login() {
        // Only the uid and the type code "3" are filled in.
        LoginParam param = new LoginParam("", "", mWeiboUserID, "3");
        new LoginManager().login(mActivity, param);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        // Shown for SDK exceptions during authorization; a cancelled authorization does nothing.
        ToastUtil.show(R.string.login_failed);
        LogUtil.e(TAG, "onWeiboException" + exception.getMessage());
    }
}
