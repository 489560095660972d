/*
 * Completes sign-up after the shared verify-code screen. nextStep shows a loading dialog, then
 * posts the phone and password to the registration API. On success it passes the returned data to
 * LoginManager.registerSucceed. Failures toast either the server message or a network error and
 * dismiss the loading dialog.
 */
package urun.focus.personal.activity;

import urun.focus.R;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.RegisterResp;
import urun.focus.personal.LoginManager;
import urun.focus.util.ToastUtil;

public class RegisterActivity extends VerifyCodeObtainActivity {
    @Override
    protected void nextStep(final String phone, String password) {
        showLoadingDialog(R.string.request_tv_loading);
        AccountApi.callRegister(phone, password, new AccountCallBack<RegisterResp>() {
            @Override
            public void onSuccess(RegisterResp registerResp) {
                new LoginManager(RegisterActivity.this).registerSucceed(registerResp.getData());
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                ToastUtil.show(message);
                cancelLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtil.show(R.string.network_error);
                cancelLoadingDialog();
            }
        });
    }

    @Override
    protected boolean isRegister() {
        return true;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.actionbar_register;
    }
}
