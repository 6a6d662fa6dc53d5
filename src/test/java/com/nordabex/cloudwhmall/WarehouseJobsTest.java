/*
 * Exercises the warehouse tab, and the delivery screen that ships warehouse goods, under
 * Robolectric, reading the member's server data directly to check what each tap stored. Before
 * each test the fixed member logs in, and its warehouse, freight coupons, balance and zone 1
 * coupon are reset. The member's address list is copied once into a static snapshot and put back
 * after each test, since some tests add or clear addresses. Goods enter the warehouse through the
 * app's own HTTP call. Delivery is followed from its summary through submit to the pay screen,
 * asserting the stored order's status and amount due.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.AddressSelectActivity;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.PayActivity;
import com.nordabex.cloudwhmall.activity.SubmitWhOrderActivity;
import com.nordabex.cloudwhmall.fragment.WarehouseFragment;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The warehouse tab, and asking for delivery of warehouse goods with the freight paid. */
public class WarehouseJobsTest extends MallTestBase {
    /**
     * The access token this test's login saved, used for the direct HTTP calls.
     */
    private String token;
    /**
     * The member's object on the server, so changes the app causes show up here.
     */
    private JSONObject member;
    /**
     * Static because JUnit makes a new instance per test, so the first test's original addresses
     * outlive it.
     */
    private static JSONArray addresses;

    @Before
    public void reset() throws Exception {
        loginAs(MOBILE, PASSWORD);
        token = SharedPreferenceUtils.getParam(RuntimeEnvironment.getApplication(), SharedPreferenceUtils.ACCESS_TOKEN);
        synchronized (server) {
            member = server.getMember(MOBILE);
            member.put("warehouse", new JSONArray());
            member.put("freightCoupons", new JSONArray());
            member.put("balance", 998.5);
            JSONObject zone = new JSONObject();
            zone.put("zoneId", 1);
            // Reset to 9 uses each time so uses spent by an earlier test do not carry over.
            zone.put("uses", 9);
            if (member.getJSONObject("coupons") == null) {
                member.put("coupons", new JSONObject());
            }
            member.getJSONObject("coupons").put("1", zone);
            // Taken only on the first run, before any test has changed the list.
            if (addresses == null) {
                addresses = (JSONArray) member.getJSONArray("addresses").clone();
            }
        }
    }

    @After
    public void restoreAddresses() {
        synchronized (server) {
            // A fresh clone is put back, so adding to or clearing the member's list leaves the
            // snapshot's list as it was.
            member.put("addresses", addresses.clone());
        }
    }

    /** Puts zone 1 goods into the warehouse as a zone coupon use does; returns the row ids. */
    private String[] addGoods(String... skuIds) throws Exception {
        String[] ids = new String[skuIds.length];
        for (int i = 0; i < skuIds.length; i++) {
            // Each add must answer the added message, and the new row is the last one; its id is
            // kept.
            assertEquals("已加入仓库", http("POST", "/p/productWarehouse/insertProductToWarehouse?buyType=1&productSkuId=" + skuIds[i], token, null));
            ids[i] = rows().getJSONObject(rows().size() - 1).getString("id");
        }
        return ids;
    }

    private JSONArray rows() {
        synchronized (server) {
            // A copy taken under the lock, so callers read a list the server cannot change under
            // them.
            return (JSONArray) member.getJSONArray("warehouse").clone();
        }
    }

    private void addCoupon(String title, double money) {
        synchronized (server) {
            JSONObject c = new JSONObject();
            // Ids from 900 up, one more per coupon already held, so the coupons added in one test
            // differ.
            c.put("id", 900 + member.getJSONArray("freightCoupons").size());
            c.put("title", title);
            c.put("stepMoney", money);
            member.getJSONArray("freightCoupons").add(c);
        }
    }

    private String freeCouponTitles() throws Exception {
        StringBuilder b = new StringBuilder();
        // Joins the titles the app's coupon list call returns, so an empty string means no coupon
        // is left.
        for (Object c : JSON.parseObject(http("GET", "/p/possessStepCoupon/possessStepCouponList", token, null)).getJSONArray("possessStepCouponDtoList")) {
            b.append(((JSONObject) c).getString("title"));
        }
        return b.toString();
    }

    private JSONObject lastOrder() {
        synchronized (server) {
            JSONArray all = server.getData().getJSONArray("orders");
            // null when no order exists yet.
            return all.isEmpty() ? null : all.getJSONObject(all.size() - 1);
        }
    }

    /** The row at a position, after laying the list out at a phone's size. */
    private static View laidOutRow(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows; without a layout
        // there is no view holder for the position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The delivery screen as the warehouse's 提交 starts it, once its summary has come in. */
    private SubmitWhOrderActivity openDelivery(String... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWhOrderActivity.class).putExtra("ids", ids);
        SubmitWhOrderActivity a = Robolectric.buildActivity(SubmitWhOrderActivity.class, intent).setup().get();
        // The due amount gains its currency sign only once the summary has loaded.
        waitFor(() -> text(a, R.id.tv_actual_price).startsWith("￥"));
        return a;
    }

    /** Taps 提交 and returns the pay screen it opens. */
    private PayActivity submit(SubmitWhOrderActivity a) {
        a.findViewById(R.id.btn_submit).performClick();
        // A one-slot array lets the lambda hand out the intent it polls for.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay screen must be started with busiType 6, and the delivery screen finishes as it
        // hands over.
        assertEquals(6, next[0].getIntExtra("busiType", 0));
        assertTrue(a.isFinishing());
        return Robolectric.buildActivity(PayActivity.class, next[0]).setup().get();
    }

    @Test
    public void warehouseKeepsSelectionOnServerRemovesAndSubmits() throws Exception {
        // Three goods of zone 1, added in this order.
        String[] ids = addGoods("3011", "3021", "3031");
        // the step service MainActivity binds, as the device gives it
        bindStepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // the tab's own views (the mall tab has a rec_goods too)
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WarehouseFragment).findFirst().get().getView();
        RecyclerView rv = tab.findViewById(R.id.rec_goods);
        // Waits for three rows and for the first row to have bound its checkbox.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && laidOutRow(rv, 0).findViewById(R.id.checkbox) != null);
        assertEquals("纯棉毛巾", ((TextView) laidOutRow(rv, 0).findViewById(R.id.tv_goods_name)).getText().toString());
        CheckBox all = tab.findViewById(R.id.cb_select_all);

        // 提交 with nothing ticked is refused
        tab.findViewById(R.id.btn_submit).performClick();
        waitForToast("还未选择商品");
        // Refused with a toast, and nothing is started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // a tap opens the goods as warehouse goods of its zone
        laidOutRow(rv, 0).performClick();
        // The tap starts the goods screen for a result; sku 3011 opens goods 301 of zone 1.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(GoodsDetailActivity.TYPE_WH_GOODS, detail.getIntExtra("type", 0));
        assertEquals("301", detail.getStringExtra("goodsId"));
        assertEquals("1", detail.getStringExtra("zoneId"));

        // one row ticked: kept on the server, the select-all box stays off
        CheckBox first = laidOutRow(rv, 0).findViewById(R.id.checkbox);
        first.performClick();
        waitFor(first::isChecked);
        // The tick is stored per row on the server, and the select-all box stays off while other
        // rows are unticked.
        assertEquals(1, rows().getJSONObject(0).getIntValue("isSelect"));
        assertEquals(0, rows().getJSONObject(1).getIntValue("isSelect"));
        assertFalse(all.isChecked());

        // select all
        all.performClick();
        // Select all ticks every row, seen in row 1 on screen and in row 2 on the server.
        waitFor(() -> ((CheckBox) laidOutRow(rv, 1).findViewById(R.id.checkbox)).isChecked());
        assertEquals(1, rows().getJSONObject(2).getIntValue("isSelect"));

        // a finger's long press (no tap follows it), confirm: the row leaves the server and the list
        View third = laidOutRow(rv, 2);
        long t = SystemClock.uptimeMillis();
        // A hand-made long press: down, then the looper runs past the long-press timeout, then an
        // up with the same down time.
        third.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        third.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was started, so no tap fired after the long press.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickDialogAction(dialog, "确定");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rows().size());

        // 提交 opens the delivery screen with the ticked rows
        tab.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SubmitWhOrderActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(MainActivity.CODE_SUBMIT_WAREHOUSE, next.requestCode);
        // Only the two rows left are passed, in list order.
        assertEquals(ids[0] + "," + ids[1], String.join(",", next.intent.getStringArrayExtra("ids")));

        // a row gone behind the screen's back: un-ticking it is refused and the tick stays
        http("DELETE", "/p/productWarehouse/removeProductToWarehouse?prodWareId=" + ids[1], token, null);
        CheckBox second = laidOutRow(rv, 1).findViewById(R.id.checkbox);
        second.performClick();
        waitForToast("仓库中没有该商品");
        assertTrue(second.isChecked());
    }

    @Test
    public void deliveryWithCouponPaidWithBalance() throws Exception {
        String[] ids = addGoods("3011", "3021");
        addCoupon("3元运费券", 3);
        addCoupon("5元运费券", 5);
        SubmitWhOrderActivity a = openDelivery(ids);
        assertEquals("￥20.8", text(a, R.id.tv_goods_price));
        assertEquals("共发货2件", text(a, R.id.tv_total_num));
        // Two goods bear 12.0 freight, and the 3 coupon is picked by default, so 12.0 - 3 = 9.0 is
        // due.
        assertEquals("￥12.0", text(a, R.id.tv_freight));
        assertEquals("(共2张)", text(a, R.id.tv_freight_coupon_num));
        assertEquals("3元运费券", text(a, R.id.sp_coupon));
        assertEquals("￥9.0", text(a, R.id.tv_actual_price));
        assertEquals("张三", text(a, R.id.tv_addr_receiver));

        PayActivity pay = submit(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject order = lastOrder();
        // Submitting stores the order with status 2 and 9.0 due, the amount the pay screen shows.
        assertEquals(2, order.getIntValue("status"));
        assertEquals(9.0, order.getDoubleValue("actualTotal"), 0.001);
        assertEquals("9.0", text(pay, R.id.tv_total_price));

        payWithBalance(pay, PASSWORD);
        waitFor(pay::isFinishing);
        waitForToast("支付成功");
        // Paying moves the order to status 3, takes 9 from 998.5 to leave 989.5, empties the
        // warehouse and spends the 3 coupon, leaving the 5 one.
        assertEquals(3, order.getIntValue("status"));
        assertEquals(989.5, member.getDoubleValue("balance"), 0.001);
        assertEquals(0, rows().size());
        assertEquals("5元运费券", freeCouponTitles());
    }

    @Test
    public void couponSpinnerSetsAmountDue() throws Exception {
        addCoupon("20元运费券", 20);
        // a coupon above the freight: nothing to pay, confirmed in the zero-pay dialog
        SubmitWhOrderActivity a = openDelivery(addGoods("3011"));
        // The 20 coupon exceeds this freight, so nothing is due.
        assertEquals("￥0.0", text(a, R.id.tv_actual_price));
        PayActivity pay = submit(a);
        pay.findViewById(R.id.m_btn_pay).performClick();
        clickDialogAction("确定");
        waitFor(pay::isFinishing);
        // Confirming completes the order without a payment, and the coupon is spent.
        assertEquals(3, lastOrder().getIntValue("status"));
        assertEquals("", freeCouponTitles());

        // 不选择运费券: the whole freight is due and the coupon is kept
        addCoupon("5元运费券", 5);
        a = openDelivery(addGoods("3021"));
        // With the 5 coupon picked by default 5.0 is due, so this freight is 10.0.
        assertEquals("￥5.0", text(a, R.id.tv_actual_price));
        NiceSpinner spinner = a.findViewById(R.id.sp_coupon);
        spinner.performClick();
        // The spinner's choices live in the latest popup window; item 0 is the no-coupon choice.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals("不选择运费券", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("￥10.0", text(a, R.id.tv_actual_price));
        submit(a);
        assertEquals(10.0, lastOrder().getDoubleValue("actualTotal"), 0.001);
        // No coupon was chosen, so the 5 coupon is still held.
        assertEquals("5元运费券", freeCouponTitles());
    }

    @Test
    public void deliveryOfGoodsNotInTheWarehouseIsRefused() throws Exception {
        // 申请配送 of goods not in the warehouse: the summary is refused and the screen closes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWhOrderActivity.class)
                .putExtra("prodId", "301").putExtra("shopId", "1").putExtra("skuId", "3011").putExtra("count", 1);
        // A single sku is passed instead of row ids, and the warehouse was emptied by reset, so
        // the summary is refused.
        SubmitWhOrderActivity a = Robolectric.buildActivity(SubmitWhOrderActivity.class, intent).setup().get();
        waitFor(a::isFinishing);
        waitForToast("仓库中没有该商品，请先加入仓库");
    }

    @Test
    public void pickedAddressIsUsedAndNoAddressIsRefused() throws Exception {
        addGoods("3011");
        synchronized (server) {
            // A second address that is not the common one, so the screen starts with the first
            // address's receiver.
            JSONObject addr = member.getJSONArray("addresses").getJSONObject(0).clone();
            addr.put("addrId", "2");
            addr.put("receiver", "李四");
            addr.put("commonAddr", 0);
            member.getJSONArray("addresses").add(addr);
        }
        // from a warehouse goods' 申请配送 (one sku)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWhOrderActivity.class)
                .putExtra("prodId", "301").putExtra("shopId", "1").putExtra("skuId", "3011").putExtra("count", 1);
        SubmitWhOrderActivity a = Robolectric.buildActivity(SubmitWhOrderActivity.class, intent).setup().get();
        waitFor(() -> "张三".equals(text(a, R.id.tv_addr_receiver)));
        a.findViewById(R.id.ll_select_addr).performClick();
        // The address picker is started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // the pick is also on the plain started list, where submit() looks for PayActivity
        assertEquals(pick.intent, shadowOf(a).getNextStartedActivity());
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick.intent).setup().get();
        RecyclerView rv = select.findViewById(R.id.rec_addr);
        // Waits until both addresses are listed.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && select.findViewById(R.id.rec_addr) != null);
        laidOutRow(rv, 1).performClick();
        // Hands the picker's result back, as the system would on return.
        shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "李四".equals(text(a, R.id.tv_addr_receiver)));
        submit(a);
        // The order carries the picked address, id 2.
        assertEquals("2", lastOrder().getJSONObject("userAddrDto").getString("addrId"));

        // no address at all
        synchronized (server) {
            // Cleared here; restoreAddresses puts them back after the test.
            member.getJSONArray("addresses").clear();
        }
        SubmitWhOrderActivity b = openDelivery(addGoods("3021"));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tv_no_addr_info).getVisibility());
        // Counted so the check below proves the refusal stored no order.
        int orders = server.getData().getJSONArray("orders").size();
        b.findViewById(R.id.btn_submit).performClick();
        waitForToast("请先选择收货地址");
        assertEquals(orders, server.getData().getJSONArray("orders").size());
    }
}
