/*
 * Drives the wallet screen and the screens it opens under Robolectric, seeding and reading member
 * data on the shared server object from MallTestBase under its lock. Most tests log in a fresh
 * member, seed a balance or capital movements, build the wallet and wait for its load. They then
 * assert both the shown text and what the server stored. Screens opened from the wallet are
 * reached by tapping its view and building the activity from the intent that tap started, so the
 * wallet remains the caller that can later receive their results. The three records tests share
 * one seeded list of twelve movements, so each screen's filter is checked against the same data.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.CapitalRecordsActivity;
import com.nordabex.cloudwhmall.activity.MakeMoneyRecordsActivity;
import com.nordabex.cloudwhmall.activity.MyGoodsCouponsActivity;
import com.nordabex.cloudwhmall.activity.MyWalletActivity;
import com.nordabex.cloudwhmall.activity.RechargeActivity;
import com.nordabex.cloudwhmall.activity.RechargeRecordsActivity;
import com.nordabex.cloudwhmall.activity.WithDrawalActivity;
import com.nordabex.cloudwhmall.activity.WithdrawalRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/** The wallet, recharge, withdrawal, the records screens and the goods coupons. */
public class WalletJobsTest extends MallTestBase {
    /**
     * Builds the wallet through its full lifecycle and calls loaded() before handing it back, so
     * callers assert on its fields only after that wait.
     */
    private static MyWalletActivity wallet() {
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        loaded();
        return w;
    }

    /** Taps a view of the wallet and opens the screen it starts. */
    private static <T extends Activity> T open(MyWalletActivity w, int id, Class<T> type) {
        // next(w, type) takes the intent this click started from the wallet, and open(type,
        // intent) builds that screen from it.
        w.findViewById(id).performClick();
        return open(type, next(w, type));
    }

    /**
     * Waits until the list holds exactly count rows, so the caller's row reads see the page it
     * expects.
     */
    private static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rows(rv) == count);
        return rv;
    }

    private static void capital(String mobile, String json) {
        synchronized (server) {
            // Replaces the member's whole capital list with the parsed array, under the same lock
            // the other helpers take on server.
            server.getMember(mobile).put("capital", JSON.parseArray(json));
        }
    }

    private static String record(int type, double amount, String time, String serial) {
        // Ends each movement with a comma so several can be joined directly between brackets.
        return "{\"type\":" + type + ",\"amount\":" + amount + ",\"createTime\":\"" + time + "\",\"serialNumber\":\"" + serial + "\"},";
    }

    @Test
    public void walletShowsBalanceAndIncomes() throws Exception {
        String m = newLoggedInMember("balance", 1234.5);
        // otherDay is another day of the current month: the 1st, or the 2nd when today is the 1st.
        // Its movement counts toward the month but not today.
        String today = LocalDate.now().toString(), otherDay = today.substring(0, 8) + (today.endsWith("-01") ? "02" : "01");
        capital(m, "[" + record(1, 100, today + " 08:00:00", "A1") + record(9, 5, today + " 09:00:00", "A2")
                + record(8, 2.25, otherDay + " 00:00:00", "A3") + record(8, -5, today + " 07:00:00", "A4")
                + record(8, 10, "2020-01-01 10:00:00", "A5") + "]");
        MyWalletActivity w = wallet();
        assertEquals("1234.50", text(w, R.id.tv_balance));
        // Only the type 9 reward of 5 counts today. The type 1 recharge of 100 and the type 8 of
        // -5 from the same day are left out, since any other mix would not give 5.00.
        assertEquals("5.00", text(w, R.id.tv_income_today));
        // The month adds the 2.25 from otherDay: 5 + 2.25 = 7.25; the 2020 movement is outside the
        // month.
        assertEquals("7.25", text(w, R.id.tv_income_month));
        // The total adds the 2020 movement: 5 + 2.25 + 10 = 17.25.
        assertEquals("17.25", text(w, R.id.tv_income_total));
    }

    @Test
    public void walletWithoutUserShowsLoginDialog() {
        // No member is logged in here, so the wallet is expected to raise the login dialog that
        // confirmLoginDialog acts on.
        confirmLoginDialog(Robolectric.buildActivity(MyWalletActivity.class).setup().get());
    }

    @Test
    public void rechargeCreatesPayOrderButStandInLeavesItUnpaid() throws Exception {
        String m = newLoggedInMember("balance", 10.0);
        RechargeActivity r = open(wallet(), R.id.btn_recharge, RechargeActivity.class);
        type(r, R.id.et_amount, "50");
        r.findViewById(R.id.ll_wechat).performClick();
        r.findViewById(R.id.m_btn_pay).performClick();
        // The payment step ends in the cancelled toast, yet the pay order it created is still
        // checked below.
        waitForToast("取消了支付");
        JSONArray orders = server.getData().getJSONArray("payOrders");
        // The order list is shared across tests, so this payment's order is the last one.
        JSONObject o = orders.getJSONObject(orders.size() - 1);
        assertEquals(server.getMember(m).getString("id"), o.getString("userId"));
        assertEquals(1, o.getIntValue("busiType"));
        assertEquals(50.0, o.getDoubleValue("amount"), 0);
        // Status 0 with the balance still 10.0 shows the order was created but never paid.
        assertEquals(0, o.getIntValue("status"));
        assertFalse(r.isFinishing());
        assertEquals(10.0, server.getMember(m).getDoubleValue("balance"), 0);
        r.findViewById(R.id.tv_agreement).performClick();
        // The agreement link starts a screen carrying type 3.
        assertEquals(3, shadowOf(r).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void rechargeNeedsAmountAndMethod() throws Exception {
        newLoggedInMember();
        // Counted before any tap, so the final check proves none of the three refusals created a
        // pay order.
        int orders = server.getData().getJSONArray("payOrders").size();
        RechargeActivity r = open(wallet(), R.id.btn_recharge, RechargeActivity.class);
        r.findViewById(R.id.ll_wechat).performClick();
        r.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请输入充值金额");
        // A fresh screen, so the amount is typed with no method picked; the method was picked only
        // on the first screen.
        r = open(wallet(), R.id.btn_recharge, RechargeActivity.class);
        type(r, R.id.et_amount, "50");
        r.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请先选择方式");
        r.findViewById(R.id.ll_alipay).performClick();
        // With a method now picked, 0 passes the empty check but fails the amount check.
        type(r, R.id.et_amount, "0");
        r.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请输入正确的充值金额");
        assertEquals(orders, server.getData().getJSONArray("payOrders").size());
    }

    @Test
    public void withdrawalIsAppliedForAndReducesTheBalance() throws Exception {
        // The pay password and payout account let the withdrawal go through to the end.
        String m = newLoggedInMember("balance", 200.0, "payPassword", "123456", "alipayCard", "13900001111", "realName", "张三");
        MyWalletActivity w = wallet();
        WithDrawalActivity d = open(w, R.id.btn_withdrawal, WithDrawalActivity.class);
        // Kept so the wallet can later be handed a result for the very intent it started.
        Intent intent = d.getIntent();
        loaded();
        assertEquals("(最小提现金额：10.0)", text(d, R.id.tv_min_money));
        type(d, R.id.et_amount, "100");
        // The fee rate from the server gives 1.00 on 100, and the deduction is 100 + 1 = 101.00.
        assertEquals("提现手续费(元)：1.00", text(d, R.id.tv_poundage));
        assertEquals("实际扣款(元)：101.00", text(d, R.id.tv_actual_money));
        d.findViewById(R.id.ll_alipay).performClick();
        d.findViewById(R.id.m_btn_pay).performClick();
        // Typing the six digits is enough to submit; the screen then finishes with RESULT_OK.
        type(d, R.id.psw_input, "123456");
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        JSONObject u = server.getMember(m), a = u.getJSONArray("withdrawals").getJSONObject(0);
        // 200 - 101 = 99: the fee is taken from the balance together with the amount.
        assertEquals(99.0, u.getDoubleValue("balance"), 0.001);
        assertEquals(100.0, a.getDoubleValue("money"), 0);
        assertEquals(1.0, a.getDoubleValue("poundage"), 0);
        assertEquals(1, a.getIntValue("applyType"));
        assertEquals(1, a.getIntValue("payStatus"));
        // The newest capital movement records the withdrawal as type 10 with the whole 101 taken.
        JSONObject c = u.getJSONArray("capital").getJSONObject(u.getJSONArray("capital").size() - 1);
        assertEquals(10, c.getIntValue("type"));
        assertEquals(-101.0, c.getDoubleValue("amount"), 0.001);
        // the wallet hands the result on and reloads
        shadowOf(w).receiveResult(intent, Activity.RESULT_OK, null);
        // Waits for the reload the result triggers, which shows the reduced balance and passes
        // RESULT_OK on to the wallet's own caller.
        loaded();
        assertEquals("99.00", text(w, R.id.tv_balance));
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        // A balance of 50 covers both refused cases, so only the rules below refuse them.
        String m = newLoggedInMember("balance", 50.0, "payPassword", "123456", "alipayCard", "13900001111", "realName", "张三");
        MyWalletActivity w = wallet();
        WithDrawalActivity d = open(w, R.id.btn_withdrawal, WithDrawalActivity.class);
        loaded();
        // The method is checked before the amount: with neither given, the method toast comes
        // first.
        d.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请先选择方式");
        d.findViewById(R.id.ll_alipay).performClick();
        d.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请输入提现金额");
        // a lone decimal point, as typing "0.5" begins, is no amount yet
        type(d, R.id.et_amount, ".");
        // For the lone point the fee line shows a bare 0.0 rather than a formatted fee.
        assertEquals("提现手续费(元)：0.0", text(d, R.id.tv_poundage));
        d.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请输入提现金额");
        // amount, password, answer; each on a new screen (the refused dialog stays open)
        Object[][] cases = {{"5", "123456", "最小提现金额为10.0元"}, {"20", "111111", "支付密码错误"}};
        // The first case is below the 10.0 minimum and the second uses a wrong password.
        for (Object[] c : cases) {
            d = open(w, R.id.btn_withdrawal, WithDrawalActivity.class);
            loaded();
            d.findViewById(R.id.ll_alipay).performClick();
            type(d, R.id.et_amount, (String) c[0]);
            d.findViewById(R.id.m_btn_pay).performClick();
            type(d, R.id.psw_input, (String) c[1]);
            waitForToast((String) c[2]);
            assertFalse(d.isFinishing());
        }
        // Neither refusal changed the balance or created a withdrawal list.
        assertEquals(50.0, server.getMember(m).getDoubleValue("balance"), 0);
        assertTrue(server.getMember(m).getJSONArray("withdrawals") == null);

        // the fee rate did not come (the session had expired): an amount shows no fee yet, 提现 asks for the rate again
        loginWithLives(m, "1", "2592000");
        // Kept to see when the token is replaced.
        String expiring = token();
        // Sleeps 1100 ms so the token from that login has expired when the screen loads, as the
        // expired toast then confirms.
        Thread.sleep(1100);
        WithDrawalActivity late = open(w, R.id.btn_withdrawal, WithDrawalActivity.class);
        waitForToast("access token 已过期");
        type(late, R.id.et_amount, "20");
        // Without the rate, 20 still shows a fee of 0.0.
        assertEquals("提现手续费(元)：0.0", text(late, R.id.tv_poundage));
        waitFor(() -> !expiring.equals(token()));
        late.findViewById(R.id.ll_alipay).performClick();
        late.findViewById(R.id.m_btn_pay).performClick();
        // Once the token is renewed, picking a method and tapping asks for the rate again, and the
        // minimum label appears only when it has come.
        waitFor(() -> text(late, R.id.tv_min_money).equals("(最小提现金额：10.0)"));
    }

    @Test
    public void withdrawalRecordsByStatusTabAndPage() throws Exception {
        String m = newLoggedInMember("balance", 1000.0, "payPassword", "123456", "alipayCard", "13900001111", "realName", "张三");
        // Eleven withdrawals of 10 through 20, one more than the first page of 10 rows.
        for (int i = 10; i <= 20; i++) {
            http("POST", "/p/withdrawCash/applyCash", token(), "{\"money\":\"" + i + "\",\"applyType\":\"1\",\"payPassword\":\"123456\"}");
        }
        synchronized (server) {
            // the merchant's review, which has no app call: the two oldest are paid out and refused
            JSONArray all = server.getMember(m).getJSONArray("withdrawals");
            all.getJSONObject(0).put("payStatus", 2);
            all.getJSONObject(0).put("confirmDate", "2026-01-02 10:00:00");
            all.getJSONObject(1).put("payStatus", 3);
        }
        WithdrawalRecordsActivity a = open(wallet(), R.id.ll_withdrawal_records, WithdrawalRecordsActivity.class);
        // Newest first, so row 0 is the withdrawal of 20 with its 0.2 fee.
        RecyclerView rv = list(a, R.id.rec_records, 10);
        assertEquals("正在审核", text(row(rv, 0), R.id.tv_status));
        assertEquals("20.0", text(row(rv, 0), R.id.tv_money));
        assertEquals("0.2", text(row(rv, 0), R.id.tv_poundage));
        // Loading the next page brings the list to all 11.
        scrollForMore(rv, 11);
        ViewGroup tabs = a.findViewById(R.id.ctt_tabs);
        tabs.getChildAt(1).performClick();
        // The success tab shows the one paid out, with its confirm date as its time.
        list(a, R.id.rec_records, 1);
        assertEquals("提现成功", text(row(rv, 0), R.id.tv_status));
        assertEquals("2026-01-02 10:00:00", text(row(rv, 0), R.id.tv_time));
        tabs.getChildAt(2).performClick();
        // Under review are 11 - 2 = 9.
        list(a, R.id.rec_records, 9);
        tabs.getChildAt(3).performClick();
        // The failed tab shows the refused one, with its status in red.
        list(a, R.id.rec_records, 1);
        assertEquals("提现失败", text(row(rv, 0), R.id.tv_status));
        assertEquals(Color.RED, ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getCurrentTextColor());
        // the records of a tab left before they came are not added to the newer tab's
        olderAnswerWaits(() -> tabs.getChildAt(2).performClick(), () -> tabs.getChildAt(3).performClick());
        // Once the held answer has had time to arrive, the list still holds only the failed tab's
        // one row.
        settle(500);
        assertEquals(1, rows(rv));
    }

    private static String records(String m) {
        // Twelve movements: a recharge, a negative and a positive type 8, a type 9 reward, and
        // eight type 10 withdrawals of -20.2 on eight following days. m is returned so calls can
        // be chained.
        StringBuilder s = new StringBuilder("[" + record(1, 100, "2026-01-01 08:00:00", "RC1") + record(8, -5, "2026-01-02 08:00:00", "PO1")
                + record(8, 3.5, "2026-01-03 08:00:00", "WC1") + record(9, 5, "2026-01-04 08:00:00", "IV1"));
        for (int i = 0; i < 8; i++) s.append(record(10, -20.2, "2026-02-0" + (i + 1) + " 08:00:00", "TX" + i));
        capital(m, s + "]");
        return m;
    }

    @Test
    public void capitalDetailsListEveryMovementPaged() throws Exception {
        records(newLoggedInMember());
        CapitalRecordsActivity a = open(wallet(), R.id.ll_capital_records, CapitalRecordsActivity.class);
        // Ten of the twelve on the first page, newest first, so row 0 is the last withdrawal TX7,
        // with its time cut to the date.
        RecyclerView rv = list(a, R.id.rec_records, 10);
        assertEquals("申请提现", text(row(rv, 0), R.id.tv_type));
        assertEquals("TX7", text(row(rv, 0), R.id.tv_number));
        assertEquals("2026-02-08", text(row(rv, 0), R.id.tv_time));
        assertEquals("-20.20", text(row(rv, 0), R.id.tv_money));
        // The next page adds the two oldest.
        scrollForMore(rv, 12);
    }

    @Test
    public void rechargeRecordsListOnlyRecharges() throws Exception {
        records(newLoggedInMember());
        RechargeRecordsActivity a = open(wallet(), R.id.ll_recharge_records, RechargeRecordsActivity.class);
        // Only the type 1 movement is a recharge, shown signed with +, and its time cut to the
        // date.
        RecyclerView rv = list(a, R.id.rec_records, 1);
        assertEquals("流水号：RC1", text(row(rv, 0), R.id.tv_code));
        assertEquals("时间：2026-01-01", text(row(rv, 0), R.id.tv_time));
        assertEquals("+100.00", text(row(rv, 0), R.id.tv_money));
    }

    @Test
    public void earningsRecordsListOnlyEarnings() throws Exception {
        records(newLoggedInMember());
        MakeMoneyRecordsActivity a = open(wallet(), R.id.ll_make_money, MakeMoneyRecordsActivity.class);
        // Only the type 9 reward and the positive type 8 are earnings; the negative type 8 and the
        // withdrawals are left out. Newest first puts the reward ahead.
        RecyclerView rv = list(a, R.id.rec_records, 2);
        assertEquals("分享奖励", text(row(rv, 0), R.id.tv_type));
        assertEquals("+5.00", text(row(rv, 0), R.id.tv_money));
        assertEquals("走路挑战赛", text(row(rv, 1), R.id.tv_type));
        assertEquals("+3.50", text(row(rv, 1), R.id.tv_money));
    }

    @Test
    public void myGoodsCouponsShowRemainingUses() throws Exception {
        newLoggedInMember("balance", 200.0);
        for (String[] z : new String[][]{{"1", "19.9"}, {"1", "19.9"}, {"2", "49.9"}}) {
            // Three zone coupon purchases paid by HTTP: two in zone 1 and one in zone 2.
            payByHttp(2, payOrder(2, z[1], z[0]));
        }
        MyGoodsCouponsActivity a = Robolectric.buildActivity(MyGoodsCouponsActivity.class).setup().get();
        // One row per zone rather than per purchase, so zone 1's two buys share a row.
        RecyclerView rv = list(a, R.id.rec_coupon, 2);
        Set<String> shown = new HashSet<>();
        // Collected into a set so the check does not depend on row order.
        for (int i = 0; i < 2; i++) shown.add(text(row(rv, i), R.id.tv_title) + " " + text(row(rv, i), R.id.tv_num));
        assertEquals(new HashSet<>(java.util.Arrays.asList("新人任选区 6", "精选任选区 2")), shown);
    }
}
