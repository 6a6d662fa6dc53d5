/*
 * Builds the mall's home screen: a banner carousel, a scrolling notice line, a list of coupon
 * zones, a walk-challenge card and a flash-buy card, each filled from its own HTTP GET. refreshAll
 * starts the five requests together, both on the first lazy load and on every swipe-to-refresh,
 * and each callback parses its JSON and redraws only its own section. Click handling reads the
 * latest parsed challenge and flash-buy objects, so those buttons act only once their data has
 * arrived. Every callback, success or failure, stops the swipe spinner, so it ends as soon as any
 * one request answers.
 */
package com.nordabex.cloudwhmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import com.xiaweizi.marquee.MarqueeTextView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.activity.BuyGoodsCouponActivity;
import com.nordabex.cloudwhmall.activity.FlashBuyActivity;
import com.nordabex.cloudwhmall.activity.FlushBuyDetailActivity;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.MsgActivity;
import com.nordabex.cloudwhmall.activity.SearchActivity;
import com.nordabex.cloudwhmall.activity.ShareActivity;
import com.nordabex.cloudwhmall.activity.WalkChallengeActivity;
import com.nordabex.cloudwhmall.activity.WebActivity;
import com.nordabex.cloudwhmall.activity.ZoneGoodsActivity;
import com.nordabex.cloudwhmall.adapter.CouponZoneAdapter;
import com.nordabex.cloudwhmall.adapter.FlashBuyMemberAdapter;
import com.nordabex.cloudwhmall.base.LazyLoadFragment;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.FlushBuyInfo;
import com.nordabex.cloudwhmall.model.IndexBanner;
import com.nordabex.cloudwhmall.model.IndexZone;
import com.nordabex.cloudwhmall.model.NoticeItem;
import com.nordabex.cloudwhmall.model.ResNotices;
import com.nordabex.cloudwhmall.model.WalkChallenge;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.nordabex.cloudwhmall.view.FbMemberGridDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends LazyLoadFragment implements View.OnClickListener {
    @BindView(R.id.btn_msg) RelativeLayout btn_msg;
    @BindView(R.id.btn_share) RelativeLayout btn_share;
    @BindView(R.id.ll_search) LinearLayout ll_search;
    @BindView(R.id.xbanner) XBanner mBanner;
    @BindView(R.id.rec_zone) RecyclerView rec_zone;
    @BindView(R.id.tv_agreement_challenge) TextView tv_agreement_challenge;
    @BindView(R.id.tv_challenge_info) TextView tv_challenge_info;
    @BindView(R.id.tv_challenge_issue) TextView tv_challenge_issue;
    @BindView(R.id.tv_challenge_start_time) TextView tv_challenge_start_time;
    @BindView(R.id.tv_challenge_total_price) TextView tv_challenge_total_price;
    @BindView(R.id.tv_flush_buy_goods_content) TextView tv_flush_buy_goods_content;
    @BindView(R.id.tv_flush_buy_goods_join_num) TextView tv_flush_buy_goods_join_num;
    @BindView(R.id.tv_flush_buy_goods_name) TextView tv_flush_buy_goods_name;
    @BindView(R.id.mq_notify) MarqueeTextView mq_notify;
    @BindView(R.id.btn_join_challenge) Button btn_join_challenge;
    @BindView(R.id.btn_join_flushbuy) Button btn_join_flushbuy;
    @BindView(R.id.img_flush_buy) ImageView img_flush_buy;
    @BindView(R.id.btn_more_flashbuy) TextView btn_more_flashbuy;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rec_flashbuy_member) RecyclerView rec_flashbuy_member;
    @BindView(R.id.ll_flush_buy_content) QMUILinearLayout ll_flush_buy_content;
    @BindView(R.id.ll_flush_buy) QMUILinearLayout ll_flush_buy;

    /**
     * Set in onCreateView from getActivity(), then used for every request, adapter, image load and
     * launch; onClick casts it to Activity for the launches that pass a request code.
     */
    private Context context;
    private List<NoticeItem> mNotices;
    private List<IndexZone> zoneLs;
    private LinearLayoutManager zoneLayoutManager;
    private List<IndexBanner> mBannerData;
    private WalkChallenge mWalkChallenge;
    private CouponZoneAdapter mCouponZoneAdapter;
    /**
     * First entry of the last non-empty flash-buy response; an empty response leaves the previous
     * value in place.
     */
    private FlushBuyInfo flushBuyInfo;
    private GridLayoutManager fbMemberManager;
    private FlashBuyMemberAdapter mFlashBuyMemAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Inflating with a null parent means the layout's root attributes are not merged with any
        // container's parameters.
        View view = inflater.inflate(R.layout.fragment_main, null);
        // Bindings must exist before init(), which reads every bound view.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Called by the lazy-loading base class; the first load takes the same path as a
     * pull-to-refresh.
     */
    @Override
    protected void loadData() {
        refreshAll();
    }

    private void init(){
        // The override only affects item views that arrive without their own layout parameters,
        // making them full width and wrap-content high.
        zoneLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_zone.setLayoutManager(zoneLayoutManager);

        // Span count 15 puts up to fifteen member entries on each grid row; the decoration is
        // given the same span count.
        fbMemberManager = new GridLayoutManager(context,15){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_flashbuy_member.setLayoutManager(fbMemberManager);
        rec_flashbuy_member.addItemDecoration(new FbMemberGridDecoration(15, -30));

        // A swipe reruns all five requests, not just the section the user was looking at.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        btn_more_flashbuy.setOnClickListener(this);
        btn_join_flushbuy.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        btn_join_challenge.setOnClickListener(this);
        img_flush_buy.setOnClickListener(this);
        tv_agreement_challenge.setOnClickListener(this);
    }

    /**
     * Dispatches every click listener registered in init(); ids not listed here fall through and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_share:
                ShareActivity.start(context);
                break;
            case R.id.ll_search:
                intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_msg:
                intent = new Intent(context, MsgActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_join_challenge:
                // After any successful challenge response this field is non-null, but its id may
                // be null; in that case the button is disabled by setWalkChallengeInfo and
                // delivers no click.
                if(mWalkChallenge != null){
                    WalkChallengeActivity.start((Activity) context, mWalkChallenge.getId(), MainActivity.CODE_WALK_CHALLENGE);
                }
                break;
            // The button and the product image share one case, so tapping either opens the same
            // detail page for the current flash-buy entry.
            case R.id.btn_join_flushbuy:
            case R.id.img_flush_buy:
                if(flushBuyInfo != null){
                    // The numeric id is turned into a String by concatenation, and the request
                    // code from MainActivity goes with it.
                    FlushBuyDetailActivity.start((Activity) context, "" + flushBuyInfo.getId(), MainActivity.CODE_APPLY_FLUSH_BUY);
                } else {
                    // Shown when no flash-buy response has yet produced an entry.
                    showToast("无闪购会活动");
                }
                break;
            case R.id.btn_more_flashbuy:
                intent = new Intent(context, FlashBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_agreement_challenge:
                WebActivity.start(context, "挑战赛规则", comm.AGREEMENT_TYPE_WALK_CHALLENGE);
                break;
        }
    }

    /**
     * The fresh lists are replaced again as each response lands; the five requests run in no fixed
     * order, and each section redraws on its own schedule.
     */
    private void refreshAll(){
        mBannerData = new ArrayList<>();
        mNotices = new ArrayList<>();
        zoneLs = new ArrayList<>();
        // The adapter is null until the first zones response has built one.
        if(mCouponZoneAdapter != null)
            mCouponZoneAdapter.notifyDataSetChanged();
        getBanners();
        initNotify();
        getZones();
        getWalkChanllengeInfo();
        getFlushBuyData();
    }

    private void getBanners(){
        String url = comm.API_GET_INDEX_BANNER;
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                // A body that fails to parse leaves the carousel showing its previous images.
                mBannerData = FastjsonHelper.deserializeList(result, IndexBanner.class);
                if(mBannerData != null)
                    setBanners();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void OnFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each IndexBanner is wrapped in an anonymous SimpleBannerInfo whose URL getter returns the
     * banner's image URL, since XBanner takes that type. The captured banner variable is fresh per
     * iteration, so each wrapper keeps its own entry.
     */
    private void setBanners(){
        List<SimpleBannerInfo> list = new ArrayList<>();
        for (int i = 0; i < mBannerData.size(); i++) {
            IndexBanner banner = mBannerData.get(i);
            SimpleBannerInfo bannerInfo = new SimpleBannerInfo() { public Object getXBannerUrl() { return banner.getImgUrl(); } };
            list.add(bannerInfo);
        }
        mBanner.setBannerData(R.layout.custom_banner_image, list);
        // XBanner calls loadBanner for each page view built from custom_banner_image; the model is
        // one of the wrappers above, cast back to read its URL for Glide.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                SimpleBannerInfo bannerInfo = (SimpleBannerInfo) model;     //View绑定数据
                ImageView img = (ImageView) view.findViewById(R.id.img);
                GlideUtils.loadImg(context, bannerInfo.getXBannerUrl().toString(), img);
            }
        });
    }

    private void initNotify(){
        Map<String, Object> params = new HashMap<>();
        String url = comm.API_GET_NOTICE_LIST;
        // Asks for the first page of up to 50 notices of type 2.
        params.put("noticeType", 2);
        params.put("current", 1);
        params.put("size", 50);
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                ResNotices resNotices = FastjsonHelper.deserialize(result , ResNotices.class);
                // A body that parses to nothing counts as no notices, like a null records list.
                mNotices = resNotices == null ? null : resNotices.getRecords();
                if(mNotices == null) return;
                // Titles are joined with a run of spaces between them and none at the end; titles
                // "A", "B", "C" give "A", gap, "B", gap, "C".
                String text = "";
                for(int i = 0; i < mNotices.size(); i++){
                    text += mNotices.get(i).getTitle();
                    if(i < mNotices.size() - 1)
                        text += "                    ";
                }
                mq_notify.setText(text);
                // The scroll duration grows linearly with the notice count: 4 notices give 4 ×
                // 3500 = 14000.
                mq_notify.setRndDuration(mNotices.size() * 3500);
                // The marquee is restarted after the text changes, so the new content scrolls from
                // the beginning.
                mq_notify.startScroll();
            }

            @Override
            public void OnFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getZones(){
        HashMap<String, Object> params = new HashMap<>();
        String url = comm.API_GET_INDEX_ZONES;
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The local copy is what the listeners below capture, separate from the field that
                // the next refresh overwrites.
                final List<IndexZone> zones = FastjsonHelper.deserializeList(result , IndexZone.class);
                zoneLs = zones;
                // A new adapter is built on every refresh. The click listeners read the list of
                // the adapter they are set on, so a tap on rows still shown during a refresh works.
                mCouponZoneAdapter = new CouponZoneAdapter(zoneLs,context);
                rec_zone.setAdapter(mCouponZoneAdapter);
                // Position indexes straight into the parsed zone list; the zone id goes to
                // ZoneGoodsActivity as a String.
                mCouponZoneAdapter.setOnMoreClickListener(position -> {
                    ZoneGoodsActivity.start(context, zones.get(position).getTitle(), zones.get(position).getId() + "");
                });
                mCouponZoneAdapter.setOnCouponClickListener(position -> {
                    // The coupon purchase screen receives the zone's price, usable-times count and
                    // id as they came from the server.
                    BuyGoodsCouponActivity.start(context, zones.get(position).getPrice(), zones.get(position).getUsableTimes(), zones.get(position).getId());
                });
                // This listener receives the tapped goods and their zone directly, so no position
                // lookup is needed.
                mCouponZoneAdapter.setOnItemClickListener((goods, zone) -> {
                    GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_WH_GOODS, goods.getProdId()+"", zone.getId()+"");
                });
            }

            @Override
            public void OnFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The user id is read from shared preferences and added to the URL as a query parameter, so
     * the response can say whether this user has joined.
     */
    public void getWalkChanllengeInfo(){
        String url = comm.API_GET_WALK_CHALLENGE_INDEX + "?userId="
                        + SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER_ID);
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                mWalkChallenge = FastjsonHelper.deserialize(result, WalkChallenge.class);
                // An unparseable body is replaced with an empty object whose id is null, which
                // makes setWalkChallengeInfo show the placeholder card.
                if(mWalkChallenge == null)
                    mWalkChallenge = new WalkChallenge();
                setWalkChanllengeInfo();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void OnFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A null id means no active challenge: the card shows fixed placeholder text, a zero total and
     * a disabled join button. Otherwise every field comes from the response, and the button's
     * label and enabled state follow getParticipate().
     */
    private void setWalkChanllengeInfo(){
        if(mWalkChallenge.getId() == null){
            tv_challenge_start_time.setText("未");
            tv_challenge_issue.setText("");
            tv_challenge_total_price.setText("0");
            // The placeholder fills the %s slot with a literal and the count with 0, so the
            // sentence keeps the same shape as the real one.
            tv_challenge_info.setText(String.format("参赛满%s步起分红包，已有%d人报名","XX" , 0));
            btn_join_challenge.setText("立即报名  瓜分红包");
            btn_join_challenge.setEnabled(false);
        } else {
            tv_challenge_start_time.setText(mWalkChallenge.getStartTime());
            tv_challenge_issue.setText(mWalkChallenge.getIssueNumber() + "期红包总奖池");
            tv_challenge_total_price.setText(mWalkChallenge.getTotalBonus()+"");
            // Both values go through %d, so the getters must return integer types, or
            // String.format throws at runtime.
            tv_challenge_info.setText(String.format("参赛满%d步起分红包，已有%d人报名",mWalkChallenge.getMiniStepNumber(),mWalkChallenge.getPersonNumber()));
            // Each branch sets both label and enabled state, so a reused view never keeps the
            // state from a previous response.
            if(mWalkChallenge.getParticipate()){
                btn_join_challenge.setText("已报名");
                btn_join_challenge.setEnabled(false);
            } else {
                btn_join_challenge.setText("立即报名  瓜分红包");
                btn_join_challenge.setEnabled(true);
            }
        }
    }

    /*
     * 查询首页闪购会活动，显示返回的第一条
     * */
    public void getFlushBuyData(){
        // Like the challenge request, the user id goes into the query string; the params map stays
        // empty.
        String userId = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER_ID);
        Map<String, Object> params = new HashMap<>();
        String url = comm.API_GET_INDEX_FLASH_BUY_INFO + "/mobile" + "?userId=" + userId;
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<FlushBuyInfo> groupData = FastjsonHelper.deserializeList(result , FlushBuyInfo.class);
                // Nothing is redrawn on an empty list, so the card keeps whatever the last
                // non-empty response put there.
                if(groupData == null || groupData.size() == 0)
                    return;
                flushBuyInfo = groupData.get(0);
                showFlushView();
            }

            @Override
            public void OnFailure(int errorNo, String strMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                showToast(strMsg);
            }
        });
    }

    /**
     * Reveals the flash-buy content block, then fills it from the current entry: product image,
     * name, a line built from the participant threshold and deadline, the sign-up count, and a new
     * member grid adapter.
     */
    private void showFlushView(){
        if(flushBuyInfo != null){
            ll_flush_buy_content.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImg(context, flushBuyInfo.getProductMain(), img_flush_buy);
        tv_flush_buy_goods_name.setText(flushBuyInfo.getProductName());
        // With a threshold of 100 and a deadline value D, the text reads "满100报名开奖，报名时间截止D".
        tv_flush_buy_goods_content.setText("满" + flushBuyInfo.getParticipateNumber() + "报名开奖，报名时间截止" + flushBuyInfo.getExpirationDate());
        tv_flush_buy_goods_join_num.setText("已报名人数：" + flushBuyInfo.getTakePartNum());

        // A new adapter is built on every call, so the grid always shows the participant list from
        // the latest response.
        mFlashBuyMemAdapter = new FlashBuyMemberAdapter(flushBuyInfo.getFastBuyTakePartInfoList(), context);
        rec_flashbuy_member.setAdapter(mFlashBuyMemAdapter);

        // The label and enabled state follow the user's sign-up flag, so a user who has signed up
        // cannot tap again.
        if(flushBuyInfo.getSignUp()){
            btn_join_flushbuy.setText("已报名");
            btn_join_flushbuy.setEnabled(false);
        } else {
            btn_join_flushbuy.setText("点击报名");
            btn_join_flushbuy.setEnabled(true);
        }
    }

    /**
     * Carousel auto-play runs only while the fragment is visible and resumes each time it comes
     * back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBanner.startAutoPlay();
    }

    /**
     * Stopping in onStop rather than onPause keeps the carousel moving while the screen is partly
     * covered.
     */
    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Returns false to the lazy-loading base class; from then on, refreshes in this code come from
     * swipe-to-refresh.
     */
    @Override
    protected boolean isNeedReload() {
        return false;
    }
}
