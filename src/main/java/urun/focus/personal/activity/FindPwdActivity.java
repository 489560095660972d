/*
 * Completes the password-recovery flow that the shared verify-code screen drives. nextStep shows a
 * loading dialog and sends the phone and new password to the account API. On success it toasts and
 * closes the screen. Server errors toast the returned message, network failures toast a generic
 * error, and both dismiss the dialog.
 */
package urun.focus.personal.activity;

import urun.focus.R;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.PasswordModifyResp;
import urun.focus.util.ToastUtil;

/**
 * 找回密码页
 */
public class FindPwdActivity extends VerifyCodeObtainActivity {

    @Override
    protected void nextStep(String phone, String password) {
        showLoadingDialog(R.string.request_tv_loading);
        AccountApi.callFindPwd(phone, password, new AccountCallBack<PasswordModifyResp>() {
            @Override
            public void onSuccess(PasswordModifyResp passwordModifyResp) {
                ToastUtil.show(R.string.forget_succeed);
                cancelLoadingDialog();
                finish();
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
        return false;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.actionbar_find_pwd;
    }
}
