/*
 * Turns a WeChat SDK authorization response into an app login by chaining two Volley requests. The
 * authorization code is exchanged for an access token and openid, and the token is then used to
 * fetch the user profile. The nickname and avatar are saved as the third-party user, and
 * LoginManager then logs in with the openid. Each request is added to the application's request
 * queue, and its success callback starts the next step. Request errors are only logged, so a
 * failed step ends the chain without feedback to the user.
 */
package urun.focus.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import urun.focus.R;
import urun.focus.application.NewsApplication;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.LoginParam;
import urun.focus.http.param.WeChatTokenGetParam;
import urun.focus.http.param.WeChatUserGetParam;
import urun.focus.http.response.WeChatTokenResp;
import urun.focus.http.response.WeChatUserResp;
import urun.focus.model.bean.User;
import urun.focus.model.manager.UserManager;
import urun.focus.util.LogUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.WXEntryActivity;

public class MyWeChatAuthListenr {

    private static final String TAG = "MyWechatAuthListenr";

    private WXEntryActivity mActivity;

    public MyWeChatAuthListenr(WXEntryActivity activity) {
        mActivity = activity;
    }

    public void getWechatToken(BaseResp resp) {
        // Only SendAuth responses carry an authorization code, and any other BaseResp is ignored.
        // The check matches on the class name, so a nested class such as SendAuth$Resp also
        // passes.
        if (resp.getClass().getName().contains("SendAuth")) {
            GsonRequest<WeChatTokenResp> request = new GsonRequest<>(getWeChatTokenUrl(resp),
                    WeChatTokenResp.class, new Response.Listener<WeChatTokenResp>() {

                @Override
                public void onResponse(WeChatTokenResp response) {
                    getWechatUser(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, error.getMessage());
                }
            });
            NewsApplication.getInstance().addToRequestQueue(request);
        }
    }

    private String getWeChatTokenUrl(BaseResp resp) {
        // The cast holds because getWechatToken calls this only after the class-name check.
        String code = ((SendAuth.Resp) resp).code;
        WeChatTokenGetParam param = new WeChatTokenGetParam("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET", code, "authorization_code");
        // The string that ParamBuilder.toUri returns is appended directly to the access_token
        // endpoint.
        return "https://api.weixin.qq.com/sns/oauth2/access_token" + ParamBuilder.toUri(param);
    }

    private void getWechatUser(WeChatTokenResp weChatTokenResp) {
        // A null token response ends the flow with no request, toast or log.
        if (weChatTokenResp != null) {
            String token = weChatTokenResp.getAccessToken();
            // Declared final so the anonymous listener below can capture it for login.
            final String openID = weChatTokenResp.getOpenID();
            GsonRequest<WeChatUserResp> request = new GsonRequest<>(getWechatUserUrl(token, openID),
                    WeChatUserResp.class, new Response.Listener<WeChatUserResp>() {

                @Override
                public void onResponse(WeChatUserResp response) {
                    // login runs even when saveWechatUser received null and only showed a toast.
                    saveWechatUser(response);
                    login(openID);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(TAG, error.getMessage());
                }
            });
            NewsApplication.getInstance().addToRequestQueue(request);
        }
    }

    private String getWechatUserUrl(String token, String openID) {
        WeChatUserGetParam param = new WeChatUserGetParam(token, openID);
        return "https://api.weixin.qq.com/sns/userinfo" + ParamBuilder.toUri(param);
    }

    private void saveWechatUser(WeChatUserResp response) {
        if (response != null) {
            User thirdUser = new User(response.getNickname(), response.getAvatar());
            UserManager.getInstance().saveThirdUser(thirdUser);
        } else {
            ToastUtil.show(R.string.login_failed_to_get_wechat_info);
        }
    }

    private void login(String openID) {
        // Only the openid and the type code "3" are filled in.
        LoginParam param = new LoginParam("", "", openID, "3");
        new LoginManager().login(mActivity, param);
    }
}
