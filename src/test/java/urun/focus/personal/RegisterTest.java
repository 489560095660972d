package urun.focus.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import urun.focus.R;
import urun.focus.model.bean.UserInfo;
import urun.focus.personal.activity.FindPwdActivity;
import urun.focus.personal.activity.RegisterActivity;
import urun.focus.personal.activity.VerifyCodeObtainActivity;
import urun.focus.wxapi.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 and 27: an SMS code for a phone, then registering or setting a new password. */
public class RegisterTest extends AccountTestBase {

    private static TextView codeView(Activity activity) {
        return (TextView) activity.findViewById(R.id.verify_code_tv_code);
    }

    /** Types the phone and asks for a code, as the user does. */
    private static void askCode(VerifyCodeObtainActivity screen, String phone) {
        type(screen, R.id.verify_code_edt_phone, phone);
        codeView(screen).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void submit(VerifyCodeObtainActivity screen, String code, String password) {
        type(screen, R.id.verify_code_edt_code, code);
        type(screen, R.id.verify_code_edt_password, password);
        screen.findViewById(R.id.verify_code_btn_submit).performClick();
    }

    @Test
    public void registersWithSmsCode() {
        String phone = "13900000026";
        LoginActivity login = open(LoginActivity.class);
        login.onRegisterClick(null);
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);
        askCode(register, phone);
        waitFor("the code sent", () -> smsCode(phone) != null && "验证码已发送".equals(toast()));
        String code = smsCode(phone);

        submit(register, code.equals("0000") ? "0001" : "0000", "secret26");
        waitFor("a wrong code refused", () -> "验证码校验失败".equals(toast()));
        assertFalse(register.isFinishing());

        submit(register, code, "secret26");
        waitFor("registered", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        UserInfo user = DataSupport.findFirst(UserInfo.class);
        assertEquals(phone, user.getPhone());
        assertEquals(1, user.getState());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue("login screen closed", login.isFinishing());
    }

    @Test
    public void findsPasswordThenLogsIn() throws Exception {
        String phone = "13900000027";
        registerOnServer(phone, "old-pass");
        LoginActivity login = open(LoginActivity.class);
        login.onForgetClick(null);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        askCode(find, phone);
        waitFor("the code sent", () -> smsCode(phone) != null);
        submit(find, smsCode(phone), "new-pass");
        waitFor("password set", find::isFinishing);
        assertEquals("密码修改成功", toast());

        loginByPhone(phone, "new-pass");
        assertEquals(phone, DataSupport.findFirst(UserInfo.class).getPhone());
    }

    @Test
    public void checkPhoneBranches() {
        RegisterActivity register = open(RegisterActivity.class);
        askCode(register, "23800000000");
        assertEquals("请输入正确的手机号", toast());
        assertTrue(codeView(register).isEnabled());

        askCode(register, SEED_PHONE);
        waitFor("registered phone refused", () -> "该手机号已注册".equals(toast()));
        assertTrue("countdown stopped", codeView(register).isEnabled());

        FindPwdActivity find = open(FindPwdActivity.class);
        askCode(find, "13900000099");
        waitFor("unknown phone refused", () -> "该手机号尚未注册".equals(toast()));
        assertTrue("countdown stopped", codeView(find).isEnabled());
        assertNull(smsCode(SEED_PHONE));
        assertNull(smsCode("13900000099"));
    }

    @Test
    public void countdownLocksCodeForAMinute() {
        RegisterActivity register = open(RegisterActivity.class);
        askCode(register, "13900000028");
        TextView code = codeView(register);
        assertFalse(code.isEnabled());
        assertEquals("重新获取60", code.getText().toString());
        waitFor("the code sent", () -> "验证码已发送".equals(toast()));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(code.isEnabled());
        assertEquals("重新获取30", code.getText().toString());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());
    }
}
