/*
 * Lets the user set a new password by typing it twice. Two text watchers copy each field into a
 * string field and re-evaluate the submit button, which is enabled only while both entries are
 * longer than five characters. On click the two entries must match before the modify-password
 * request is sent, and success toasts and goes back. The phone passed in at launch is stored, but
 * the request sends only the new password.
 */
package urun.focus.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.PasswordModifyResp;
import urun.focus.util.ActivityUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;

/**
 * 重置密码页
 */
public class ResetPwdActivity extends AppBackActivity {
    private EditText mPwdEdt;
    private EditText mVerifyPwdEdt;
    private Button mSubmitBtn;

    private String mPhone;
    private String mPwd;
    private String mVerifyPwd;

    /**
     * Extra key shared by startActivity and initVariables for the phone number.
     */
    private static final String PHONE = "phone";

    /**
     * Packs the phone into the launch bundle under PHONE; PersonalCenterActivity opens this page
     * through it.
     */
    public static void startActivity(Activity context, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        ActivityUtil.startActivity(context, ResetPwdActivity.class, bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initVariables() {
        String phone = getIntent().getStringExtra(PHONE);
        // An empty or missing extra leaves mPhone null rather than storing an empty string.
        if (!(TextUtils.isEmpty(phone))) {
            mPhone = phone;
        }
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_reset_pwd);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
        setViews();
    }

    private void findViews() {
        mPwdEdt = (EditText) findViewById(R.id.forget_edt_password);
        mVerifyPwdEdt = (EditText) findViewById(R.id.forget_edt_password_verify);
        mSubmitBtn = (Button) findViewById(R.id.forget_btn_submit);
    }

    public void setViews() {
        mPwdEdt.addTextChangedListener(mPwdWatcher);
        mVerifyPwdEdt.addTextChangedListener(mVerifyPwdWatcher);
        mSubmitBtn.setOnClickListener(mSubmitListener);
    }

    private TextWatcher mVerifyPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the text on every change so modifyPassword can compare the latest values
            // without reading the EditTexts.
            mVerifyPwd = s.toString();
            setSubmitBtnEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private TextWatcher mPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPwd = s.toString();
            setSubmitBtnEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * mPwd and mVerifyPwd stay null until their field is edited, and null counts as invalid, so
     * the button is disabled until both fields have been typed in.
     */
    private void setSubmitBtnEnable() {
        if (isPasswordValid(mVerifyPwd) && isPasswordValid(mPwd)) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Needs at least six characters: "abcde" (5) fails, "abcdef" (6) passes; null or empty fail
     * through isEmpty first.
     */
    private boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() > 5;
    }

    private View.OnClickListener mSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            modifyPassword();
        }
    };

    private void modifyPassword() {
        // TextUtils.equals is null-safe. For example, "abcdef" against "abcdeg" shows the mismatch
        // toast and sends nothing.
        if (TextUtils.equals(mPwd, mVerifyPwd)) {
            request();
        } else {
            ToastUtil.show(R.string.forget_inconformity);
        }
    }

    private void request() {
        showLoadingDialog(R.string.request_tv_loading);
        // Only the new password is sent; mPhone is not part of this request.
        AccountApi.callModifyPwd(mPwd, new AccountCallBack<PasswordModifyResp>() {
            @Override
            public void onSuccess(PasswordModifyResp passwordModifyResp) {
                cancelLoadingDialog();
                ToastUtil.show(R.string.forget_succeed);
                // Returns to the previous screen after the success toast.
                onBackPressed();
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
                // Network failures show the password-change failure text rather than a generic
                // network error.
                ToastUtil.show(R.string.forget_failed);
                cancelLoadingDialog();
            }
        });
    }
}
