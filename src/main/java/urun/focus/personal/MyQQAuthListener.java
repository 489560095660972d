/*
 * Drives QQ login after the Tencent SDK reports authorization. onComplete takes the openid from
 * the auth result and asks the SDK for the user's profile. The profile callback saves the nickname
 * and avatar as the third-party user, then logs in to the app through LoginManager with that
 * openid. mOpenID carries the id from the first callback to the second. Profile failures show a
 * toast or are logged, and cancelling authorization does nothing.
 */
package urun.focus.personal;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import urun.focus.R;
import urun.focus.http.param.LoginParam;
import urun.focus.model.bean.User;
import urun.focus.model.manager.UserManager;
import urun.focus.util.LogUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.WXEntryActivity;

public class MyQQAuthListener implements IUiListener {

    private static final String TAG = "MyQQAuthListener";

    private WXEntryActivity mActivity;
    private Tencent mTencent;
    /**
     * Stays empty if the auth JSON has no "openid", and login then runs with the empty string.
     */
    private String mOpenID = "";

    public MyQQAuthListener(WXEntryActivity activity, Tencent tencent) {
        mActivity = activity;
        mTencent = tencent;
    }

    @Override
    public void onComplete(Object object) {
        // Must run before the profile request, because login reads mOpenID later from the
        // asynchronous profile callback.
        getOpenID(object);
        QQToken qqToken = mTencent.getQQToken();
        // Built from the token the Tencent instance holds after this authorization.
        UserInfo info = new UserInfo(mActivity, qqToken);
        getQQUser(info);
    }

    private void getOpenID(Object object) {
        try {
            mOpenID = ((JSONObject) object).getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getQQUser(UserInfo info) {
        info.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError error) {
                ToastUtil.show(R.string.login_failed_to_get_qq_info);
            }

            @Override
            public void onComplete(Object object) {
                handle(object);
            }

            @Override
            public void onCancel() {
                ToastUtil.show(R.string.login_cancel_to_get_qq_info);
            }
        });
    }

    private void handle(Object object) {
        if (object != null) {
            JSONObject userJson = (JSONObject) object;
            try {
                // The user is saved before login; a missing figureurl_qq_2 or nickname throws
                // JSONException, and login is skipped.
                saveQQUser(userJson);
                login();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, "get qq info error");
        }
    }

    private void saveQQUser(JSONObject jsonObject) throws JSONException {
        String avatar = jsonObject.getString("figureurl_qq_2");
        String nickname = jsonObject.getString("nickname");
        User thirdUser = new User(nickname, avatar);
        UserManager.getInstance().saveThirdUser(thirdUser);
    }

    private void login() {
        mActivity.showLoadingDialog();
        // Only the openid and the type code "4" are filled in.
        LoginParam param = new LoginParam("", "", mOpenID, "4");
        new LoginManager().login(mActivity, param);
    }

    @Override
    public void onError(UiError error) {
        // Covers authorization errors only; errors while fetching the profile go to the inner
        // listener in getQQUser.
        ToastUtil.show(R.string.login_failed);
    }

    @Override
    public void onCancel() {

    }

}
