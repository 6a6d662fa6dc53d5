/*
 * Drives the Mine tab and the screens it leads to under Robolectric, against the server object the
 * base class provides. Six of the eight tests start from a member created for that test. Each test
 * logs in, builds or opens an activity, and waits with waitFor for asynchronous loads. It then
 * clicks views and checks texts, toasts, clipboard contents, files written to disk and the
 * activities started next. inviterWithTwoInvitees is the shared setup for the invite tests, and it
 * leaves the paying invitee logged in, so callers log in as the inviter again. Writes to server
 * member records are made while holding the server's lock.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordabex.cloudwhmall.activity.AboutUsActivity;
import com.nordabex.cloudwhmall.activity.AddressSelectActivity;
import com.nordabex.cloudwhmall.activity.CartActivity;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.MyFreightCouponActivity;
import com.nordabex.cloudwhmall.activity.MyGoodsCouponsActivity;
import com.nordabex.cloudwhmall.activity.MyWalkChallengesActivity;
import com.nordabex.cloudwhmall.activity.MyWalletActivity;
import com.nordabex.cloudwhmall.activity.OpenStep2FreightServiceActivity;
import com.nordabex.cloudwhmall.activity.OrderActivity;
import com.nordabex.cloudwhmall.activity.RechargeActivity;
import com.nordabex.cloudwhmall.activity.RewardOnTheWayActivity;
import com.nordabex.cloudwhmall.activity.ShareActivity;
import com.nordabex.cloudwhmall.activity.SharePostersActivity;
import com.nordabex.cloudwhmall.activity.UserInfoActivity;
import com.nordabex.cloudwhmall.activity.WebActivity;
import com.nordabex.cloudwhmall.activity.WithdrawalBindActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The Mine tab, invite friends, posters, rewards on the way and about us, each for a fresh member of the stand-in. */
public class MineJobsTest extends MallTestBase {
    /**
     * Set before each test in grant(), and used for the permission shadow, the clipboard service,
     * preference reads and the activity started from a dialog.
     */
    private Application app;

    /** A new member with two invitees, the first of whom has paid (the step service, from his balance); returns {inviter, unpaid invitee}. */
    static String[] inviterWithTwoInvitees() throws Exception {
        // The inviter registers without a referral code. Its recommendCode, read back from the
        // server record, is passed when creating both invitees, which ties them to the inviter.
        String inviter = newMember(null), code = server.getMember(inviter).getString("recommendCode");
        String paid = newMember(code), unpaid = newMember(code);
        synchronized (server) {
            // 9.9 is the same amount as the busiType 5 order created below, so the balance payment
            // has exactly enough to go through.
            server.getMember(paid).put("balance", 9.9);
        }
        // The payment is made by the paid invitee. Afterwards that invitee is the logged-in user,
        // not the inviter, which is why every caller calls loginAs for the inviter itself.
        loginAs(paid, PASSWORD);
        assertEquals("支付成功", payByHttp(5, payOrder(5, "9.9", "1")));
        // The paid invitee is not returned, because only the unpaid one appears in the
        // rewards-on-the-way list.
        return new String[]{inviter, unpaid};
    }

    /**
     * Runs before each test. It calls noLeftoverLoginDialog first, then grants the call and
     * storage permissions so that call and save actions can proceed. The WeChat code test later
     * denies CALL_PHONE itself to reach the refused path.
     */
    @Before
    public void grant() throws Exception {
        noLeftoverLoginDialog();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void mineTabShowsTheMemberAndOpensEachEntry() throws Exception {
        String mobile = newMember(null);
        loginAs(mobile, PASSWORD);
        MainActivity main = openMineTab();
        // The header starts with the not-logged-in label and is filled only once the user info has
        // loaded, so the test waits for the label to change before asserting.
        waitFor(() -> !"未登录".equals(text(main, R.id.tv_user_name)));
        // The mobile is masked to its first three and last four digits, so 13612345678 would be
        // expected as 136****5678. The literal 136 means this relies on newMember handing out
        // numbers that start with 136.
        assertEquals("136****" + mobile.substring(7), text(main, R.id.tv_user_name));
        assertEquals("ID:" + server.getMember(mobile).getString("id"), text(main, R.id.tv_user_id));
        // A fresh member has a zero balance, shown with two decimals, and no steps recorded for
        // today.
        assertEquals("￥0.00", text(main, R.id.tv_balance));
        assertEquals("今天还未运动", text(main, R.id.tv_step_num));

        // Each pair is a clickable view id and the activity class its click must start. Four
        // entries lead to OrderActivity and two lead to ShareActivity.
        Object[][] entries = {{R.id.ll_shop_cart, CartActivity.class}, {R.id.btn_more_order, OrderActivity.class},
                {R.id.ll_order_to_freight, OrderActivity.class}, {R.id.ll_order_to_receive, OrderActivity.class},
                {R.id.ll_order_finish, OrderActivity.class}, {R.id.ll_address, AddressSelectActivity.class},
                {R.id.btn_receive_freight, OpenStep2FreightServiceActivity.class}, {R.id.ll_userinfo, UserInfoActivity.class},
                {R.id.ll_freight_coupons, MyFreightCouponActivity.class}, {R.id.ll_my_goods_coupons, MyGoodsCouponsActivity.class},
                {R.id.ll_share, ShareActivity.class}, {R.id.btn_share, ShareActivity.class},
                {R.id.ll_my_wallet, MyWalletActivity.class}, {R.id.ll_walk_challenge, MyWalkChallengesActivity.class},
                {R.id.ll_recharge, RechargeActivity.class}, {R.id.ll_bind_pay, WithdrawalBindActivity.class},
                {R.id.ll_about_us, AboutUsActivity.class}};
        // All entries are clicked on the same MainActivity instance. next is called right after
        // each click and before the following one, so each started screen is checked against its
        // own entry.
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            next(main, (Class<?>) e[1]);
        }
    }

    /** The header is redrawn through the observer on each visit of the tab and on logout. */
    @Test
    public void headerFollowsTheUserOnEachVisitAndLogout() throws Exception {
        String mobile = newMember(null);
        loginAs(mobile, PASSWORD);
        MainActivity main = openMineTab();
        waitFor(() -> !"未登录".equals(text(main, R.id.tv_user_name)));
        // another client renames the member; the next visit of the tab shows it
        http("PUT", "/p/user/setUserInfo", SharedPreferenceUtils.getParam(app, SharedPreferenceUtils.ACCESS_TOKEN), "{\"nickName\":\"走路达人\"}");
        // Leaving for tab 0 and coming back to tab 3, the Mine tab, is the visit that makes the
        // header show the new name.
        tab(main, 0);
        tab(main, 3);
        waitFor(() -> "走路达人".equals(text(main, R.id.tv_user_name)));

        // Logout asks for confirmation. After it is confirmed, the header falls back to the
        // not-logged-in label with no wait, and the stored access token is emptied.
        main.findViewById(R.id.ll_logout).performClick();
        clickDialogAction("确定");
        assertEquals("未登录", text(main, R.id.tv_user_name));
        assertEquals("", SharedPreferenceUtils.getParam(app, SharedPreferenceUtils.ACCESS_TOKEN));
    }

    @Test
    public void inviteFriendsShowsCountsAndCopiesLinkAndCode() throws Exception {
        // Index 0 is the inviter. The expected counts of 2 and 1 below match the two invitees and
        // the one of them who paid.
        String mobile = inviterWithTwoInvitees()[0];
        String code = server.getMember(mobile).getString("recommendCode");
        loginAs(mobile, PASSWORD);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The counts arrive asynchronously, so the test waits on the first one. Once it shows 2,
        // the other fields are read as loaded.
        waitFor(() -> "2".equals(text(share, R.id.tv_num1)));
        assertEquals("1", text(share, R.id.tv_num2));
        // Both price fields show 5.00 with two decimals, while the rewards list in the next test
        // shows the same reward as 5.0.
        assertEquals("5.00", text(share, R.id.tv_price1));
        assertEquals("5.00", text(share, R.id.tv_price2));
        String link = text(share, R.id.tv_recommend_link);
        // The link is the server's base URL plus the H5 register page, with the member's code as
        // the recommendCode query parameter.
        assertEquals(server.getBaseUrl() + "/h5/register.html?recommendCode=" + code, link);
        assertEquals(code, text(share, R.id.tv_recommend_code));

        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        share.findViewById(R.id.btn_copy_link).performClick();
        // The link is copied as a URI clip item and is read back with getUri. The code copied next
        // is a text item and is read with getText.
        assertEquals(link, cm.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("已复制", toast());
        share.findViewById(R.id.btn_copy_code).performClick();
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The top bar's right view opens a WebActivity, whose web view must have last loaded the
        // rookie list address defined in comm.
        share.findViewById(R.id.qmui_topbar_right_view).performClick();
        WebActivity web = open(WebActivity.class, next(share, WebActivity.class));
        assertEquals(comm.API_H5_ROOKIE_LIST, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The same ShareActivity instance is still used after it started the web screen, and its
        // poster button must start SharePostersActivity.
        share.findViewById(R.id.btn_poster).performClick();
        next(share, SharePostersActivity.class);
    }

    @Test
    public void rewardsOnTheWayListTheInviteesWhoHaveNotPaid() throws Exception {
        // members[0] is the inviter and members[1] is the invitee who never paid.
        String[] members = inviterWithTwoInvitees();
        loginAs(members[0], PASSWORD);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.ll_reward_ontheway).performClick();
        RewardOnTheWayActivity rewards = open(RewardOnTheWayActivity.class, next(share, RewardOnTheWayActivity.class));
        RecyclerView list = rewards.findViewById(R.id.rec_records);
        // Rows are bound only after the list request returns. Waiting for a first child that has a
        // tv_mobile view avoids reading an empty or unbound list.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_mobile) != null);
        // There is a single row, because the paying invitee is left out. The remaining unpaid
        // invitee shows a reward of 5.0 marked as in progress.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("136****" + members[1].substring(7), ((TextView) row.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("5.0", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Returns true only when the card at that adapter position is laid out and its ImageView holds
     * a BitmapDrawable. It returns false for positions with no view holder, which covers cards
     * that are not laid out.
     */
    private static boolean posterShown(RecyclerView cards, int position) {
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(position);
        return card != null && ((ImageView) card.itemView.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void centredPosterIsSavedAsJpegAndSharedToWechat() throws Exception {
        loginAs(newMember(null), PASSWORD);
        SharePostersActivity posters = Robolectric.buildActivity(SharePostersActivity.class).setup().get();
        RecyclerView cards = posters.findViewById(R.id.recyclerView);
        // The test waits for the adapter and for the images of the first two cards, and does not
        // wait on the third card.
        waitFor(() -> cards.getAdapter() != null && posterShown(cards, 0) && posterShown(cards, 1));
        assertEquals(3, cards.getAdapter().getItemCount());
        // the user swipes the second poster into the centre
        View first = cards.findViewHolderForAdapterPosition(0).itemView, second = cards.findViewHolderForAdapterPosition(1).itemView;
        // Scrolling by the horizontal distance between the first two cards brings the second card
        // to where the first one was, and the save below must take this centred poster.
        cards.scrollBy(second.getLeft() - first.getLeft(), 0);

        // The file names already in the directory are recorded first, so the one file this save
        // adds can be told apart from posters left by earlier runs.
        File dir = new File(comm.BASE_DIR + "posters");
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : Collections.emptyList();
        posters.findViewById(R.id.btn_share).performClick();
        // The share menu is found through the activity's decor view. In it, ll_item3 leads to the
        // save toast and ll_item1 to the WeChat message.
        posters.getWindow().getDecorView().findViewById(R.id.ll_item3).performClick();
        assertEquals("保存成功", toast());
        File[] saved = dir.listFiles((d, name) -> !before.contains(name));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // a JPEG in the second poster's colour (2E9AFE)
        int rgb = ImageIO.read(saved[0]).getRGB(10, 200);
        // Channels are taken by shifting: rgb >> 16 & 255 is red, rgb >> 8 & 255 is green and rgb
        // & 255 is blue. Each must differ by less than 8 from 0x2E, 0x9A and 0xFE, which allows
        // for JPEG loss. The hex string is the failure message.
        assertTrue(Integer.toHexString(rgb), Math.abs((rgb >> 16 & 255) - 0x2E) < 8 && Math.abs((rgb >> 8 & 255) - 0x9A) < 8
                && Math.abs((rgb & 255) - 0xFE) < 8);

        // WeChat is not installed on this device: the share says so
        posters.findViewById(R.id.btn_share).performClick();
        posters.getWindow().getDecorView().findViewById(R.id.ll_item1).performClick();
        assertEquals("您还未安装微信客户端，无法分享", toast());
    }

    @Test
    public void postersWithoutLoginAskToLogIn() {
        // MainActivity is set up with nobody logged in. SharePostersActivity then shows the login
        // dialog instead of loading posters, so its list never gets an adapter.
        Robolectric.buildActivity(MainActivity.class).setup();
        SharePostersActivity posters = Robolectric.buildActivity(SharePostersActivity.class).setup().get();
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未登录，请前去登录") != null);
        assertNull(((RecyclerView) posters.findViewById(R.id.recyclerView)).getAdapter());
        clickDialogAction("确定");
        // Confirming the dialog starts LoginActivity, which is read from the application's shadow
        // rather than from the activity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsFromTheMineTabCallsCustomerService() throws Exception {
        loginAs(newMember(null), PASSWORD);
        MainActivity main = openMineTab();
        main.findViewById(R.id.ll_about_us).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(main, AboutUsActivity.class));
        assertEquals("云仓商城", text(about, R.id.tv_app_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));

        // The call row opens a dialog that shows the service number. That dialog's own ll_call
        // row, found through the number's parent, places the call.
        about.findViewById(R.id.ll_call).performClick();
        View number = about.getWindow().getDecorView().findViewById(R.id.tv_number);
        assertEquals("4000000000", ((TextView) number).getText().toString());
        ((View) number.getParent()).findViewById(R.id.ll_call).performClick();
        // Because CALL_PHONE was granted in grant(), the click starts an ACTION_CALL intent whose
        // tel: URI carries the number the dialog showed.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void wechatCodeIsSavedAndACallNeedsThePermission() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        File dir = new File(comm.BASE_DIR + "imgs");
        // Counting the files beforehand lets the test expect exactly one more file, whatever
        // earlier runs left in the imgs directory.
        int before = dir.exists() ? dir.list().length : 0;
        // The WeChat row opens a dialog, and that dialog's ll_save button writes the image and
        // shows the save toast.
        about.findViewById(R.id.ll_wechat).performClick();
        about.getWindow().getDecorView().findViewById(R.id.ll_save).performClick();
        assertEquals("保存成功", toast());
        assertEquals(before + 1, dir.list().length);

        // With CALL_PHONE denied, a new AboutUsActivity is built, and the same two clicks must
        // start no activity.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_call).performClick();
        View number = about.getWindow().getDecorView().findViewById(R.id.tv_number);
        ((View) number.getParent()).findViewById(R.id.ll_call).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
