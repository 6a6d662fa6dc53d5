/*
 * Drives the cart, order confirmation, order list, order detail and evaluation screens under
 * Robolectric and checks each step against the server object's basket and orders. Before each test
 * the buyer is set up again through setUpMember. Helpers here pay and ship an order over HTTP,
 * serialise its goods the way the evaluation screen receives them, read totals, and wait for a
 * list's rows. Order statuses are checked as numbers: 1 待付款, 4 待收货, 5 待评价, 6 after evaluation, 7
 * 已取消.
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.AddGoodsEvaluationActivity;
import com.nordabex.cloudwhmall.activity.CartActivity;
import com.nordabex.cloudwhmall.activity.GoodsEvaluationActivity;
import com.nordabex.cloudwhmall.activity.OrderActivity;
import com.nordabex.cloudwhmall.activity.OrderDetailActivity;
import com.nordabex.cloudwhmall.activity.PayActivity;
import com.nordabex.cloudwhmall.activity.SubmitMallOrderActivity;
import com.nordabex.cloudwhmall.model.COrder;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Cart and order jobs: the cart, confirming and submitting a mall order, my orders, order detail and
 * evaluating an order's goods. A member of their own keeps these tests apart from the seeded one.
 */
public class CartOrderJobsTest extends MallTestBase {
    /** A member with two addresses (张三 the default, 李四) and pay password 123456. */
    static final String BUYER = "13700000101";

    @Before
    public void login() throws Exception {
        setUpMember(BUYER, true, 500);
    }

    /** Pays the order from the balance and lets the stand-in ship it at once (待收货), then optionally confirms receipt. */
    static void payAndShip(String orderNumber, boolean receive) throws Exception {
        // Set only around the payment and cleared in finally, so the zero delay applies to this
        // payment alone and a failed payment cannot leave it set for later tests.
        System.setProperty("mallserver.shipDelaySeconds", "0");
        try {
            payByHttp(3, orderNumber);
        } finally {
            System.clearProperty("mallserver.shipDelaySeconds");
        }
        // Status 4 is 待收货; shipping follows payment, so the test waits for it.
        waitFor(() -> status(orderNumber) == 4);
        // Confirming receipt moves the order on to 待评价, status 5.
        if (receive) http("PUT", "/p/myOrder/receipt/" + orderNumber, token(), "null");
    }

    /** The order's goods as the order screens hand them to the evaluation screen. */
    static String goodsJson(String orderNumber) throws Exception {
        COrder o = FastjsonHelper.deserialize(http("GET", "/p/myOrder/orderDetail?orderNumber=" + orderNumber, token(), null), COrder.class);
        // Only the order's item list is serialised, matching the goodsJson extra the evaluation
        // screen reads.
        return FastjsonHelper.serialize(o.getOrderItemDtos());
    }

    static double total(Activity a) {
        // tv_total_price must hold a bare number on screens that use this, else parseDouble
        // throws.
        return Double.parseDouble(text(a.getWindow().getDecorView(), R.id.tv_total_price));
    }

    /** Waits until the list shows this many rows of the item with this view (none: its empty view, as one row). */
    static void waitForRows(RecyclerView list, int rows, int itemId) {
        // An empty list shows one row without the item view, so rows 0 waits for a count of 1
        // whose first row lacks itemId. For rows 2 it waits for a count of 2 and a first row
        // holding itemId, which also means the rows are bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == Math.max(1, rows) && list.findViewHolderForAdapterPosition(0) != null
                && (list.findViewHolderForAdapterPosition(0).itemView.findViewById(itemId) != null) == (rows > 0));
    }

    @Test
    public void cartStepsSelectsTotalsAndDeletes() throws Exception {
        // Arguments come in threes of product, SKU and count: here one each of SKU 1011 and 1031.
        fillCart(101, 1011, 1, 103, 1031, 1);
        CartActivity cart = open(CartActivity.class, new Intent());
        RecyclerView list = cart.findViewById(R.id.rec_goods);
        waitForRows(list, 2, R.id.checkbox);
        // Nothing is ticked when the cart opens.
        assertEquals(0, total(cart), 0.001);

        // select-all ticks every row and totals them: 39.9 + 19.9
        cart.findViewById(R.id.cb_select_all).performClick();
        // 39.9 is product 101's price and 19.9 product 103's.
        waitFor(() -> Math.abs(total(cart) - 59.8) < 0.001);

        // + then − on the first row change the server's basket row and the total follows
        row(list, 0).findViewById(R.id.btn_quantity_plus).performClick();
        waitFor(() -> "2".equals(text(row(list, 0), R.id.et_quantity_input)));
        assertEquals(2, cart().getJSONObject(0).getIntValue("prodCount"));
        // 2 × 39.9 + 19.9 = 99.7.
        assertEquals(99.7, total(cart), 0.001);
        row(list, 0).findViewById(R.id.btn_quantity_minus).performClick();
        waitFor(() -> "1".equals(text(row(list, 0), R.id.et_quantity_input)));
        assertEquals(1, cart().getJSONObject(0).getIntValue("prodCount"));
        assertEquals(59.8, total(cart), 0.001);

        // − at 1 is off and sends nothing
        assertFalse(row(list, 0).findViewById(R.id.btn_quantity_minus).isEnabled());
        row(list, 0).findViewById(R.id.btn_quantity_minus).performClick();
        // Gives any request time to arrive before showing that none changed the count.
        settle(300);
        assertEquals("1", text(row(list, 0), R.id.et_quantity_input));
        assertEquals(1, cart().getJSONObject(0).getIntValue("prodCount"));

        // un-ticking a row takes it out of the total and unticks 全选; ticking it again restores both
        CheckBox all = cart.findViewById(R.id.cb_select_all);
        row(list, 1).findViewById(R.id.checkbox).performClick();
        // Only the first row's 39.9 remains.
        assertEquals(39.9, total(cart), 0.001);
        assertFalse(all.isChecked());
        row(list, 1).findViewById(R.id.checkbox).performClick();
        assertTrue(all.isChecked());

        // the swipe menu's 删除 removes the row on the server and the cart reloads with nothing ticked
        ViewGroup menu = row(list, 0).findViewById(R.id.swipe_right);
        // The menu's first child is 删除.
        menu.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, cart().size());
        // The row left is the second one, SKU 1031.
        assertEquals(1031, cart().getJSONObject(0).getIntValue("skuId"));
        assertEquals(0, total(cart), 0.001);
        assertFalse(all.isChecked());

        // 结算 without a ticked row is refused
        cart.findViewById(R.id.btn_submit).performClick();
        waitForToast("还未选择商品");
        // No screen is started when nothing is ticked.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void scrollingTheCartKeepsEachRowsTick() throws Exception {
        // Eight goods, so that reaching the last row and coming back re-binds the rows.
        fillCart(101, 1011, 1, 102, 1021, 1, 103, 1031, 1, 104, 1041, 1, 105, 1051, 1, 106, 1061, 1, 107, 1071, 1, 108, 1081, 1);
        CartActivity cart = open(CartActivity.class, new Intent());
        RecyclerView list = cart.findViewById(R.id.rec_goods);
        waitForRows(list, 8, R.id.checkbox);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        double ticked = total(cart);
        assertTrue(ticked > 0);
        // down and back up: the rows are bound to other goods on the way
        row(list, 7);
        row(list, 0);
        // The tick must survive re-binding: the total and row 0's checkbox are unchanged after the
        // round trip.
        assertEquals(ticked, total(cart), 0.001);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void confirmFromTheCartThenSubmit() throws Exception {
        fillCart(101, 1011, 1);
        CartActivity cart = open(CartActivity.class, new Intent());
        RecyclerView rows = cart.findViewById(R.id.rec_goods);
        waitForRows(rows, 1, R.id.checkbox);
        row(rows, 0).findViewById(R.id.checkbox).performClick();
        cart.findViewById(R.id.btn_submit).performClick();
        // Started for a result, which the cart reloads on; the same intent is replayed below.
        ShadowActivity.IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
        // ids carries the ticked basket rows' basketIds.
        assertEquals(cart().getJSONObject(0).getString("basketId"), next.intent.getStringArrayExtra("ids")[0]);
        SubmitMallOrderActivity confirm = Robolectric.buildActivity(SubmitMallOrderActivity.class, next.intent).setup().get();
        RecyclerView goods = confirm.findViewById(R.id.rec_goods);
        waitForRows(goods, 1, R.id.tv_goods_name);
        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_addr_receiver));
        assertEquals("￥8.0", text(confirm.getWindow().getDecorView(), R.id.tv_freight));
        assertEquals("共1件，", text(confirm.getWindow().getDecorView(), R.id.tv_total_num));
        // 39.9 plus 8.0 freight gives 47.9, for one item sent to the default address.
        assertEquals(47.9, total(confirm), 0.001);

        ((EditText) confirm.findViewById(R.id.et_remark)).setText("放门口");
        confirm.findViewById(R.id.btn_submit).performClick();
        waitFor(confirm::isFinishing);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(47.9, pay.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(3, pay.getIntExtra("busiType", 0));
        // Submitting sets RESULT_OK, which the cart screen reloads on.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // stored reads the saved order by the orderCode handed to PayActivity.
        JSONObject o = stored(pay.getStringExtra("orderCode"));
        assertEquals(1, o.getIntValue("status"));
        assertEquals("张三", o.getJSONObject("userAddrDto").getString("receiver"));
        assertEquals("放门口", o.getString("remarks"));
        // the cart reloads on the order screen's RESULT_OK: its row went into the order
        assertEquals(0, cart().size());
        shadowOf(cart).receiveResult(next.intent, shadowOf(confirm).getResultCode(), null);
        // After the replayed result the cart shows its empty view.
        waitForRows(rows, 0, R.id.checkbox);
    }

    @Test
    public void buyNowIsFreeOfFreightFrom99AndNeedsAnAddress() throws Exception {
        // A second member with no address, as the visible tv_no_addr_info confirms.
        setUpMember("13700000102", false, 0);
        SubmitMallOrderActivity screen = open(SubmitMallOrderActivity.class, new Intent()
                .putExtra("prodId", "104").putExtra("shopId", "1").putExtra("skuId", "1041").putExtra("count", 2));
        waitForRows(screen.findViewById(R.id.rec_goods), 1, R.id.tv_goods_name);
        assertEquals("￥0.0", text(screen.getWindow().getDecorView(), R.id.tv_freight));
        // 2 × 59.0 = 118.0, at or above 99, so freight is 0 and the total is the goods alone.
        assertEquals(118.0, total(screen), 0.001);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_addr_info).getVisibility());

        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting without an address is refused before any order screen starts.
        waitForToast("请先选择收货地址");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The buyer's order numbers in a status (0 all), newest first, as the list shows them. */
    static List<String> orders(int status) {
        List<String> l = new ArrayList<>();
        // Reads the server's data under its monitor, the same lock the version test holds for its
        // edits.
        synchronized (server) {
            String id = server.getMember(BUYER).getString("id");
            for (Object o : server.getData().getJSONArray("orders")) {
                JSONObject x = (JSONObject) o;
                // Each match is put at the front, so the last stored order comes first.
                if (id.equals(x.getString("userId")) && (status == 0 || x.getIntValue("status") == status)) l.add(0, x.getString("orderNumber"));
            }
        }
        return l;
    }

    /**
     * position doubles as the status number orders() filters on, since the tabs run in status
     * order.
     */
    private static void tab(OrderActivity screen, int position, RecyclerView list) {
        ((ViewGroup) screen.findViewById(R.id.ctt_tabs)).getChildAt(position).performClick();
        // A tab's first page holds at most 10 orders, so that is the row count expected.
        int rows = Math.min(10, orders(position).size());
        waitForRows(list, rows, R.id.tv_order_status);
    }

    @Test
    public void myOrdersTabsPageCancelPayReceiveAndEvaluate() throws Exception {
        // Eleven unpaid orders make 待付款 need a second page; one more is paid and shipped.
        for (int i = 0; i < 11; i++) order(103, 1031, 1);
        String shipped = order(101, 1011, 1);
        payAndShip(shipped, false);

        // opened on 待收货 (the Mine page's entry), with the eight status tabs
        OrderActivity screen = open(OrderActivity.class, new Intent().putExtra("orderStatus", 4));
        StringBuilder titles = new StringBuilder();
        collectTexts(screen.findViewById(R.id.ctt_tabs), titles);
        // Eight tabs in this order, so each position matches its status number.
        assertEquals("全部待付款待付运费待发货待收货待评价已完成已取消", titles.toString());
        RecyclerView list = screen.findViewById(R.id.rec_order);
        // Only the shipped order is 待收货 here.
        waitForRows(list, orders(4).size(), R.id.tv_order_status);
        assertEquals("待收货", text(row(list, 0), R.id.tv_order_status));
        // An order waiting for receipt offers no 付款.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_pay).getVisibility());

        // 确认收货 moves the order to 待评价 and the tab reloads
        row(list, 0).findViewById(R.id.btn_receive).performClick();
        clickDialogAction("确定");
        waitForToast("确认收货成功");
        assertEquals(5, status(shipped));
        // orders(4) is now empty, so the tab shows its empty view as one row.
        waitForRows(list, orders(4).size(), R.id.tv_order_status);

        // 待评价: 评价 hands the order's goods and number to the evaluation screen
        tab(screen, 5, list);
        row(list, 0).findViewById(R.id.btn_evaluation).performClick();
        ShadowActivity.IntentForResult evaluate = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddGoodsEvaluationActivity.class.getName(), evaluate.intent.getComponent().getClassName());
        assertEquals(shipped, evaluate.intent.getStringExtra("orderNumber"));
        // goodsJson carries product names, so 红富士苹果 marks product 101's goods.
        assertTrue(evaluate.intent.getStringExtra("goodsJson").contains("红富士苹果"));

        // 待付款: ten a page, the next page comes on scrolling to the end
        tab(screen, 1, list);
        assertEquals("待付款", text(row(list, 0), R.id.tv_order_status));
        // Scrolling to row 9 should bring page two; with eleven unpaid orders, min(20, 11) = 11
        // rows.
        list.scrollToPosition(9);
        int unpaid = orders(1).size();
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, unpaid));
        list.scrollToPosition(0);

        // 付款 opens the pay screen for the order (busiType 3); tapping the card opens its detail
        row(list, 0).findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The newest unpaid order is the first row.
        assertEquals(orders(1).get(0), pay.getStringExtra("orderCode"));
        // 19.9 for product 103 plus 8 freight; the pay screen gets the full amount.
        assertEquals(19.9 + 8, pay.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(3, pay.getIntExtra("busiType", 0));
        row(list, 0).performClick();
        // The card's detail is also started for a result, with busiType 3.
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(3, detail.intent.getIntExtra("busiType", 0));

        // 取消订单 cancels it on the server (已取消) and the tab reloads from page 1
        String first = orders(1).get(0);
        row(list, 0).findViewById(R.id.btn_cancel).performClick();
        clickDialogAction("确定");
        waitForToast("订单已取消");
        assertEquals(7, status(first));
        // One fewer unpaid order: min(10, 11 − 1) = 10 rows on page one.
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(10, unpaid - 1));

        // the answer of a tab left before it came is not added to the newer tab's orders
        olderAnswerWaits(() -> ((ViewGroup) screen.findViewById(R.id.ctt_tabs)).getChildAt(5).performClick(), () -> tab(screen, 1, list));
        settle(500);
        // After settling, the count is still page one of 待付款, with nothing appended from tab 5.
        assertEquals(Math.min(10, unpaid - 1), list.getAdapter().getItemCount());
    }

    @Test
    public void orderDetailShowsTheOrderPaysCancelsReceivesAndEvaluates() throws Exception {
        String unpaid = order(101, 1011, 1);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderNumber", unpaid).putExtra("busiType", 3));
        View page = detail.getWindow().getDecorView();
        waitFor(() -> "待付款".equals(text(page, R.id.tv_order_status)));
        assertEquals("张三", text(page, R.id.tv_addr_receiver));
        assertEquals(unpaid, text(page, R.id.tv_order_number));
        // The shown time is the order's createTime string as stored.
        assertEquals(stored(unpaid).getString("createTime"), text(page, R.id.tv_order_time));
        assertEquals("￥39.9", text(page, R.id.tv_total_price));
        assertEquals("￥8.0", text(page, R.id.tv_freight));
        // 39.9 + 8.0 = 47.9.
        assertEquals("￥47.9", text(page, R.id.tv_actual_price));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rec_goods)).getAdapter().getItemCount());

        detail.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderCode"));
        assertEquals(47.9, pay.getDoubleExtra("totalPrice", 0), 0.001);

        detail.findViewById(R.id.btn_cancel).performClick();
        clickDialogAction("确定");
        waitFor(() -> "已取消".equals(text(page, R.id.tv_order_status)));
        assertEquals(7, status(unpaid));
        // A cancelled order offers no 付款.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // a shipped order: 确认收货, then 评价 with the order's goods
        String shipped = order(102, 1021, 1);
        payAndShip(shipped, false);
        // busiType 0 this time; the detail still offers 确认收货 and then 评价.
        OrderDetailActivity second = open(OrderDetailActivity.class, new Intent().putExtra("orderNumber", shipped).putExtra("busiType", 0));
        View page2 = second.getWindow().getDecorView();
        waitFor(() -> "待收货".equals(text(page2, R.id.tv_order_status)));
        second.findViewById(R.id.btn_receive).performClick();
        clickDialogAction("确定");
        waitFor(() -> "待评价".equals(text(page2, R.id.tv_order_status)));
        assertEquals(5, status(shipped));
        second.findViewById(R.id.btn_evaluation).performClick();
        ShadowActivity.IntentForResult evaluate = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(shipped, evaluate.intent.getStringExtra("orderNumber"));
        // 赣南脐橙 marks product 102's goods in the extra.
        assertTrue(evaluate.intent.getStringExtra("goodsJson").contains("赣南脐橙"));
    }

    /** The newest review of the goods, as the review page gets it. */
    private static JSONObject newestReview(int prodId) throws Exception {
        return JSON.parseObject(http("GET", "/p/prodComm/prodCommPageByProd?prodId=" + prodId + "&current=1&size=10&evaluate=-1", token(), null))
                .getJSONObject("commDtoIPage").getJSONArray("records").getJSONObject(0);
    }

    @Test
    public void evaluationKeepsEachGoodsScoreAndCommentWhileScrolling() throws Exception {
        // One order holding eight goods, 101 to 108, one of each.
        String o = order(101, 1011, 1, 102, 1021, 1, 103, 1031, 1, 104, 1041, 1, 105, 1051, 1, 106, 1061, 1, 107, 1071, 1, 108, 1081, 1);
        // Paid, shipped and received, so the order is at 待评价.
        payAndShip(o, true);
        AddGoodsEvaluationActivity screen = open(AddGoodsEvaluationActivity.class, new Intent().putExtra("goodsJson", goodsJson(o)).putExtra("orderNumber", o));
        RecyclerView list = screen.findViewById(R.id.rec_evaluation);
        waitForRows(list, 8, R.id.rb_score);
        ((MaterialRatingBar) row(list, 0).findViewById(R.id.rb_score)).setRating(3);
        ((EditText) row(list, 0).findViewById(R.id.et_eva_content)).setText("很甜");
        // the rows are bound to other goods on the way down and back
        for (int p = 1; p < 8; p++) ((EditText) row(list, p).findViewById(R.id.et_eva_content)).setText("一般" + p);
        // Row 0's score of 3 must survive the scrolling.
        assertEquals(3, ((MaterialRatingBar) row(list, 0).findViewById(R.id.rb_score)).getRating(), 0.001);
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("评价成功");
        assertEquals(3, newestReview(101).getFloatValue("score"), 0.001);
        // Product 101 + p must carry row p's comment: 很甜 for 101, 一般1 for 102, and so on.
        for (int p = 0; p < 8; p++) assertEquals(p == 0 ? "很甜" : "一般" + p, newestReview(101 + p).getString("content"));
    }

    @Test
    public void evaluationScoresEachGoodsFinishesTheOrderAndShowsOnTheReviewPage() throws Exception {
        String o = order(103, 1031, 1, 104, 1041, 1);
        payAndShip(o, true);
        Intent start = new Intent().putExtra("goodsJson", goodsJson(o)).putExtra("orderNumber", o);
        AddGoodsEvaluationActivity screen = open(AddGoodsEvaluationActivity.class, start);
        RecyclerView list = screen.findViewById(R.id.rec_evaluation);
        waitForRows(list, 2, R.id.rb_score);
        ((MaterialRatingBar) row(list, 0).findViewById(R.id.rb_score)).setRating(3);
        ((EditText) row(list, 0).findViewById(R.id.et_eva_content)).setText("很甜");
        // a score under 1 is taken as 1
        MaterialRatingBar low = row(list, 1).findViewById(R.id.rb_score);
        low.setRating(0);
        assertEquals(1, low.getRating(), 0.001);
        ((EditText) row(list, 1).findViewById(R.id.et_eva_content)).setText("一般");
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("评价成功");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Evaluating moves the order from 待评价 (5) to 6.
        assertEquals(6, status(o));

        // The product's review page shows the new comment first.
        GoodsEvaluationActivity reviews = open(GoodsEvaluationActivity.class, new Intent().putExtra("prodId", "103"));
        RecyclerView shown = reviews.findViewById(R.id.rec_evaluation);
        waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null && shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content) != null);
        assertEquals("很甜", text(row(shown, 0), R.id.tv_content));
        // Product 104's newest review holds row 1's comment and the score raised to 1.
        JSONObject mine = JSON.parseObject(http("GET", "/p/prodComm/prodCommPageByProd?prodId=104&current=1&size=10&evaluate=-1", token(), null))
                .getJSONObject("commDtoIPage").getJSONArray("records").getJSONObject(0);
        assertEquals("一般", mine.getString("content"));
        assertEquals(1, mine.getFloatValue("score"), 0.001);

        // an order no longer 待评价 can't be evaluated again
        AddGoodsEvaluationActivity again = open(AddGoodsEvaluationActivity.class, start);
        waitForRows(again.findViewById(R.id.rec_evaluation), 2, R.id.rb_score);
        again.findViewById(R.id.btn_submit).performClick();
        waitForToast("该订单不是待评价状态");
        // A refused submit keeps the screen open.
        assertFalse(again.isFinishing());
    }
}
