/*
 * Drives login by phone or through a third-party platform, then finishes it by saving the user and
 * fetching channels. Phone login sends a LoginParam straight to AccountApi; platform login first
 * records the mode and asks the share SDK for the user's profile, whose data then reaches
 * handlePlatformData to be mapped per platform into a LoginParam. A successful server reply, or
 * registerSucceed, saves the user to UserManager, loads the channel subscription, then hides the
 * loading dialog, starts sync, posts a LoginChangeEvent and closes the activity. The login mode is
 * kept both in memory and in a preference store.
 */
package urun.focus.personal;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import urun.focus.R;
import urun.focus.application.AppBaseActivity;
import urun.focus.application.NewsApplication;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.param.LoginParam;
import urun.focus.http.response.LoginResp;
import urun.focus.interfaces.OnSelectedChannelListener;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.LoginChangeEvent;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.UserManager;
import urun.focus.service.LoginSyncService;
import urun.focus.util.SharedPrefUtil;
import urun.focus.util.ToastUtil;

/**
 * 描述：登录管理类. <br/>
 */
public class LoginManager {

    /**
     * These codes are sent in LoginParam and also persisted as the login mode that
     * handlePlatformData dispatches on.
     */
    public static final int LOGIN_TYPE_PHONE = 4;
    private static final int LOGIN_TYPE_WECHAT = 16;
    private static final int LOGIN_TYPE_QQ = 32;
    private static final int LOGIN_TYPE_WEIBO = 64;

    private static final String PREF_LOGIN_MODE = "PrefLoginMode";
    private static final String KEY_LOGIN_MODE = "LoginMode";

    private AppBaseActivity mActivity;
    /**
     * 0 means no mode was chosen in this instance; getLoginMode then falls back to the saved
     * value.
     */
    private int mLoginMode = 0;

    public LoginManager(AppBaseActivity activity) {
        this.mActivity = activity;
    }

    public int getLoginMode() {
        // A new LoginManager still sees the mode saved by setLoginMode through any instance; 0
        // comes back when nothing was ever saved.
        return mLoginMode != 0 ? mLoginMode :
                new SharedPrefUtil(PREF_LOGIN_MODE)
                        .getInt(KEY_LOGIN_MODE, 0);
    }

    private void setLoginMode(int type) {
        this.mLoginMode = type;
        new SharedPrefUtil(PREF_LOGIN_MODE).putInt(KEY_LOGIN_MODE, type).commit();
    }

    public void loginByPhone(String phone, String password) {
        // Phone mode is recorded too, but handlePlatformData takes no action on it, as phone login
        // needs no platform data.
        setLoginMode(LoginManager.LOGIN_TYPE_PHONE);
        LoginParam param = new LoginParam(phone, password, LoginManager.LOGIN_TYPE_PHONE);
        login(param);
    }

    public void loginByWeibo(UMShareAPI shareAPI, UMAuthListener umAuthListener) {
        // The mode must be saved before getPlatformInfo, because handlePlatformData dispatches on it
        // when the platform's user data comes back.
        setLoginMode(LoginManager.LOGIN_TYPE_WEIBO);
        shareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, umAuthListener);
    }

    public void loginByWechat(UMShareAPI shareAPI, UMAuthListener umAuthListener) {
        // WeChat and QQ need their client app installed, otherwise only a toast is shown and the
        // saved mode is left unchanged; Weibo login skips this check.
        if ((!shareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN))) {
            ToastUtil.show(R.string.login_uninstalled_wechat);
        } else {
            setLoginMode(LoginManager.LOGIN_TYPE_WECHAT);
            shareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    public void loginByQQ(UMShareAPI shareAPI, UMAuthListener umAuthListener) {
        if ((!shareAPI.isInstall(mActivity, SHARE_MEDIA.QQ))) {
            ToastUtil.show(R.string.login_uninstalled_qq);
        } else {
            setLoginMode(LoginManager.LOGIN_TYPE_QQ);
            shareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umAuthListener);
        }
    }

    public void handlePlatformData(Map<String, String> data) {
        switch (getLoginMode()) {
            case LOGIN_TYPE_WECHAT:
                loginWechat(data);
                break;
            case LOGIN_TYPE_QQ:
                loginQQ(data);
                break;
            case LOGIN_TYPE_WEIBO:
                loginWeibo(data);
                break;
            // Phone mode and 0 land here and nothing happens, so platform data arriving without a
            // saved platform mode is dropped.
            default:
                break;
        }
    }

    /**
     * QQ第三方登录
     *
     * @param data 第三方平台返回的用户信息
     */
    private void loginQQ(final Map<String, String> data) {
        String uid = data.get("uid");
        String nickName = data.get("screen_name");
        String headUrl = data.get("profile_image_url");
        String sexqq = data.get("gender");
        int sex = 0;
        // Each platform reports gender differently: QQ sends the Chinese word for male, Weibo
        // sends m and WeChat sends 1; any other value, null included, maps to sex 0.
        if ("男".equals(sexqq)) {
            sex = 1;
        }
        LoginParam loginParam = new LoginParam(uid, LOGIN_TYPE_QQ, nickName, headUrl, sex);
        login(loginParam);
    }

    /**
     * 微博登录
     */
    private void loginWeibo(final Map<String, String> data) {
        String uid = data.get("uid");
        String nickName = data.get("screen_name");
        String headUrl = data.get("profile_image_url");
        String sexWb = data.get("gender");
        int sex = 0;
        if ("m".equals(sexWb)) {
            sex = 1;
        }
        LoginParam loginParam = new LoginParam(uid, LOGIN_TYPE_WEIBO, nickName, headUrl, sex);
        login(loginParam);
    }

    /**
     * 微信登录
     */
    private void loginWechat(final Map<String, String> data) {
        // WeChat's identifier comes from the openid key, while QQ and Weibo use uid.
        String uid = data.get("openid");
        String nickName = data.get("screen_name");
        String headUrl = data.get("profile_image_url");
        String sexWeChat = data.get("gender");
        int sex = 0;
        if ("1".equals(sexWeChat)) {
            sex = 1;
        }
        LoginParam loginParam = new LoginParam(uid, LOGIN_TYPE_WECHAT, nickName, headUrl, sex);
        login(loginParam);
    }

    private void login(LoginParam loginParam) {
        // On success the dialog stays up until the channel callback cancels it; the error and
        // failure paths cancel it themselves.
        mActivity.showLoadingDialog(R.string.request_tv_loading);
        AccountApi.callLogin(loginParam, new AccountCallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp loginResp) {
                loginSucceed(loginResp.getData());
            }

            @Override
            public void onError(int statusCode, String message) {
                // A rejection reported by the server shows the server's own message.
                super.onError(statusCode, message);
                mActivity.cancelLoadingDialog();
                ToastUtil.show(message);
            }

            @Override
            public void onFailure(Throwable t) {
                // A thrown failure shows the generic network error string, not the exception text.
                super.onFailure(t);
                mActivity.cancelLoadingDialog();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    /**
     * 登录成功
     */
    private void loginSucceed(UserInfo user) {
        // 更新用户登录信息
        updateUserManager(user);
        // 获取云端保存的用户频道
        new ChannelManager(new OnSelectedChannelListener() {
            // Called back by ChannelManager after getChannelSubscriptionFromServer; the user was
            // already saved before that fetch began.
            @Override
            public void onSelectedChannelFinished() {
                mActivity.cancelLoadingDialog();
                ToastUtil.show(R.string.login_succeed);
                // 同步数据
                LoginSyncService.start(NewsApplication.getInstance());
                BusHelper.post(new LoginChangeEvent());
                // 关闭页面
                mActivity.close();
            }
        }).getChannelSubscriptionFromServer();
    }

    /**
     * 注册成功
     *
     * @param user 注册用户
     */
    public void registerSucceed(UserInfo user) {
        // 更新用户登录信息
        updateUserManager(user);

        // Same sequence as loginSucceed, except for the toast text and RESULT_OK being set before
        // close, so the launching screen can tell registration succeeded.
        new ChannelManager(new OnSelectedChannelListener() {
            @Override
            public void onSelectedChannelFinished() {
                mActivity.cancelLoadingDialog();
                ToastUtil.show(R.string.register_success);
                // 同步数据
                LoginSyncService.start(NewsApplication.getInstance());
                BusHelper.post(new LoginChangeEvent());
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.close();
            }
        }).getChannelSubscriptionFromServer();
    }

    private void updateUserManager(UserInfo user) {
        // saveUser sets state 1 and raises UserManager's state-changed flag, so the user counts as
        // logged in before channels are fetched.
        UserManager.getInstance().saveUser(user);
    }
}
