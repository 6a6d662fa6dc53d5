/*
 * Drives the login, register, reset-password, web-page and main screens under Robolectric by
 * clicking and typing. Each step is then checked in two places: on the screens, and in what the
 * server object from MallTestBase holds (SMS codes, members and its version entry), along with the
 * tokens and ids kept through SharedPreferenceUtils. Where a screen is reached by a link, follow
 * clicks it and opens what it starts, so those flows use the links a user would tap. The update
 * test puts the server's version back in a finally block.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.RegisterActivity;
import com.nordabex.cloudwhmall.activity.ResetPwdActivity;
import com.nordabex.cloudwhmall.activity.WebActivity;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Account jobs: register, log in, reset the password, agreements and H5 pages, log out, the update offer. */
public class AccountJobsTest extends MallTestBase {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Clicks the view and opens the screen it starts. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
        // performClick runs the listener synchronously, so the start it makes has happened before
        // next is called.
        from.findViewById(id).performClick();
        return open(cls, next(from, cls));
    }

    private String pref(String key) {
        // A cleared or never-set key reads as an empty string here, which the logout and
        // wrong-password tests rely on.
        return SharedPreferenceUtils.getParam(app, key);
    }

    private RegisterActivity openRegister() {
        return follow(open(LoginActivity.class, null), R.id.tv_register, RegisterActivity.class);
    }

    /** Asks for the SMS code on the screen and reads it from the stand-in's gateway. */
    private String smsCode(Activity a, String mobile) {
        // The number goes in first, since the code button is refused while it is empty.
        type(a, R.id.et_account, mobile);
        a.findViewById(R.id.btn_code).performClick();
        // Waiting for 发送成功 first means the code has been issued before the server is asked for it.
        waitForToast("发送成功");
        return server.getSmsCode(mobile);
    }

    @Test
    public void registerWithSmsCodeAndCountdown() {
        RegisterActivity reg = openRegister();
        TextView btnCode = reg.findViewById(R.id.btn_code);
        String code = smsCode(reg, "13708080001");
        assertNotNull(code);
        // the button counts down 60 s, then offers a new code
        assertTrue(btnCode.getText().toString().matches("(60|59)秒"));
        assertFalse(btnCode.isClickable());
        // Advances the main looper's clock past the 60 s countdown, so the button resets without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", btnCode.getText().toString());
        assertTrue(btnCode.isClickable());

        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd, "abc123");
        // The server records this recommend code as inviterId 10001, checked below.
        type(reg, R.id.et_recommendCode, "CW10001");
        reg.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("abc123", server.getMember("13708080001").getString("password"));
        assertEquals(10001L, server.getMember("13708080001").getLongValue("inviterId"));
    }

    @Test
    public void registerRefusesAnEmptyFieldAndAWrongCode() {
        RegisterActivity reg = openRegister();
        reg.findViewById(R.id.btn_code).performClick();
        waitForToast("手机号不能为空");
        type(reg, R.id.et_account, "13708080002");
        reg.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码不能为空");
        // Both refusals came before any request, so no code exists yet for this number on the
        // server.
        assertNull(server.getSmsCode("13708080002"));

        String code = smsCode(reg, "13708080002");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_pwd, "abc123");
        reg.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误或已过期");
        // A rejected code must leave no member and keep the screen open.
        assertNull(server.getMember("13708080002"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_pwd, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes on success; MainActivity is the screen it starts.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", pref(SharedPreferenceUtils.USER_ID));
        // the stored token opens the member's own data
        assertTrue(http("GET", "/p/user/userInfo", pref(SharedPreferenceUtils.ACCESS_TOKEN), null).contains("\"id\":10001"));
        assertFalse(pref(SharedPreferenceUtils.REFRESH_TOKEN).isEmpty());
    }

    @Test
    public void loginWithWrongPasswordStoresNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_pwd, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing is written on a failed login, so both keys stay empty.
        assertTrue(pref(SharedPreferenceUtils.ACCESS_TOKEN).isEmpty());
        assertTrue(pref(SharedPreferenceUtils.USER_ID).isEmpty());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        String mobile = "13708080003";
        // Creates the member over HTTP, skipping the register screen, with the code the server
        // issued to it.
        http("POST", "/sms/send", null, "{\"mobile\":\"" + mobile + "\"}");
        http("POST", "/register/user/registerUser", null, "{\"telephone\":\"" + mobile + "\",\"validateCode\":\""
                + server.getSmsCode(mobile) + "\",\"password\":\"old111\"}");

        LoginActivity login = open(LoginActivity.class, null);
        // login stays open under the reset screen and is reused for both login attempts
        // afterwards.
        ResetPwdActivity reset = follow(login, R.id.tv_reset_pwd, ResetPwdActivity.class);
        type(reset, R.id.et_code, smsCode(reset, mobile));
        type(reset, R.id.et_pwd, "new222");
        reset.findViewById(R.id.btn_confirm).performClick();
        waitForToast("密码重置成功");
        assertTrue(reset.isFinishing());

        type(login, R.id.et_account, mobile);
        type(login, R.id.et_pwd, "old111");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("账号或密码错误");
        type(login, R.id.et_pwd, "new222");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(server.getMember(mobile).getString("id"), pref(SharedPreferenceUtils.USER_ID));
    }

    @Test
    public void agreementsShowTheServersText() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        WebActivity user = follow(login, R.id.tv_agreement, WebActivity.class);
        WebActivity privacy = follow(login, R.id.tv_agreement2, WebActivity.class);
        // Types 2 and 3 have no link on the login screen, so those pages are started directly.
        WebActivity.start(login, "挑战赛规则", 2);
        WebActivity rules = open(WebActivity.class, shadowOf(login).getNextStartedActivity());
        WebActivity.start(login, "资金管理说明", 3);
        WebActivity money = open(WebActivity.class, shadowOf(login).getNextStartedActivity());
        String[] heads = {"用户协议", "挑战赛规则", "资金管理说明", "隐私政策"};
        WebActivity[] pages = {user, rules, money, privacy};
        for (int i = 0; i < 4; i++) {
            WebActivity page = pages[i];
            // The page's HTML arrives asynchronously; the test waits until loadDataWithBaseURL has
            // been called.
            waitFor(() -> shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                    .contains("<h3>" + heads[i] + "</h3>"));
        }
        // only the rules page offers customer service; none of these has the agree button
        assertEquals(View.VISIBLE, rules.findViewById(R.id.btn_customer).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.btn_customer).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void logoutClearsSessionAndShowsNotLoggedIn() throws Exception {
        loginAs(MOBILE, PASSWORD);
        // Seeded so the loop below also proves logout clears the search history.
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.SEARCH_HISTORY, "[\"米\"]");
        bindStepService();
        MainActivity main = open(MainActivity.class, null);
        withText(main.findViewById(R.id.tabs), "我的").performClick();
        TextView name = main.findViewById(R.id.tv_user_name);
        // Waiting for the member's name shows the Mine tab has loaded the logged-in state before
        // logout is tapped.
        waitFor(() -> "云仓会员".contentEquals(name.getText()));
        main.findViewById(R.id.ll_logout).performClick();
        clickDialogAction(dialogWith("确定退出？"), "确定");
        assertEquals("未登录", name.getText().toString());
        for (String key : new String[]{SharedPreferenceUtils.ACCESS_TOKEN, SharedPreferenceUtils.REFRESH_TOKEN,
                SharedPreferenceUtils.USER, SharedPreferenceUtils.USER_ID, SharedPreferenceUtils.SEARCH_HISTORY}) {
            // key is the assert message, so a failure names the key left behind.
            assertEquals(key, "", pref(key));
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateOfferedOnlyForAHigherVersion() {
        JSONObject version = server.getData().getJSONObject("version").getJSONObject("1");
        MainActivity same = open(MainActivity.class, null);
        // With the server's version entry untouched, no 有新版本 dialog may appear once the start has
        // settled.
        settle(1500);
        assertNull(dialogWith("有新版本"));
        same.finish();

        // The server's data is edited under its monitor, the same lock orders() in
        // CartOrderJobsTest takes.
        synchronized (server) {
            version.put("versionCode", 2);
        }
        try {
            MainActivity main = open(MainActivity.class, null);
            waitFor(() -> dialogWith("有新版本") != null);
            clickDialogAction(dialogWith("有新版本"), "确定");
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // 确定 opens the versionApk URL with a view intent.
            assertEquals(version.getString("versionApk"), view.getDataString());
        } finally {
            synchronized (server) {
                // Restored in finally so later tests again see no higher version.
                version.put("versionCode", 1);
            }
        }
    }
}
