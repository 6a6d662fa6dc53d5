/*
 * Exercises PayActivity with orders created on the server for one member, PAYER, who is set up
 * before each test with a balance of 500 and a pay password. Each test creates an order through
 * the base helpers, then opens PayActivity with the order's number, amount and busiType and picks
 * a method. It then checks the toast, whether the screen finished, the order status on the server
 * and the member's balance. In these tests status 1 is the order left unpaid and status 3 is the
 * order paid.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Paying an order in PayActivity through the pay panel of BasePayActivity. */
public class PayJobsTest extends MallTestBase {
    /**
     * The fixed mobile every test pays as. setUpMember runs for it before each test, so each test
     * begins from a balance of 500.
     */
    static final String PAYER = "13700000103";

    @Before
    public void login() throws Exception {
        setUpMember(PAYER, true, 500);
    }

    /**
     * Builds the intent by hand with the orderCode, totalPrice and busiType extras. totalPrice is
     * a double, and the amount is the one the screen shows and submits.
     */
    static PayActivity pay(String orderNumber, double amount, int busiType) {
        return open(PayActivity.class, new Intent().putExtra("orderCode", orderNumber).putExtra("totalPrice", amount).putExtra("busiType", busiType));
    }

    @Test
    public void balanceWithThePayPasswordPaysTheOrder() throws Exception {
        String o = order(101, 1011, 1);
        // 47.9 is given as the total for order(101, 1011, 1). The screen echoes that amount as
        // passed in and shows the 500 balance with two decimals inside brackets.
        PayActivity screen = pay(o, 47.9, 3);
        assertEquals("47.9", text(screen.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("(￥500.00)", text(screen.getWindow().getDecorView(), R.id.tv_balance));

        payWithBalance(screen, "123456");
        waitForToast("支付成功");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, status(o));
        // 500 − 47.9 = 452.1, and the delta allows for floating-point error.
        assertEquals(452.1, balance(PAYER), 0.001);
        JSONArray capital;
        // The capital list is cloned while the server's lock is held, so the assertions read a
        // copy taken at one moment.
        synchronized (server) {
            capital = (JSONArray) server.getMember(PAYER).getJSONArray("capital").clone();
        }
        // The newest capital record is the last one. It must have type 3, the order total as a
        // negative amount, and the order number as its serial.
        JSONObject record = capital.getJSONObject(capital.size() - 1);
        assertEquals(3, record.getIntValue("type"));
        assertEquals(-47.9, record.getDoubleValue("amount"), 0.001);
        assertEquals(o, record.getString("serialNumber"));
    }

    @Test
    public void wrongPasswordOrTooSmallBalanceLeavesTheOrderUnpaid() throws Exception {
        String o = order(104, 1042, 1);
        PayActivity screen = pay(o, 106.2, 3);
        payWithBalance(screen, "654321");
        waitForToast("支付密码错误");
        // After a wrong password the password field is emptied, ready for another entry.
        assertEquals("", ((EditText) screen.findViewById(R.id.psw_input)).getText().toString());

        // Lowering the balance to 100, below the order's 106.2, makes the next attempt fail on
        // funds rather than on the password.
        synchronized (server) {
            server.getMember(PAYER).put("balance", 100.0);
        }
        ((EditText) screen.findViewById(R.id.psw_input)).setText("123456");
        waitForToast("余额不足");
        assertFalse(screen.isFinishing());
        // Both failures leave the order unpaid, and the balance stays at the 100 set above.
        assertEquals(1, status(o));
        assertEquals(100.0, balance(PAYER), 0.001);
    }

    @Test
    public void aMethodAndAPayPasswordAreNeeded() throws Exception {
        setUpMember("13700000102", false, 0);
        // This order number is never created on the server. Pressing pay with no method chosen
        // must stop at the first toast.
        PayActivity screen = pay("20990101000000100001", 10.0, 3);
        screen.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("请先选择方式");
        // a member who never set a pay password is sent to the wallet, and nothing is asked of the server
        payWithBalance(screen, "123456");
        waitForToast("请先在【我的钱包】中设置支付密码！");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aZeroAmountIsConfirmedAndGoesThroughPayZero() throws Exception {
        // a warehouse delivery whose 10.0 freight a 10.0 step freight coupon covers (rows and coupon as earlier jobs leave them)
        long row = System.currentTimeMillis(), coupon = row + 1;
        synchronized (server) {
            JSONObject u = server.getMember(PAYER);
            JSONObject w = JSON.parseObject("{\"productId\":301,\"skuId\":3011,\"skuName\":\"1件\",\"buyTypeId\":1,\"productName\":\"任选商品\",\"price\":19.9,\"isSelect\":1}");
            w.put("id", row);
            // computeIfAbsent creates each list only when the member has none yet, so entries
            // already there are kept.
            u.computeIfAbsent("warehouse", k -> new JSONArray());
            u.getJSONArray("warehouse").add(w);
            JSONObject c = JSON.parseObject("{\"title\":\"10元运费券\",\"stepMoney\":10.0,\"stepNumber\":12000,\"couponId\":3}");
            c.put("id", coupon);
            u.computeIfAbsent("freightCoupons", k -> new JSONArray());
            u.getJSONArray("freightCoupons").add(c);
        }
        String token = token();
        // The confirm call with addrId 0 answers with a userAddr. That addrId is sent to the
        // submit call, which spends the coupon against the freight.
        JSONObject confirm = JSON.parseObject(http("POST", "/p/productWarehouse/confirm", token, "{\"addrId\":\"0\",\"productWareIds\":[\"" + row + "\"]}"));
        String o = JSON.parseObject(http("POST", "/p/productWarehouse/submitOrderFromWareHouse", token, "{\"addrId\":\""
                + confirm.getJSONObject("userAddr").getString("addrId") + "\",\"stepCoupon\":[\"" + coupon + "\"]}")).getString("orderNumbers");
        // The 10.0 coupon against the 10.0 freight leaves an actual total of 0.
        assertEquals(0, stored(o).getDoubleValue("actualTotal"), 0.001);

        // busiType 6 with an amount of 0.0: pay is pressed with no method chosen, a confirmation
        // dialog appears, and confirming it pays the order.
        PayActivity screen = pay(o, 0.0, 6);
        screen.findViewById(R.id.m_btn_pay).performClick();
        clickDialogAction("确定");
        waitForToast("支付成功");
        assertTrue(screen.isFinishing());
        assertEquals(3, status(o));
        // The zero-amount payment takes nothing from the balance, which is still 500.
        assertEquals(500.0, balance(PAYER), 0.001);

        // an order that costs something is not let through as zero
        String mall = order(103, 1031, 1);
        // The client claims 0.0 for an order that costs money. The server's refusal is shown, and
        // the order stays unpaid.
        PayActivity other = pay(mall, 0.0, 3);
        other.findViewById(R.id.m_btn_pay).performClick();
        clickDialogAction("确定");
        waitForToast("订单金额不为0，请选择支付方式");
        assertEquals(1, status(mall));
    }

    @Test
    public void weChatAndAlipayGoToTheServerThenJPayWhichAnswersUnpaid() throws Exception {
        String o = order(101, 1011, 1);
        PayActivity screen = pay(o, 47.9, 3);
        for (int row : new int[]{R.id.ll_wechat, R.id.ll_alipay}) {
            // Toasts are reset on each round, so the starting-payment toast is checked for the
            // method of that round.
            ShadowToast.reset();
            screen.findViewById(row).performClick();
            screen.findViewById(R.id.m_btn_pay).performClick();
            // Each method ends in the cancelled-payment toast, the screen stays open, and the
            // order stays unpaid.
            waitForToast("取消了支付");
            assertTrue(ShadowToast.showedToast("正在调起支付"));
            assertFalse(screen.isFinishing());
            assertEquals(1, status(o));
        }
        // Alipay was chosen last, so only its checkbox is ticked, which shows that choosing one
        // method unticks the other.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_alipay)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_wechat)).isChecked());
        assertEquals(500.0, balance(PAYER), 0.001);
        // the order was paid elsewhere meanwhile: the server's refusal is shown
        assertEquals("支付成功", payByHttp(3, o));
        // The screen still holds the order that is now paid. Pressing pay again sends it to the
        // server and shows the refusal.
        screen.findViewById(R.id.m_btn_pay).performClick();
        waitForToast("订单已支付或已取消");
    }
}
