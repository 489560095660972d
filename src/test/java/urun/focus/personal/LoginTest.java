package urun.focus.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.manager.UserManager;
import urun.focus.personal.activity.PersonalCenterActivity;
import urun.focus.service.LoginSyncService;
import urun.focus.wxapi.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 and 25: logging in with phone and password or a platform account, and the login mode kept for later screens. */
public class LoginTest extends AccountTestBase {

    @Test
    public void logsInWithPhoneAndPassword() {
        MainActivity main = open(MainActivity.class);
        TextView name = (TextView) main.findViewById(R.id.sliding_menu_tv_name);
        head(main);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_edt_phone, SEED_PHONE);
        type(login, R.id.login_edt_password, SEED_PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("login", login::isFinishing);

        UserInfo stored = DataSupport.findFirst(UserInfo.class);
        assertEquals(SEED_PHONE, stored.getPhone());
        assertEquals(1, stored.getState());
        assertEquals(stored.getNickName(), name.getText().toString());
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(LoginSyncService.class.getName()));
    }

    @Test
    public void refusesWrongPasswordAndBadPhone() {
        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn_login);
        type(login, R.id.login_edt_password, SEED_PASSWORD);
        assertFalse("empty phone", button.isEnabled());
        type(login, R.id.login_edt_phone, "1380000000");
        assertFalse("10 digits", button.isEnabled());
        type(login, R.id.login_edt_phone, SEED_PHONE);
        type(login, R.id.login_edt_password, "12345");
        assertFalse("5-character password", button.isEnabled());

        type(login, R.id.login_edt_password, "654321");
        button.performClick();
        waitFor("the server's answer", () -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(DataSupport.findFirst(UserInfo.class));
    }

    @Test
    public void platformLoginWithoutAndWithAccount() {
        LoginActivity login = open(LoginActivity.class);
        login.onWechatClick(null);
        assertEquals("未安装微信客户端", toast());
        login.onWeiboClick(null);
        waitFor("Weibo's answer", () -> "授权被拒绝".equals(toast()));
        assertFalse(UserManager.getInstance().isLogined());

        System.setProperty("standin.umeng.QQ.account", "qq-4711,小青,http://news.example:5002/img/10.png,男");
        try {
            login.onQQClick(null);
            waitFor("QQ login", login::isFinishing);
        } finally {
            System.clearProperty("standin.umeng.QQ.account");
        }
        assertEquals("小青", UserManager.getInstance().getNickName());
        assertTrue(UserManager.getInstance().isMale());
        assertEquals(32, new LoginManager(login).getLoginMode());
    }

    @Test
    public void loginModeDecidesPasswordRow() {
        loginByPhone(SEED_PHONE, SEED_PASSWORD);
        assertEquals(View.VISIBLE, open(PersonalCenterActivity.class).findViewById(R.id.personal_center_rtly_modifypwd).getVisibility());

        // No WeChat here: the stored mode stays the phone's.
        open(LoginActivity.class).onWechatClick(null);
        assertEquals(View.VISIBLE, open(PersonalCenterActivity.class).findViewById(R.id.personal_center_rtly_modifypwd).getVisibility());

        System.setProperty("standin.umeng.SINA.account", "wb-815,微博用户,http://news.example:5002/img/11.png,f");
        try {
            LoginActivity login = open(LoginActivity.class);
            login.onWeiboClick(null);
            waitFor("Weibo login", login::isFinishing);
        } finally {
            System.clearProperty("standin.umeng.SINA.account");
        }
        assertEquals(View.GONE, open(PersonalCenterActivity.class).findViewById(R.id.personal_center_rtly_modifypwd).getVisibility());
        assertFalse(UserManager.getInstance().isMale());
    }
}
