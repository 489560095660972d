/*
 * Phone-and-password login screen, with buttons for third-party login (Wechat, Weibo, QQ),
 * password recovery and registration. Two text watchers keep mPhone and mPassword current and
 * re-check the login button on every keystroke. Each platform button hands the shared UMShareAPI
 * and the single umAuthListener to LoginManager, which receives the returned user data.
 * onActivityResult passes every result to UMShareAPI so the SDK can finish its auth flows, and
 * closes this screen when registration reports success.
 */
package urun.focus.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.personal.LoginManager;
import urun.focus.personal.activity.FindPwdActivity;
import urun.focus.personal.activity.RegisterActivity;
import urun.focus.util.ActivityUtil;
import urun.focus.util.LogUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;

/**
 * 登录 页面
 */

public class LoginActivity extends AppBackActivity {

    /**
     * Lets onActivityResult tell the registration result apart from results that belong to the
     * share SDK.
     */
    private static final int REQUEST_CODE_REGISTER = 1000;

    private EditText mPhoneEdt;
    private EditText mPasswordEdt;
    private CheckBox mShowPwdCb;
    private Button mLoginBtn;

    private UMShareAPI mShareAPI = null;
    private LoginManager mLoginManager = null;

    /**
     * Latest raw text of the two fields; it is passed untrimmed to loginByPhone.
     */
    private String mPhone;
    private String mPassword;

    public static Intent newIntentForCallBack(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
        mLoginManager = new LoginManager(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_login);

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
        setListener();
    }

    private void findViews() {
        mPhoneEdt = (EditText) findViewById(R.id.login_edt_phone);
        mPasswordEdt = (EditText) findViewById(R.id.login_edt_password);
        mShowPwdCb = (CheckBox) findViewById(R.id.login_cb_show_pwd);

        mLoginBtn = (Button) findViewById(R.id.login_btn_login);
    }

    private void setListener() {
        mPhoneEdt.addTextChangedListener(mPhoneWatcher);
        mPasswordEdt.addTextChangedListener(mPasswordWatcher);
        mShowPwdCb.setOnCheckedChangeListener(mShowPassListener);
    }

    /*********************************************************************************
     * 文本框监听
     *********************************************************************************/
    private TextWatcher mPhoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged receives the field's whole current text, so s holds the full value,
            // not just the inserted part.
            mPhone = s.toString();
            setLoginButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPassword = s.toString();
            setLoginButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private CompoundButton.OnCheckedChangeListener mShowPassListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEdt.setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance());//显示密码
            } else {
                mPasswordEdt.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());//隐藏密码
            }
            // Swapping the transformation method resets the cursor, so it is moved back after the
            // last character.
            mPasswordEdt.setSelection(mPasswordEdt.getText().length());
        }
    };

    /**
     * Called after each edit of either field, so the button state always matches the current pair
     * of values.
     */
    private void setLoginButtonEnable() {
        if (isPhoneValid() && isPasswordValid()) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    private boolean isPhoneValid() {
        // Reads the field directly rather than relying on mPhone, so the check is correct even
        // when it runs from the password watcher before the phone field was ever edited.
        mPhone = mPhoneEdt.getText().toString();
        // Only length is checked, so any 11 characters pass and 10 or 12 fail.
        return !TextUtils.isEmpty(mPhone) && mPhone.length() == 11;
    }

    private boolean isPasswordValid() {
        // mPassword is null until the first keystroke, which TextUtils.isEmpty treats as empty; ">
        // 5" means at least six characters, so "abcde" fails and "abcdef" passes.
        return !TextUtils.isEmpty(mPassword) && mPassword.length() > 5;
    }

    /******
     * 登录页面点击事件
     * 1忘记密码
     * 2 注册
     * 3 手机登录
     * 4 微信登录
     * 5 QQ登录
     * 6 微博登录
     *******/
    //忘记密码
    public void onForgetClick(View view) {
        ActivityUtil.startActivity(this, FindPwdActivity.class, null);
    }

    //注册
    public void onRegisterClick(View view) {
        // Started for a result so that a successful registration can also close this login screen.
        ActivityUtil.startActivityForResult(this, RegisterActivity.class, null, REQUEST_CODE_REGISTER);
    }

    //微信登录
    public void onWechatClick(View view) {
        mLoginManager.loginByWechat(mShareAPI, umAuthListener);
    }

    //微博登录
    public void onWeiboClick(View view) {
        mLoginManager.loginByWeibo(mShareAPI, umAuthListener);
    }

    //QQ登录
    public void onQQClick(View view) {
        mLoginManager.loginByQQ(mShareAPI, umAuthListener);
    }

    //手机登录
    public void onLoginClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view holds focus, and then the keyboard is left
        // alone.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The button is only enabled once both values are valid, so both strings are non-null
        // here.
        mLoginManager.loginByPhone(mPhone, mPassword);
    }

    /*********************************************************************************
     * 第三方授权
     *********************************************************************************/
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map is ignored with no message to the user.
            if (data != null) {
                LogUtil.e(data.toString());
                mLoginManager.handlePlatformData(data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.show(R.string.login_auth_denied);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show(R.string.login_auth_cancel);
        }
    };

    /***************************************
     * 以下为生命周期
     *****************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, since the SDK's auth screens also report back through
        // this method.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: an SDK result with RESULT_OK but a different request code must
        // not close the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REGISTER) {
            close();
        }
    }

}
