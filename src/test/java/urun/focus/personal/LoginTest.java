/*
 * Tests logging in by phone and by platform accounts, registering, and finding a password, through
 * the AccountTestBase helpers that open screens, type, click by text, and read toasts and the SMS
 * log. A phone login stores a UserInfo row read back with LitePal and updates the drawer name.
 * Platform logins take their account fields from system properties, cleared in `finally` so later
 * tests see none. Registering and password recovery ask for an SMS code, read it from the log and
 * submit it. The countdown test advances the main looper's clock instead of waiting.
 */
package urun.focus.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.manager.UserManager;
import urun.focus.personal.activity.FindPwdActivity;
import urun.focus.personal.activity.PersonalCenterActivity;
import urun.focus.personal.activity.RegisterActivity;
import urun.focus.personal.activity.VerifyCodeObtainActivity;
import urun.focus.service.LoginSyncService;
import urun.focus.wxapi.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (phone, platform account), registering and finding a password with an SMS code. */
public class LoginTest extends AccountTestBase {

    @Test
    public void logsInWithPhoneAndPassword() {
        MainActivity main = open(MainActivity.class);
        // Pressing the drawer's head while logged out starts the login screen.
        head(main);
        logIn(next(main, LoginActivity.class));

        UserInfo stored = DataSupport.findFirst(UserInfo.class);
        assertEquals(SEED_PHONE, stored.getPhone());
        // State 1 is what a stored logged-in user holds after this flow.
        assertEquals(1, stored.getState());
        assertEquals(stored.getNickName(), text(main, R.id.sliding_menu_tv_name));
        // A successful login starts LoginSyncService.
        assertNotNull("LoginSyncService started", nextStartedService(LoginSyncService.class));
    }

    @Test
    public void refusesWrongPasswordAndBadPhone() {
        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn_login);
        // The password is typed first so that only the phone decides the button. An empty phone
        // and a 10-digit phone both keep it disabled.
        type(login, R.id.login_edt_password, SEED_PASSWORD);
        assertFalse("empty phone", button.isEnabled());
        type(login, R.id.login_edt_phone, "1380000000");
        assertFalse("10 digits", button.isEnabled());
        type(login, R.id.login_edt_phone, SEED_PHONE);
        type(login, R.id.login_edt_password, "654321");
        // A valid phone with a wrong password reaches the server. The screen stays open and no
        // user row is stored.
        button.performClick();
        waitFor("the server's answer", () -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(DataSupport.findFirst(UserInfo.class));
    }

    @Test
    public void platformLoginWithoutAndWithAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // The first platform answers at once with a not-installed toast; the second answers
        // asynchronously with a refusal.
        click(login, "微信");
        assertEquals("未安装微信客户端", toast());
        click(login, "微博");
        waitFor("Weibo's answer", () -> "授权被拒绝".equals(toast()));
        assertFalse(UserManager.getInstance().isLogined());

        // Comma-separated account id, nickname, avatar address and gender for the next login; this
        // gender reads as male.
        System.setProperty("standin.umeng.QQ.account", "qq-4711,小青,http://news.example:5002/img/10.png,男");
        try {
            click(login, "QQ");
            waitFor("QQ login", login::isFinishing);
        } finally {
            System.clearProperty("standin.umeng.QQ.account");
        }
        assertEquals("小青", UserManager.getInstance().getNickName());
        assertTrue(UserManager.getInstance().isMale());
        // Logging in to the same account as type 32 from another client returns this user's ID.
        String sameAccount = userCentre("login", "{\"Account\":\"qq-4711\",\"AccountType\":32}");
        assertTrue("a QQ account", sameAccount.contains("\"ID\":\"" + UserManager.getInstance().getUserID() + "\""));
    }

    /** The change-password row of a newly opened personal centre, shown only for phone logins. */
    private static int passwordRow() {
        // A fresh personal centre is opened on each call, so it reflects the current login.
        return open(PersonalCenterActivity.class).findViewById(R.id.personal_center_rtly_modifypwd).getVisibility();
    }

    @Test
    public void loginModeIsKept() {
        loginByPhone(SEED_PHONE, SEED_PASSWORD);
        assertEquals(View.VISIBLE, passwordRow());
        // No WeChat here: the stored mode stays the phone's.
        click(open(LoginActivity.class), "微信");
        assertEquals(View.VISIBLE, passwordRow());

        System.setProperty("standin.umeng.SINA.account", "wb-815,微博用户,http://news.example:5002/img/11.png,f");
        try {
            LoginActivity login = open(LoginActivity.class);
            click(login, "微博");
            waitFor("Weibo login", login::isFinishing);
        } finally {
            System.clearProperty("standin.umeng.SINA.account");
        }
        // After the platform login, the change-password row is hidden.
        assertEquals(View.GONE, passwordRow());
    }

    private static TextView codeView(Activity activity) {
        return (TextView) activity.findViewById(R.id.verify_code_tv_code);
    }

    private static void askCode(VerifyCodeObtainActivity screen, String phone) {
        type(screen, R.id.verify_code_edt_phone, phone);
        codeView(screen).performClick();
        // Runs posted tasks so the code request and the countdown have started before the test
        // continues.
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
        click(login, "注册新账号");
        // Peeking leaves the intent for `next`, and keeps it for handing the register result back
        // to the login screen.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);
        askCode(register, phone);
        waitFor("the code sent", () -> smsCode(phone) != null && "验证码已发送".equals(toast()));
        String code = smsCode(phone);
        // Uses a code that surely differs from the real one: "0001" when the real code is "0000",
        // otherwise "0000".
        submit(register, code.equals("0000") ? "0001" : "0000", "secret26");
        waitFor("a wrong code refused", () -> "验证码校验失败".equals(toast()));
        assertFalse(register.isFinishing());

        submit(register, code, "secret26");
        waitFor("registered", register::isFinishing);
        UserInfo user = DataSupport.findFirst(UserInfo.class);
        assertEquals(phone, user.getPhone());
        assertEquals(1, user.getState());
        // The register screen's result reaching the login screen makes it finish.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue("login screen closed", login.isFinishing());
    }

    @Test
    public void findsPasswordThenLogsIn() throws Exception {
        String phone = "13900000027";
        // Registered directly on the server, so recovery treats the phone as known.
        registerOnServer(phone, "old-pass");
        LoginActivity login = open(LoginActivity.class);
        click(login, "忘记密码");
        FindPwdActivity find = next(login, FindPwdActivity.class);
        askCode(find, phone);
        waitFor("the code sent", () -> smsCode(phone) != null);
        submit(find, smsCode(phone), "new-pass");
        waitFor("password set", find::isFinishing);
        // This login succeeds only if the new password was stored.
        loginByPhone(phone, "new-pass");
    }

    @Test
    public void checkPhoneBranches() {
        RegisterActivity register = open(RegisterActivity.class);
        // A number starting with 2 fails the local check at once, with no server round trip.
        askCode(register, "23800000000");
        assertEquals("请输入正确的手机号", toast());
        askCode(register, SEED_PHONE);
        waitFor("a registered phone refused", () -> "该手机号已注册".equals(toast()));
        // After a refusal the countdown stops and the code button is enabled again.
        assertTrue("countdown stopped", codeView(register).isEnabled());

        FindPwdActivity find = open(FindPwdActivity.class);
        askCode(find, "13900000099");
        waitFor("an unknown phone refused", () -> "该手机号尚未注册".equals(toast()));
        assertTrue("countdown stopped", codeView(find).isEnabled());
        // No SMS was sent to either refused phone.
        assertNull(smsCode(SEED_PHONE));
        assertNull(smsCode("13900000099"));
    }

    @Test
    public void countdownLocksCodeForAMinute() {
        RegisterActivity register = open(RegisterActivity.class);
        askCode(register, "13900000028");
        TextView code = codeView(register);
        assertFalse(code.isEnabled());
        // The countdown starts at 60 and disables the button.
        assertEquals("重新获取60", code.getText().toString());
        waitFor("the code sent", () -> "验证码已发送".equals(toast()));
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        // After 59 seconds the label shows 1. Two more seconds end the countdown, re-enable the
        // button and drop the number from the label.
        assertEquals("重新获取1", code.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());
    }
}
