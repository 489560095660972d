/*
 * Abstract screen that collects a phone number, an SMS verification code and a password, and hands
 * the phone and password to a subclass once SMSSDK accepts the code. Each text watcher copies its
 * field into mPhone, mCode or mPassword and recomputes which controls are enabled. Tapping the
 * code view checks the number, starts a 60-second countdown, asks the account server about
 * registration and only then requests an SMS. SMSSDK results go from mEventHandler through
 * mHandler to handleMessage, which calls nextStep on success or cancels the countdown on failure.
 * The event handler is registered in initVariables and unregistered in onDestroy.
 */
package urun.focus.personal.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.PhoneCheckResp;
import urun.focus.util.CountDownTimer;
import urun.focus.util.ToastUtil;
import urun.focus.util.VerificationUtil;
import urun.focus.view.ActionBar;

public abstract class VerifyCodeObtainActivity extends AppBackActivity implements View.OnClickListener {
    /**
     * Country code sent with every SMSSDK request, both when requesting and when submitting a
     * code.
     */
    private static final String AREA_CODE = "86";

    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private TextView mCodeTv;
    private EditText mPasswordEdt;
    private Button mSubmitBtn;

    private String mPhone;
    private String mCode;
    private String mPassword;

    private CountDownTimer mTimer;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_get_verify_code;
    }

    @Override
    protected void initVariables() {
        // 初始化
        SMSSDK.registerEventHandler(mEventHandler);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(getActionBarTitle());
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

    // 获取 title，子类实现
    protected abstract int getActionBarTitle();

    private void findViews() {
        mPhoneEdt = (EditText) findViewById(R.id.verify_code_edt_phone);
        mCodeEdt = (EditText) findViewById(R.id.verify_code_edt_code);
        mCodeTv = (TextView) findViewById(R.id.verify_code_tv_code);
        mPasswordEdt = (EditText) findViewById(R.id.verify_code_edt_password);
        mSubmitBtn = (Button) findViewById(R.id.verify_code_btn_submit);

        // Counts down 60000 ms in 1000 ms steps on mCodeTv; cancelTimer stops it early and
        // re-enables the view.
        mTimer = new CountDownTimer(mCodeTv, 60000L, 1000L);
    }

    private void setListener() {
        mPhoneEdt.addTextChangedListener(mPhoneWatcher);
        mCodeEdt.addTextChangedListener(mCodeWatcher);
        mPasswordEdt.addTextChangedListener(mPasswordWatcher);

        mCodeTv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Only the length rule of isPhoneValid applies here; the stricter VerificationUtil.checkMobile
     * check runs when the view is tapped.
     */
    private void setVerifyCodeTextViewEnable() {
        if (isPhoneValid()) {
            mCodeTv.setEnabled(true);
        } else {
            mCodeTv.setEnabled(false);
        }
    }

    private void setSubmitButtonEnable() {
        // All three rules must hold, e.g. an 11-character phone, code "1234" and password "abc123"
        // enable the button, while password "abc12" (5 characters) keeps it disabled.
        if (isPhoneValid() && isVerifyCodeValid() && isPasswordValid()) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    private boolean isPhoneValid() {
        // Length only, so any 11 characters pass here, digits or not.
        return (!isEmpty(mPhone) && mPhone.length() == 11);
    }

    private boolean isVerifyCodeValid() {
        return (!isEmpty(mCode) && mCode.length() == 4);
    }

    private boolean isPasswordValid() {
        // "> 5" means at least 6 characters.
        return (!isEmpty(mPassword) && mPassword.length() > 5);
    }

    private boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_code_tv_code:
                getPhoneVerifyCode();
                break;
            case R.id.verify_code_btn_submit:
                submitVerifyCode();
                break;

            default:
                break;
        }
    }

    /**
     * The countdown starts before the network check so the view is already counting while the
     * request is pending; every failure path in the callback cancels it again.
     */
    private void getPhoneVerifyCode() {
        if (VerificationUtil.checkMobile(mPhone)) {
            // 开启计时器
            startTimer();

            // 判断是否注册
            checkWetherRegistered();
        } else {
            ToastUtil.show(R.string.register_phone_invalid);
        }
    }

    // 判断是否注册
    private void checkWetherRegistered() {
        // The subclass's isRegister decides which response allows an SMS: a flow expecting a
        // registered number proceeds on onSuccess, a flow expecting an unregistered one proceeds
        // only on onError with status 400. Every other outcome stops the countdown and shows a
        // message.
        AccountApi.callCheckRegister(mPhone, new AccountCallBack<PhoneCheckResp>() {
            @Override
            public void onSuccess(PhoneCheckResp phoneCheckResp) {
                if (isRegister()) {
                    getCode();
                } else {
                    cancelTimer();
                    ToastUtil.show(R.string.phone_not_register);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                // The base callback's onError runs first, before this screen decides whether to
                // continue.
                super.onError(statusCode, message);

                if (!isRegister() && statusCode == 400) {
                    getCode();
                } else {
                    cancelTimer();
                    ToastUtil.show(message);
                }
            }

            @Override
            public void onFailure(Call<PhoneCheckResp> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure always stops the countdown, whichever flow the subclass uses.
                cancelTimer();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    // 是否是 已注册
    protected abstract boolean isRegister();

    private void startTimer() {
        mTimer.start();
    }

    /**
     * Re-enabling the view after cancelling lets the user request a code again at once instead of
     * waiting out the 60 seconds.
     */
    private void cancelTimer() {
        mTimer.cancel();
        mTimer.setTextViewEnabled();
    }

    private void getCode() {
        // The SMS is requested asynchronously; success or failure arrives later through
        // mEventHandler.
        SMSSDK.getVerificationCode(AREA_CODE, mPhone);
    }

    /**
     * No local validation here: the submit button is enabled only when all three fields pass their
     * rules, and the outcome arrives through mEventHandler.
     */
    private void submitVerifyCode() {
        // 验证验证码
        SMSSDK.submitVerificationCode(AREA_CODE, mPhone, mCode);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initVariables so SMSSDK stops calling back into this
        // destroyed activity.
        super.onDestroy();
        // 销毁
        SMSSDK.unregisterAllEventHandler();
    }

    private TextWatcher mPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the raw text; an empty field becomes "", which the isEmpty checks treat as
            // invalid.
            mPhone = s.toString();

            // 验证验证码控件是否可用
            setVerifyCodeTextViewEnable();

            // 提交控件是否可用
            setSubmitButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher mCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCode = s.toString();

            // 提交按钮是否可用
            setSubmitButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPassword = s.toString();

            // 提交按钮是否可用
            setSubmitButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private EventHandler mEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // 获取正在发送验证码或者提交验证码时，执行此回调
            Message message = mHandler.obtainMessage();
            // Only event and result are forwarded and the data object is dropped; sending through
            // mHandler makes the views and toasts be handled on the thread mHandler is bound to.
            message.arg1 = event;
            message.arg2 = result;
            mHandler.sendMessage(message);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;

            // Any result other than RESULT_COMPLETE, whether from requesting or submitting, stops
            // the countdown and shows the verify-failure toast.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码成功
                    nextStep(mPhone, mPassword);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // 获取验证码成功
                    ToastUtil.show(R.string.register_code_had_sent);
                } else {
                    // A completed event of any other kind is treated as a failed send.
                    cancelTimer();
                    ToastUtil.show(R.string.register_fail_to_send_code);
                }

            } else {
                cancelTimer();
                ToastUtil.show(R.string.resigter_fail_to_verify);
            }
        }
    };

    /**
     * Called only after SMSSDK reports that the submitted code was accepted.
     */
    protected abstract void nextStep(String phone, String password);
}
