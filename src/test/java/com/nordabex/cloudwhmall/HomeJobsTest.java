/*
 * Drives the home tab and the screens it opens under Robolectric against the test server's data:
 * the feed in MainActivity, messages, search with history, a zone's goods and the purchase of a
 * zone coupon. Each test logs in, opens a screen, waits for its asynchronous lists to fill, then
 * checks rows against seeded records and the extras of the intents each tap records. The feed test
 * adds a notice under the server lock and removes it after the refresh. The search test resets the
 * stored history first, so its expected history holds.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.BuyGoodsCouponActivity;
import com.nordabex.cloudwhmall.activity.FlashBuyActivity;
import com.nordabex.cloudwhmall.activity.FlushBuyDetailActivity;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.MsgActivity;
import com.nordabex.cloudwhmall.activity.MsgDetailActivity;
import com.nordabex.cloudwhmall.activity.SearchActivity;
import com.nordabex.cloudwhmall.activity.ShareActivity;
import com.nordabex.cloudwhmall.activity.WalkChallengeActivity;
import com.nordabex.cloudwhmall.activity.WebActivity;
import com.nordabex.cloudwhmall.activity.ZoneGoodsActivity;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** Home tab jobs: the feed, messages, search with history, a zone's goods, buying a zone's goods coupon. */
public class HomeJobsTest extends MallTestBase {

    @Before
    public void login() throws Exception {
        loginAs(MOBILE, PASSWORD);
    }

    // home feed

    @Test
    public void homeFeedShowsItsCardsReloadsAndEachTapOpensItsScreen() throws Exception {
        // A fresh member is used so that the challenge card's join button is enabled for someone
        // who has not joined.
        newLoggedInMember();
        bindStepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView zones = main.findViewById(R.id.rec_zone);
        waitFor(() -> rows(zones) == 2);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.xbanner)).getChildAt(0);
        // The banner adapter fills asynchronously, so its count of 3 is polled rather than
        // asserted at once.
        waitFor(() -> banner.getAdapter().getCount() == 3);
        TextView marquee = main.findViewById(R.id.mq_notify);
        waitFor(() -> marquee.getText().toString().contains("每日8:00任选区补货"));
        assertTrue(marquee.getText().toString().contains("步数可兑换运费券"));
        TextView flashName = main.findViewById(R.id.tv_flush_buy_goods_name);
        waitFor(() -> flashName.getText().toString().equals("智能手环"));
        int members;
        synchronized (server) {
            // The flash card shows the first flashBuys entry. Its takePart size, read under the
            // lock, is the expected joined count.
            members = server.getData().getJSONArray("flashBuys").getJSONObject(0).getJSONArray("takePart").size();
        }
        assertEquals("已报名人数：" + members, text(main, R.id.tv_flush_buy_goods_join_num));
        assertEquals(members, ((RecyclerView) main.findViewById(R.id.rec_flashbuy_member)).getAdapter().getItemCount());
        TextView challenge = main.findViewById(R.id.tv_challenge_issue);
        waitFor(() -> challenge.getText().toString().endsWith("期红包总奖池"));

        View zone = row(zones, 0);
        assertEquals("新人任选区", text(zone, R.id.tv_title));
        RecyclerView cells = zone.findViewById(R.id.rec_goods);
        assertEquals(8, cells.getAdapter().getItemCount());
        assertEquals("纯棉毛巾", text(row(cells, 0), R.id.tv_goods_name));

        // pull to refresh shows what the server has now
        synchronized (server) {
            // A notice with a far-future publishTime is added, so after the refresh the marquee
            // must start with it.
            server.getData().getJSONArray("notices").add(JSON.parseObject(
                    "{\"id\":99,\"noticeType\":2,\"title\":\"新公告\",\"content\":\"\",\"publishTime\":\"2999-01-01 00:00:00\"}"));
        }
        pullToRefresh(main.findViewById(R.id.swipeLayout));
        // the zone rows still shown while the zones reload keep one spacing and open their zone
        zones.measure(View.MeasureSpec.makeMeasureSpec(zones.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(zones.getHeight(), View.MeasureSpec.EXACTLY));
        zones.layout(zones.getLeft(), zones.getTop(), zones.getRight(), zones.getBottom());
        assertEquals(1, cells.getItemDecorationCount());
        zone.findViewById(R.id.tv_more).performClick();
        assertEquals("1", next(main, ZoneGoodsActivity.class).getStringExtra("zoneId"));
        waitFor(() -> marquee.getText().toString().startsWith("新公告"));
        synchronized (server) {
            // The notice is removed by id so other tests see the seeded notices.
            server.getData().getJSONArray("notices").removeIf(o -> ((JSONObject) o).getIntValue("id") == 99);
        }

        main.findViewById(R.id.ll_search).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.btn_msg).performClick();
        next(main, MsgActivity.class);
        main.findViewById(R.id.btn_share).performClick();
        next(main, ShareActivity.class);
        main.findViewById(R.id.btn_more_flashbuy).performClick();
        next(main, FlashBuyActivity.class);
        main.findViewById(R.id.tv_agreement_challenge).performClick();
        // The challenge agreement link opens WebActivity with type 2.
        assertEquals(2, next(main, WebActivity.class).getIntExtra("type", 0));
        // the challenge card signs up a member who has not joined
        View join = main.findViewById(R.id.btn_join_challenge);
        assertTrue(join.isEnabled());
        join.performClick();
        // The challengeId extra must equal the id returned by /indexChallenge, fetched without a
        // token.
        assertEquals(JSON.parseObject(http("GET", "/indexChallenge", null, null)).getLongValue("id"),
                next(main, WalkChallengeActivity.class).getLongExtra("challengeId", 0));

        row(zones, 0).findViewById(R.id.tv_more).performClick();
        Intent i = next(main, ZoneGoodsActivity.class);
        assertEquals("1", i.getStringExtra("zoneId"));
        assertEquals("新人任选区", i.getStringExtra("zoneName"));
        row(zones, 0).findViewById(R.id.btn_select).performClick();
        i = next(main, BuyGoodsCouponActivity.class);
        // The select button passes price, use count and zone as double, int and long extras: 19.9,
        // 3 and 1 for zone 1.
        assertEquals(19.9, i.getDoubleExtra("tradeAmount", 0), 0.001);
        assertEquals(3, i.getIntExtra("useableTime", 0));
        assertEquals(1L, i.getLongExtra("zoneId", 0));
        row(row(zones, 0).findViewById(R.id.rec_goods), 0).performClick();
        i = next(main, GoodsDetailActivity.class);
        // Zone cells open goods as warehouse goods with their zone id, unlike mall goods, which
        // pass an empty zone.
        assertEquals(GoodsDetailActivity.TYPE_WH_GOODS, i.getIntExtra("type", -1));
        assertEquals("301", i.getStringExtra("goodsId"));
        assertEquals("1", i.getStringExtra("zoneId"));
        main.findViewById(R.id.btn_join_flushbuy).performClick();
        i = next(main, FlushBuyDetailActivity.class);
        assertEquals("1", i.getStringExtra("goodsId"));
    }

    // messages

    @Test
    public void messagesArePagedNewestFirstAndOpenTheirDetail() {
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class).setup().get();
        RecyclerView list = msgs.findViewById(R.id.rec_msg);
        // There are 12 notices. The first page holds 10, newest first, so row 0 is notice 12, and
        // after paging row 11 is notice 1.
        waitFor(() -> rows(list) == 10);
        assertEquals("系统消息12：客服服务时间调整", text(row(list, 0), R.id.tv_title));
        String published;
        synchronized (server) {
            // The expected time is notice 12's seeded publishTime, and both the row and the detail
            // must show it unchanged.
            published = server.getData().getJSONArray("notices").stream().map(o -> (JSONObject) o)
                    .filter(o -> o.getIntValue("id") == 12).findFirst().get().getString("publishTime");
        }
        assertEquals(published, text(row(list, 0), R.id.tv_time));
        scrollForMore(list, 12);
        assertEquals("系统消息1：欢迎加入云仓商城", text(row(list, 11), R.id.tv_title));

        row(list, 0).performClick();
        Intent i = next(msgs, MsgDetailActivity.class);
        // The message id is passed as a string extra.
        assertEquals("12", i.getStringExtra("msgId"));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, i).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("系统消息12：客服服务时间调整"));
        assertEquals(published, text(detail, R.id.tv_time));
        WebView web = detail.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>客服服务时间调整</p>"));
    }

    // search with history

    private static void search(SearchActivity s, String term) {
        ((EditText) s.findViewById(R.id.zsv_edit)).setText(term);
        s.findViewById(R.id.zsv_search).performClick();
    }

    @Test
    public void searchShowsResultsKeepsEachTermOnceAndATagSearchesAgain() {
        // The stored history is reset so terms left by earlier runs cannot change the expected
        // history.
        SharedPreferenceUtils.setParam(App.getInstance(), SharedPreferenceUtils.SEARCH_HISTORY, "");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = s.findViewById(R.id.rec_search_info);
        RecyclerView tags = s.findViewById(R.id.rec_history);
        search(s, "苹果");
        waitFor(() -> rows(results) == 1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_search_info).getVisibility());
        assertEquals("红富士苹果", text(row(results, 0), R.id.tv_goods_name));
        search(s, "牙");
        waitFor(() -> rows(results) == 3);
        // Searching the first term again must not add a second entry. The stored JSON array keeps
        // each term once, in the order it was first searched.
        search(s, "苹果");
        waitFor(() -> rows(results) == 1);
        assertEquals("[\"苹果\",\"牙\"]", SharedPreferenceUtils.getParam(App.getInstance(), SharedPreferenceUtils.SEARCH_HISTORY));

        // clearing the box shows the history tags; a tag searches its term again
        ((EditText) s.findViewById(R.id.zsv_edit)).setText("");
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_history).getVisibility());
        // The history tags fill after the box is emptied, so their count is polled.
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
        assertEquals("牙", text(row(tags, 1), R.id.tv_history));
        // Tapping tag 1 puts its term back into the box and runs the search, giving the 3 results
        // seen before.
        row(tags, 1).performClick();
        waitFor(() -> rows(results) == 3);
        assertEquals("牙", text(s, R.id.zsv_edit));

        // the bin clears the history
        ((EditText) s.findViewById(R.id.zsv_edit)).setText("");
        s.findViewById(R.id.img_delete_history).performClick();
        // The bin empties the tags at once, with no wait needed.
        assertEquals(0, tags.getAdapter().getItemCount());
    }

    @Test
    public void anEmptySearchTermIsRefused() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A term made only of spaces is refused: after 300 ms no results show and the history
        // stays visible.
        search(s, "   ");
        settle(300);
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_info).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_history).getVisibility());
    }

    // a zone's goods

    @Test
    public void zoneGoodsArePagedAndACellOpensTheWarehouseGoods() {
        ZoneGoodsActivity z = openFromHost(ZoneGoodsActivity.class, host -> ZoneGoodsActivity.start(host, "新人任选区", "1"));
        RecyclerView grid = z.findViewById(R.id.rec_goods);
        waitFor(() -> rows(grid) == 10);
        assertEquals("纯棉毛巾", text(row(grid, 0), R.id.tv_goods_name));
        // Zone 1 holds 12 goods, 10 on the first page and 2 after paging. Its last cell, row 11,
        // is goods 312.
        scrollForMore(grid, 12);
        row(grid, 11).findViewById(R.id.btn_wh).performClick();
        Intent i = next(z, GoodsDetailActivity.class);
        assertEquals(GoodsDetailActivity.TYPE_WH_GOODS, i.getIntExtra("type", -1));
        assertEquals("312", i.getStringExtra("goodsId"));
        assertEquals("1", i.getStringExtra("zoneId"));
    }

    @Test
    public void zoneSortsBySalesAndByPrice() {
        ZoneGoodsActivity z = openFromHost(ZoneGoodsActivity.class, host -> ZoneGoodsActivity.start(host, "精选任选区", "2"));
        RecyclerView grid = z.findViewById(R.id.rec_goods);
        waitFor(() -> rows(grid) == 4);
        assertEquals("电热水壶", text(row(grid, 0), R.id.tv_goods_name));
        ViewGroup tabs = z.findViewById(R.id.ctt_tabs);
        // the default order is by neither sales nor price: each tab reloads in its own order
        tabs.getChildAt(1).performClick();
        // Tab 1 must order rows by sold count from high to low (direction -1), and tab 2 by price
        // from low to high (direction 1).
        waitFor(() -> sorted(grid, R.id.tv_num, -1));
        tabs.getChildAt(2).performClick();
        waitFor(() -> sorted(grid, R.id.tv_goods_price, 1));
        // the answer of a tab left before it came is not added to the newer tab's goods
        olderAnswerWaits(() -> tabs.getChildAt(1).performClick(), () -> tabs.getChildAt(2).performClick());
        settle(500);
        // After the late answer lands, the grid still has 4 rows, not 8, and still runs by price.
        assertEquals(4, rows(grid));
        assertTrue(sorted(grid, R.id.tv_goods_price, 1));
    }

    /** Whether the rows' numbers (sold count or price) run in the given direction. */
    private static boolean sorted(RecyclerView grid, int id, int direction) {
        // Compares each row with the one above it, and direction flips the sign. For example,
        // prices 9.9, 19.9, 19.9 with direction 1 compare to 1 and then 0; neither is negative, so
        // the result is true. A list of 0 or 1 rows counts as sorted.
        for (int p = 1; p < rows(grid); p++)
            if (direction * Double.compare(number(row(grid, p), id), number(row(grid, p - 1), id)) < 0) return false;
        return true;
    }

    private static double number(View cell, int id) {
        // Keeps the first run of digits and dots after any leading non-digits, so "￥19.9" gives
        // 19.9. If the text has no digit, the text stays unchanged and parseDouble throws
        // NumberFormatException.
        return Double.parseDouble(text(cell, id).replaceAll("^\\D*([\\d.]+).*", "$1"));
    }

    // buy a zone's goods coupon

    @Test
    public void buyingAZoneCouponWithTheBalanceGivesItsUses() throws Exception {
        double before = balance(MOBILE);
        int uses = couponUses(1);
        BuyGoodsCouponActivity buy = openFromHost(BuyGoodsCouponActivity.class, host -> BuyGoodsCouponActivity.start(host, 19.9, 3, 1L));
        // The screen is started with price 19.9, 3 uses and zone 1, and it shows the amount with
        // two decimals.
        assertEquals("19.90", text(buy, R.id.tv_amount));
        assertEquals("3", text(buy, R.id.tv_user_count));
        loaded();
        // After loaded(), the last payOrders entry is taken as the order this screen created;
        // reduce keeps the last element. It must be busiType 2 with zone 1 as its buyTypeID.
        JSONObject order = (JSONObject) server.getData().getJSONArray("payOrders").stream().reduce((a, b) -> b).get();
        assertEquals(2, order.getIntValue("busiType"));
        assertEquals("1", order.getString("buyTypeID"));
        payWithBalance(buy, PASSWORD);
        waitForToast("支付成功");
        assertTrue(buy.isFinishing());
        // order is the server's own record, so its status is seen changing to 1 after payment.
        assertEquals(1, order.getIntValue("status"));
        assertEquals(before - 19.9, balance(MOBILE), 0.001);
        // Buying adds the zone's 3 uses to whatever the member already held, both in couponUses
        // and in the coupon list's buyTotalTimes.
        assertEquals(uses + 3, couponUses(1));
        JSONObject mine = JSON.parseArray(http("GET", "/p/buyCoupon/buyCouponList", token(), null)).stream()
                .map(o -> (JSONObject) o).filter(o -> o.getIntValue("id") == 1).findFirst().get();
        assertEquals("新人任选区", mine.getString("title"));
        assertEquals(uses + 3, mine.getIntValue("buyTotalTimes"));
    }
}
