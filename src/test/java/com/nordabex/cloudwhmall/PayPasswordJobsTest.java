/*
 * Covers setting the pay password in PayPwdActivity and the three withdrawal bindings reached from
 * WithdrawalBindActivity, each for a member created and logged in by the base helpers. Results are
 * checked in three places: the member record on the server, the user JSON cached in shared
 * preferences (read by cachedUser), and the labels of the screen that started the flow. Those
 * labels are checked after its result is handed back with receiveResult. bind clicks a hub row,
 * builds whichever activity the started intent names, fills its fields and submits. bindFromHub
 * wraps bind with the status checks before and after.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.MyWalletActivity;
import com.nordabex.cloudwhmall.activity.PayActivity;
import com.nordabex.cloudwhmall.activity.PayPwdActivity;
import com.nordabex.cloudwhmall.activity.WithdrawalBindActivity;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pay password (and the balance payment that asks for it) and the withdrawal-account bindings. */
public class PayPasswordJobsTest extends MallTestBase {
    /**
     * Parses the USER preference into a UserInfo. It reads the app's cached copy, not the server
     * record, so it shows whether the app updated its own copy.
     */
    static UserInfo cachedUser() {
        return JSON.parseObject(SharedPreferenceUtils.getParam(App.getInstance(), SharedPreferenceUtils.USER), UserInfo.class);
    }

    /** Types both passwords into the first two panels of the screen. */
    private static void enterPasswords(PayPwdActivity p, String pwd, String confirm) {
        type(p, R.id.psw_input, pwd);
        // The confirm panel ll_pwd_2 is waited for before the confirmation is typed, because it
        // becomes visible only after the first entry.
        waitFor(() -> p.findViewById(R.id.ll_pwd_2).getVisibility() == View.VISIBLE);
        type(p, R.id.psw_input_confirm, confirm);
    }

    /** A zone coupon pay order (busiType 2) paid on PayActivity by balance with the given password. */
    private static PayActivity payByBalance(Activity from, String pwd) throws Exception {
        // payOrder creates a 19.9 order, and PayActivity.start is given the same amount and
        // busiType.
        String order = payOrder(2, "19.9", "1");
        PayActivity.start(from, order, 19.9, 2);
        // start is given the wallet or other caller as from, and the PayActivity is built from the
        // intent recorded on that activity's shadow.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        payWithBalance(pay, pwd);
        return pay;
    }

    @Test
    public void setPayPasswordFromWalletThenBalancePaymentAsksForIt() throws Exception {
        // The member starts with a balance of 100 and no pay password, so the wallet's label
        // offers to set one.
        String m = newLoggedInMember("balance", 100.0);
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        loaded();
        assertEquals("设置支付密码", text(w, R.id.tv_pay_pwd));
        w.findViewById(R.id.ll_pay_pwd).performClick();
        Intent intent = shadowOf(w).getNextStartedActivity();
        // The intent from the wallet must carry isFirst as true while the member has no pay
        // password.
        assertTrue(intent.getBooleanExtra("isFirst", false));
        PayPwdActivity p = Robolectric.buildActivity(PayPwdActivity.class, intent).setup().get();
        assertEquals(m, text(p, R.id.tv_mobile));
        enterPasswords(p, "654321", "654321");
        // Once the two passwords match, the SMS code panel appears. The code typed in is the one
        // the server recorded as sent to this mobile.
        waitFor(() -> p.findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE);
        p.findViewById(R.id.btn_code).performClick();
        waitFor(() -> server.getSmsCode(m) != null);
        type(p, R.id.et_code, server.getSmsCode(m));
        p.findViewById(R.id.btn_confirm).performClick();
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The server stores the new password, and the cached user now reports that a pay password
        // exists.
        assertEquals("654321", server.getMember(m).getString("payPassword"));
        assertEquals(1, cachedUser().getIsHavePayPwd());
        // The result is handed back to the wallet by hand with receiveResult, after which its
        // label offers to reset the password.
        shadowOf(w).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("重置支付密码", text(w, R.id.tv_pay_pwd));

        PayActivity pay = payByBalance(w, "654321");
        waitFor(pay::isFinishing);
        // 100 − 19.9 = 80.1, paid with the password that was just set.
        assertEquals(80.1, server.getMember(m).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void wrongEntriesAreRefused() throws Exception {
        String m = newLoggedInMember("balance", 100.0);
        PayPwdActivity p = Robolectric.buildActivity(PayPwdActivity.class).setup().get();
        enterPasswords(p, "111111", "222222");
        waitForToast("两次密码不一致，请重新输入！");
        // After mismatched entries the screen goes back to the first panel and hides the confirm
        // panel.
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_pwd_1).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.ll_pwd_2).getVisibility());

        enterPasswords(p, "111111", "111111");
        p.findViewById(R.id.btn_confirm).performClick();
        waitForToast("验证码不能为空");
        p.findViewById(R.id.btn_code).performClick();
        waitFor(() -> server.getSmsCode(m) != null);
        String code = server.getSmsCode(m);
        // Changing the first digit (1 becomes 2, anything else becomes 1) gives a code of the same
        // length that is certain to differ from the one sent.
        type(p, R.id.et_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        p.findViewById(R.id.btn_confirm).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(p.isFinishing());
        // Nothing is saved: the server record has no payPassword and the cached user still reports
        // 0.
        assertNull(server.getMember(m).getString("payPassword"));
        assertEquals(0, cachedUser().getIsHavePayPwd());
    }

    /** Opens the binding screen from the hub's row, fills the fields (id, text, ...) and submits. */
    private static Activity bind(WithdrawalBindActivity hub, int row, Object... fields) throws Exception {
        hub.findViewById(row).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The activity class is loaded from the intent's component name, so one helper serves the
        // WeChat, Alipay and bank card screens.
        Activity b = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // fields must come in pairs of a view id followed by the text for it.
        for (int i = 0; i < fields.length; i += 2) type(b, (Integer) fields[i], (String) fields[i + 1]);
        b.findViewById(R.id.btn_submit).performClick();
        // Returns the screen as soon as submit is clicked, so callers either wait for it to finish
        // or wait for a toast.
        return b;
    }

    /** Binds through the hub, checks the screen's result and the hub's statuses after it. */
    private static void bindFromHub(int row, String statuses, Object... fields) throws Exception {
        WithdrawalBindActivity hub = Robolectric.buildActivity(WithdrawalBindActivity.class).setup().get();
        // Each hub built here starts with all three accounts unbound.
        assertEquals("未绑定未绑定未绑定", statuses(hub));
        Activity b = bind(hub, row, fields);
        waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // The binding screen's own intent is used as the request when its result is handed back,
        // and then the hub's labels must match the expected statuses.
        shadowOf(hub).receiveResult(b.getIntent(), Activity.RESULT_OK, null);
        assertEquals(statuses, statuses(hub));
    }

    private static String statuses(WithdrawalBindActivity hub) {
        // The three labels are joined in WeChat, Alipay, bank card order, so 已绑定未绑定未绑定 means that
        // only WeChat is bound.
        return text(hub, R.id.tv_bind_wx_status) + text(hub, R.id.tv_bind_alipay_status) + text(hub, R.id.tv_bind_card_status);
    }

    @Test
    public void bindWechat() throws Exception {
        String m = newLoggedInMember();
        bindFromHub(R.id.ll_bind_wechat, "已绑定未绑定未绑定", R.id.et_real_name, "张三", R.id.et_wechat, "13900002222");
        assertEquals("13900002222", server.getMember(m).getString("wechatCard"));
        assertEquals("张三", server.getMember(m).getString("realName"));
        assertEquals("13900002222", cachedUser().getWechatCard());
    }

    @Test
    public void bindAlipay() throws Exception {
        String m = newLoggedInMember();
        bindFromHub(R.id.ll_bind_alipay, "未绑定已绑定未绑定", R.id.et_real_name, "李四", R.id.et_alipay, "13900003333");
        assertEquals("13900003333", server.getMember(m).getString("alipayCard"));
        assertEquals("李四", server.getMember(m).getString("realName"));
        assertEquals("13900003333", cachedUser().getAlipayCard());
    }

    @Test
    public void bindBankCard() throws Exception {
        String m = newLoggedInMember();
        bindFromHub(R.id.ll_bind_card, "未绑定未绑定已绑定", R.id.et_real_name, "王五", R.id.et_card, "6222020000000000001",
                R.id.et_bank, "工商银行", R.id.et_idCard, "110105199001010011");
        JSONObject u = server.getMember(m);
        assertEquals("6222020000000000001", u.getString("bankCard"));
        assertEquals("工商银行", u.getString("bankName"));
        assertEquals("110105199001010011", u.getString("idCard"));
        assertEquals("6222020000000000001", cachedUser().getBankCard());
    }

    @Test
    public void bindingsWithNoCachedUserAreSentAndFinish() throws Exception {
        String m = newLoggedInMember();
        // Emptying the cached user checks that the binding screens still submit and finish when
        // there is no cached copy to update.
        SharedPreferenceUtils.setParam(App.getInstance(), SharedPreferenceUtils.USER, "");
        WithdrawalBindActivity hub = Robolectric.buildActivity(WithdrawalBindActivity.class).setup().get();
        assertEquals("未绑定未绑定未绑定", statuses(hub));
        // All three screens are started from one hub before any of them is waited on, so their
        // submissions run side by side.
        Activity[] screens = {bind(hub, R.id.ll_bind_wechat, R.id.et_real_name, "张三", R.id.et_wechat, "13900002222"),
                bind(hub, R.id.ll_bind_alipay, R.id.et_real_name, "张三", R.id.et_alipay, "13900003333"),
                bind(hub, R.id.ll_bind_card, R.id.et_real_name, "张三", R.id.et_card, "6222020000000000001",
                        R.id.et_bank, "工商银行", R.id.et_idCard, "110105199001010011")};
        for (Activity b : screens) {
            waitFor(b::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        }
        JSONObject u = server.getMember(m);
        assertEquals("13900002222" + "13900003333" + "6222020000000000001", u.getString("wechatCard") + u.getString("alipayCard") + u.getString("bankCard"));
    }

    @Test
    public void bindingsRefuseEmptyFieldsAndNeedLogin() throws Exception {
        WithdrawalBindActivity hub = Robolectric.buildActivity(WithdrawalBindActivity.class).setup().get();
        // Without a login, the row starts no activity, and the login dialog is confirmed instead.
        hub.findViewById(R.id.ll_bind_wechat).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        confirmLoginDialog(hub);

        String m = newLoggedInMember();
        hub = Robolectric.buildActivity(WithdrawalBindActivity.class).setup().get();
        // Each of the next three submissions leaves out one required field: the real name, then
        // the Alipay mobile, then the ID card number.
        Activity b = bind(hub, R.id.ll_bind_wechat, R.id.et_wechat, "13900002222");
        waitForToast("请输入真实姓名");
        assertFalse(b.isFinishing());
        bind(hub, R.id.ll_bind_alipay, R.id.et_real_name, "李四");
        waitForToast("请输入绑定支付宝的手机号");
        bind(hub, R.id.ll_bind_card, R.id.et_real_name, "王五", R.id.et_card, "6222020000000000001", R.id.et_bank, "工商银行");
        waitForToast("请输入身份证号");
        settle(300);
        // In Java a null concatenates as "null", so this comparison with "" requires each of the
        // four server fields to be an empty string rather than absent.
        assertEquals("", server.getMember(m).getString("wechatCard") + server.getMember(m).getString("alipayCard")
                + server.getMember(m).getString("bankCard") + server.getMember(m).getString("realName"));
    }
}
