/*
 * Drives the mall screens under Robolectric against the test server's data, checking that each
 * screen shows what that JSON holds and that each tap records the right extras for the next
 * screen. Each test logs in first. Helpers read goods and flash-buy records straight from
 * server.getData(). Tests that change that data do it under the server lock and put it back in a
 * finally block, so later tests see the seeded state. Started activities are not launched by
 * Robolectric, so a test replays the recorded intent and feeds results back by hand to finish
 * round trips such as paying for a flash buy.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.CartActivity;
import com.nordabex.cloudwhmall.activity.FlashBuyActivity;
import com.nordabex.cloudwhmall.activity.FlushBuyDetailActivity;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.activity.GoodsEvaluationActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.PayActivity;
import com.nordabex.cloudwhmall.activity.SubmitMallOrderActivity;
import com.nordabex.cloudwhmall.fragment.MallFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Mall and goods jobs: the catalogue, goods detail with its SKU dialog, reviews, flash buy. */
public class GoodsJobsTest extends MallTestBase {

    /**
     * Runs before every test, so each screen and each token() call below acts as the seeded
     * member.
     */
    @Before
    public void login() throws Exception {
        loginAs(MOBILE, PASSWORD);
    }

    /**
     * Scans the seeded goods array for a matching prodId while holding the server lock. It returns
     * null for an unknown id, so chained calls such as goods(101).getJSONArray would then throw
     * NullPointerException.
     */
    private static JSONObject goods(int prodId) {
        synchronized (server) {
            for (Object g : server.getData().getJSONArray("goods"))
                if (((JSONObject) g).getIntValue("prodId") == prodId) return (JSONObject) g;
        }
        return null;
    }

    /**
     * Flash-buy ids are used as 1-based positions in the flashBuys array: flash(1) reads index 0
     * and flash(2) reads index 1.
     */
    private static JSONObject flash(int id) {
        return server.getData().getJSONArray("flashBuys").getJSONObject(id - 1);
    }

    /** Opens the SKU dialog, taps the value and confirms after tapping + the given times. */
    private static Dialog pickSku(GoodsDetailActivity d, String value, int plus) {
        // The SKU row must be tapped first, so that getLatestDialog returns the dialog it opened
        // and all later taps reach that dialog's views.
        d.findViewById(R.id.ll_sku_pro).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        withText(sku.findViewById(R.id.ll_sku_attrs), value).performClick();
        // Each + tap raises the count by one from 1. plus = 1 gives "X2" in the mall test, and
        // plus = 0 gives "X1" in the warehouse test.
        for (int i = 0; i < plus; i++) sku.findViewById(R.id.btn_sku_plus).performClick();
        sku.findViewById(R.id.btn_sku_confirm).performClick();
        // Confirming must close the dialog. The closed dialog is still returned so a caller can
        // inspect its buttons, as the warehouse test does with +.
        assertFalse(sku.isShowing());
        return sku;
    }

    private static GoodsDetailActivity detail(int type, int prodId, String zoneId) {
        // The goods id is passed as a string. Mall goods pass an empty zoneId, and warehouse goods
        // pass their zone.
        GoodsDetailActivity d = openFromHost(GoodsDetailActivity.class, host -> GoodsDetailActivity.start(host, type, "" + prodId, zoneId));
        TextView name = d.findViewById(R.id.tv_goods_name);
        // Waiting for a non-empty goods name lets the assertions run only after the detail data
        // has been shown.
        waitFor(() -> name.getText().length() > 0);
        return d;
    }

    // mall catalogue

    @Test
    public void mallCatalogueSelectsTheFirstCategoryPagesItsGoodsAndSwitchesCategory() {
        bindStepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // After the second tab (index 1) is tapped, the mall fragment is found by type and its
        // root view is searched.
        View mall = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MallFragment).findFirst().get().getView();
        RecyclerView cates = mall.findViewById(R.id.rec_cate), list = mall.findViewById(R.id.rec_goods);
        // Expects 4 categories and a first page of 10 goods. scrollForMore then asks for 11 rows,
        // one more than the first page, so the next page must load.
        waitFor(() -> rows(cates) == 4 && rows(list) == 10);
        assertEquals("生鲜水果", text(row(cates, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, row(cates, 0).findViewById(R.id.ll_select).getVisibility());
        assertEquals("红富士苹果", text(row(list, 0), R.id.tv_goods_name));
        scrollForMore(list, 11);

        row(cates, 1).performClick();
        waitFor(() -> rows(list) == 3);
        assertEquals("坚果礼盒", text(row(list, 0), R.id.tv_goods_name));
        // Switching category moves the ll_select marker off row 0 and replaces the goods with the
        // second category's 3 goods.
        assertEquals(View.GONE, row(cates, 0).findViewById(R.id.ll_select).getVisibility());
        row(list, 0).performClick();
        Intent i = next(main, GoodsDetailActivity.class);
        assertEquals(GoodsDetailActivity.TYPE_MALL_GOODS, i.getIntExtra("type", -1));
        assertEquals("201", i.getStringExtra("goodsId"));
    }

    // goods detail

    @Test
    public void mallGoodsDetailShowsTheGoodsAndAddsTheChosenSkuToTheCartOrBuysIt() throws Exception {
        JSONObject apple = goods(101);
        // Expected values come from the seeded record rather than literals. The stock shown is the
        // sum of stocks over all SKUs, and the review count is the size of the comments array.
        int stocks = apple.getJSONArray("skus").stream().mapToInt(k -> ((JSONObject) k).getIntValue("stocks")).sum();
        int reviews = apple.getJSONArray("comments").size();
        GoodsDetailActivity d = detail(GoodsDetailActivity.TYPE_MALL_GOODS, 101, "");
        assertEquals("红富士苹果", text(d, R.id.tv_goods_name));
        assertEquals("￥39.9", text(d, R.id.tv_price));
        // The banner's first child is taken as its ViewPager, which must hold 2 pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) d.findViewById(R.id.xbanner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("￥49.9", text(d, R.id.tv_price_market));
        assertEquals("已购买" + apple.getIntValue("soldNum"), text(d, R.id.tv_sold_num));
        assertEquals("/剩余" + stocks + "件", text(d, R.id.tv_stock_num));
        assertEquals("山东烟台，脆甜多汁", text(d, R.id.tv_goods_brief));
        assertEquals("共" + reviews + "条", text(d, R.id.tv_comm_num));
        assertTrue(text(d, R.id.tv_positive_rating).matches("好评\\d+%"));
        // The detail page previews at most 3 reviews, or fewer when the goods has fewer.
        assertEquals(Math.min(3, reviews), ((RecyclerView) d.findViewById(R.id.rec_evaluation)).getAdapter().getItemCount());
        // The HTML description is checked through the shadow WebView's last loadDataWithBaseURL
        // call.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.wb_info)).getLastLoadDataWithBaseURL().data.contains("<p>红富士苹果</p>"));
        // Mall goods hide the add-to-warehouse button. Warehouse goods hide add-to-cart instead,
        // as the next test checks.
        assertEquals(View.GONE, d.findViewById(R.id.btn_add_wh).getVisibility());

        // every action needs a SKU first
        d.findViewById(R.id.btn_add_cart).performClick();
        waitForToast("请先选择规格");
        pickSku(d, "5kg装", 1);
        assertEquals("5kg装 X2", text(d, R.id.tv_sku_name));

        // The cart count for SKU 1012 is read from the server before and after the add. The check
        // therefore holds whatever the cart already held: adding at count 2 must raise it by
        // exactly 2.
        int inCart = cartCount(1012);
        d.findViewById(R.id.btn_add_cart).performClick();
        waitForToast("加入购物车成功");
        assertEquals(inCart + 2, cartCount(1012));

        d.findViewById(R.id.btn_buy_now).performClick();
        // Buy-now passes the product and SKU ids as strings and the count as an int.
        Intent i = next(d, SubmitMallOrderActivity.class);
        assertEquals("101", i.getStringExtra("prodId"));
        assertEquals("1012", i.getStringExtra("skuId"));
        assertEquals(2, i.getIntExtra("count", 0));
        d.findViewById(R.id.ll_shop_cart).performClick();
        next(d, CartActivity.class);
        d.findViewById(R.id.tv_comm_num).performClick();
        assertEquals("101", next(d, GoodsEvaluationActivity.class).getStringExtra("prodId"));
    }

    /**
     * Posts an empty JSON body to the cart info endpoint. It returns prodCount of the first row
     * with this skuId, or 0 when the SKU is not in the cart.
     */
    private static int cartCount(int skuId) throws Exception {
        for (Object o : JSON.parseArray(http("POST", "/p/shopCart/info", token(), "{}")))
            if (((JSONObject) o).getIntValue("skuId") == skuId) return ((JSONObject) o).getIntValue("prodCount");
        return 0;
    }

    @Test
    public void addingToTheWarehouseSpendsACouponUseAndFailsWithoutCouponOrStock() throws Exception {
        // Removing zone 2 from the member's coupons makes the first add fail for lack of uses. If
        // the coupons object is null, it is left as it is.
        synchronized (server) {
            JSONObject coupons = seededMember().getJSONObject("coupons");
            if (coupons != null) coupons.remove("2");
        }
        GoodsDetailActivity d = detail(GoodsDetailActivity.TYPE_WH_GOODS, 401, "2");
        assertEquals(View.GONE, d.findViewById(R.id.btn_add_cart).getVisibility());
        d.findViewById(R.id.btn_add_wh).performClick();
        waitForToast("请先选择规格");
        // the quantity of warehouse goods is fixed
        assertFalse(pickSku(d, "灰色", 0).findViewById(R.id.btn_sku_plus).isEnabled());
        assertEquals("灰色 X1", text(d, R.id.tv_sku_name));

        d.findViewById(R.id.btn_add_wh).performClick();
        // confirmDialog answers the confirmation prompt that comes before every warehouse add.
        confirmDialog("消耗兑换券次数兑换此商品？");
        waitForToast("任选券次数不足，请先购买精选任选区任选券");

        // a bought coupon of the zone gives 2 uses; adding spends one
        assertEquals("支付成功", payByHttp(2, payOrder(2, "49.9", "2")));
        assertEquals(2, couponUses(2));
        // The warehouse list is fetched before the add, so the check below counts exactly one new
        // entry. That entry is last in the list and carries skuId 4012, the grey SKU picked
        // earlier.
        JSONArray wh = JSON.parseArray(http("GET", "/p/productWarehouse/productWarehouseList", token(), null));
        d.findViewById(R.id.btn_add_wh).performClick();
        confirmDialog("消耗兑换券次数兑换此商品？");
        waitForToast("已加入仓库");
        assertEquals(1, couponUses(2));
        JSONArray after = JSON.parseArray(http("GET", "/p/productWarehouse/productWarehouseList", token(), null));
        assertEquals(wh.size() + 1, after.size());
        assertEquals(4012, after.getJSONObject(after.size() - 1).getIntValue("skuId"));

        // sold out since the page was loaded: the restock notice, and the use is kept
        JSONObject sku = goods(401).getJSONArray("skus").getJSONObject(1);
        int stocks = sku.getIntValue("stocks");
        synchronized (server) {
            sku.put("stocks", 0);
        }
        // The finally block restores the stock even when an assertion fails, so later tests see
        // the seeded count.
        try {
            d.findViewById(R.id.btn_add_wh).performClick();
            confirmDialog("消耗兑换券次数兑换此商品？");
            waitForToast("商品已售罄，明日8:00准时开抢！");
            // The use count stays at 1, because a sold-out add does not spend a use.
            assertEquals(1, couponUses(2));
        } finally {
            synchronized (server) {
                sku.put("stocks", stocks);
            }
        }
    }

    // reviews

    @Test
    public void reviewsShowThePositiveRateTheTotalAndArePaged() {
        // Adds 11 reviews under the lock. The first 5 score 5 and the other 6 score 2, and the
        // recTime seconds run from 10 to 20, so each review has its own time.
        JSONArray comments = goods(102).getJSONArray("comments");
        int total, positive = 0;
        synchronized (server) {
            for (int i = 0; i < 11; i++)
                comments.add(JSON.parseObject("{\"nickName\":\"买家" + i + "\",\"score\":" + (i < 5 ? 5 : 2) + ",\"content\":\"评价" + i
                        + "\",\"recTime\":\"2000-01-01 00:00:" + (10 + i) + "\"}"));
            // total and positive are counted over the whole array, seeded reviews included, so the
            // expected rate does not depend on the seed. With only the 11 added reviews, 100.0 * 5
            // / 11 = 45.45, which rounds to 45%.
            total = comments.size();
            for (Object c : comments) if (((JSONObject) c).getFloatValue("score") >= 4) positive++;
        }
        try {
            GoodsEvaluationActivity e = openFromHost(GoodsEvaluationActivity.class, host -> GoodsEvaluationActivity.start(host, "102"));
            RecyclerView list = e.findViewById(R.id.rec_evaluation);
            waitFor(() -> rows(list) == 10);
            // the share of reviews with 4 or 5 stars
            assertEquals(Math.round(100.0 * positive / total) + "%", text(e, R.id.tv_positive_rating));
            assertEquals("(" + total + ")", text(e, R.id.tv_num));
            // Once all total rows are paged in, the last row is the first added review, the one
            // with the earliest recTime.
            scrollForMore(list, total);
            assertEquals("评价0", text(row(list, total - 1), R.id.tv_content));
        } finally {
            synchronized (server) {
                // Cleanup removes the added reviews by their nickname prefix.
                comments.removeIf(c -> ((JSONObject) c).getString("nickName").startsWith("买家"));
            }
        }
    }

    // flash buy

    @Test
    public void flashBuySignUpIsPaidWithTheBalanceAndMarksTheEventSignedUp() {
        FlashBuyActivity list = Robolectric.buildActivity(FlashBuyActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rec_goods);
        waitFor(() -> rows(grid) > 0);
        View card = row(grid, 0);
        assertEquals("智能手环", text(card, R.id.tv_goods_name));
        assertEquals("报名", text(card, R.id.btn_apply));
        int members = flash(1).getJSONArray("takePart").size();
        // The expected sign-up count is the size of flash 1's takePart array.
        assertEquals("人数10/报名人数：" + members, text(card, R.id.tv_num));

        // The list starts the detail screen for a result. The captured intent is replayed below
        // into a real FlushBuyDetailActivity.
        tap(grid, card.findViewById(R.id.btn_apply));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FlushBuyDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("1", open.intent.getStringExtra("goodsId"));
        FlushBuyDetailActivity detail = Robolectric.buildActivity(FlushBuyDetailActivity.class, open.intent).setup().get();
        TextView taken = detail.findViewById(R.id.tv_take_num);
        waitFor(() -> taken.getText().toString().equals("/已报名人数：" + members));
        assertEquals("智能手环 价值：199.0元，9.9元可参加活动", text(detail, R.id.tv_name));
        assertEquals(members, ((RecyclerView) detail.findViewById(R.id.rec_flashbuy_member)).getAdapter().getItemCount());

        double before = balance(MOBILE);
        detail.findViewById(R.id.btn_apply).performClick();
        // A one-element array lets the lambda store the captured intent while waitFor polls.
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (pay[0] = shadowOf(detail).getNextStartedActivityForResult()) != null);
        // busiType 7 is the flash-buy sign-up order type. The next test pays one over HTTP with
        // the same 7.
        assertEquals(7, pay[0].intent.getIntExtra("busiType", 0));
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay[0].intent).setup().get();
        assertEquals("9.9", text(payScreen, R.id.tv_total_price));
        payWithBalance(payScreen, PASSWORD);
        waitFor(payScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payScreen).getResultCode());
        // The balance must drop by the 9.9 fee, compared within 0.001 to absorb double rounding.
        assertEquals(before - 9.9, balance(MOBILE), 0.001);

        // The pay result is handed back to the detail screen by hand. The screen must then show
        // one more sign-up and a disabled "已报名" button.
        shadowOf(detail).receiveResult(pay[0].intent, Activity.RESULT_OK, shadowOf(payScreen).getResultIntent());
        waitFor(() -> taken.getText().toString().equals("/已报名人数：" + (members + 1)));
        TextView apply = detail.findViewById(R.id.btn_apply);
        assertEquals("已报名", apply.getText().toString());
        assertFalse(apply.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Feeding the detail's RESULT_OK back to the list, with no data, must make its first card
        // show "已报名".
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(row(grid, 0), R.id.btn_apply).equals("已报名"));
    }

    @Test
    public void theStatusTabsShowFinishedAndCancelledEventsAndTheLastSignUpDrawsAnEvent() throws Exception {
        // the event needs 2 sign-ups and has 1: the member's makes it full
        assertEquals("支付成功", payByHttp(7, payOrder(7, "19.9", "2")));
        FlashBuyActivity list = Robolectric.buildActivity(FlashBuyActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rec_goods);
        ViewGroup tabs = list.findViewById(R.id.ctt_tabs);
        waitFor(() -> rows(grid) > 0);
        for (int p = 0; p < rows(grid); p++) assertFalse(text(row(grid, p), R.id.tv_goods_name).equals("空气炸锅"));

        tabs.getChildAt(1).performClick();
        waitFor(() -> rows(grid) == 2);
        // Whether the seeded member won is read from the winnerId the server drew, so the icon
        // check holds either way: icon_54 for the winner and icon_55 otherwise.
        boolean won = seededMember().getString("id").equals(flash(2).getString("winnerId"));
        View drawn = row(grid, 0);
        assertEquals("空气炸锅", text(drawn, R.id.tv_goods_name));
        assertEquals("已完成", text(drawn, R.id.btn_apply));
        assertFalse(drawn.findViewById(R.id.btn_apply).isEnabled());
        assertEquals(won ? R.mipmap.icon_54 : R.mipmap.icon_55, shadowOf(((ImageView) drawn.findViewById(R.id.img_reward)).getDrawable()).getCreatedFromResId());

        tabs.getChildAt(2).performClick();
        waitFor(() -> rows(grid) == 1 && text(row(grid, 0), R.id.btn_apply).equals("已取消"));
        assertEquals("加湿器", text(row(grid, 0), R.id.tv_goods_name));
        // the events of a tab left before they came are not added to the newer tab's
        olderAnswerWaits(() -> tabs.getChildAt(1).performClick(), () -> tabs.getChildAt(2).performClick());
        // settle(500) gives the older answer time to arrive before the row count is checked; it
        // must still be 1.
        settle(500);
        assertEquals(1, rows(grid));
    }
}
