/*
 * Screen for signing up to a walk challenge. It loads the challenge by the id passed in the
 * intent, shows tomorrow's date with the challenge time span, lists the price grades in a
 * two-column grid, and turns the chosen grade into a payment order. onCreate binds the views, then
 * init sends the challenge request. The response fills mWalkChallenge and mData, which the
 * grade-select listener and the pay button both read. To pay, the screen first posts an order
 * request, then passes the response to the inherited setOrderCode and Pay.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.WalkChanllengeGradeAdapter;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.WalkChallenge;
import com.nordabex.cloudwhmall.model.WalkChallengeGrade;
import com.nordabex.cloudwhmall.utils.BasePayActivity;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 走路挑战赛，报名
 */

public class WalkChallengeActivity extends BasePayActivity {

    private Context context;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.view_pay)
    View view_pay;

    @BindView(R.id.btn_pay)
    Button btn_pay;

    @BindView(R.id.tv_challenge_start_time)
    TextView tv_challenge_start_time;//开始时间
    @BindView(R.id.tv_challenge_issue)
    TextView tv_challenge_issue;//期数

    @BindView(R.id.rec_grade)
    RecyclerView rec_grade;//档位

    @BindView(R.id.tv_actual_price)
    TextView tv_actual_price;//实际支付价格

    @BindView(R.id.tv_agreement_challenge)
    TextView tv_agreement_challenge;//挑战赛协议规则


    private GridLayoutManager gridLayoutManager;

    private WalkChallenge mWalkChallenge;
    private List<WalkChallengeGrade> mData;
    private WalkChanllengeGradeAdapter mAdapter;

    /**
     * Read from the intent extra "challengeId", giving 0 when the extra is absent; it forms the
     * last path segment of the info request URL.
     */
    private long challengeId;//挑战赛的id

    /**
     * Opened for a result, so the caller's onActivityResult receives requestCode when this screen
     * finishes.
     */
    public static void start(Activity context, long challengeId, int requestCode) {
        Intent intent = new Intent(context, WalkChallengeActivity.class);
        intent.putExtra("challengeId", challengeId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_challenge);
        // Binding must follow setContentView and come before initTopbar and init, which use the
        // bound fields.
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("走路挑战赛")
                .setTextColor(Color.WHITE);
        mTopbar.addLeftImageButton(R.mipmap.icon_left_white, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> finish());
    }

    private void init() {
        challengeId = getIntent().getLongExtra("challengeId", 0);
        initPayView(view_pay);
        hidePayBtn(true);
        // Both clicks go to this activity's onClick, which first hands them to the base class.
        btn_pay.setOnClickListener(this);
        tv_agreement_challenge.setOnClickListener(this);
        // The override gives each grade cell the full column width and a height that wraps its
        // content by default.
        gridLayoutManager = new GridLayoutManager(context, 2) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_grade.setLayoutManager(gridLayoutManager);
        rec_grade.addItemDecoration(new GridSpacingItemDecoration(2, 60, false));
        mAdapter = new WalkChanllengeGradeAdapter();
        rec_grade.setAdapter(mAdapter);

        // The request is asynchronous, so the list stays empty until OnSuccess fills mData.
        getChallengeInfo();

        // On a tap, every grade is cleared before the tapped one is marked, so at most one stays
        // selected. The price label then shows that grade's price formatted by comm.get2Decimal,
        // and the whole list redraws to update the marks.
        mAdapter.setOnGradeSelectListener(position -> {
            resetGradeSelect();
            mData.get(position).setSelect(true);
            //更新价格
            tv_actual_price.setText(comm.get2Decimal(mData.get(position).getPrice()));
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Clears the select flag on every grade; does nothing while mData is null or empty.
     */
    private void resetGradeSelect() {
        if (mData != null && mData.size() > 0) {
            for (WalkChallengeGrade item : mData) {
                item.setSelect(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agreement_challenge:
                WebActivity.start(context, "挑战赛规则", comm.AGREEMENT_TYPE_WALK_CHALLENGE);
                break;
            case R.id.btn_pay:
                //支付
                WalkChallengeGrade selectItem = mAdapter.getSelectItem();
                if (selectItem == null) {
                    showToast("请先选择档位");
                    return;
                }
                // The inherited checkIsSelect is a second gate: when it returns false, the click
                // ends without a request.
                if (!checkIsSelect()) {
                    return;
                }
                //获取支付订单号
                getPayOrder(selectItem.getPrice(), mWalkChallenge.getIssueNumber(), selectItem.getId() + "");
                break;
        }
    }


    /**
     * 获取挑战赛信息
     */
    private void getChallengeInfo() {
        String url = comm.API_GET_WALK_CHALLENGE_SIGN_INFO + "/" + challengeId;
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                // If the body does not deserialize to a WalkChallenge, nothing on screen changes.
                mWalkChallenge = FastjsonHelper.deserialize(result, WalkChallenge.class);
                if (mWalkChallenge != null) {
                    mData = mWalkChallenge.getWalkGradeDtoList();
                    setWalkChanllengeInfo();
                }
            }

            @Override
            public void OnFailure(int code, String result) {
                showToast(result);
            }
        });
    }

    private void setWalkChanllengeInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The date part is now plus one day in yyyy-MM-dd form, followed by two spaces and then
        // the challenge's start and end times joined by a hyphen.
        String startTimeText = String.format("%s  %s-%s", TimeUtils.getString(TimeUtils.getNowDate(), sdf, 1, TimeConstants.DAY), mWalkChallenge.getStartTime(), mWalkChallenge.getEndTime());
        tv_challenge_start_time.setText(startTimeText);
        // The issue number is labelled "(明天)", meaning tomorrow, which matches the date shown
        // above it.
        tv_challenge_issue.setText(mWalkChallenge.getIssueNumber() + "(明天)");
        mAdapter.setNewData(mData);
        rec_grade.setAdapter(mAdapter);
    }


    /**
     * 获取支付订单号
     */
    private void getPayOrder(Double tradeAmount, String issueNumber, String gradeId) {
        Map<String, String> map = new HashMap<>();
        // String concatenation turns the Double into text, so a price of 9.9 is sent as "9.9".
        map.put("tradeAmount", "" + tradeAmount);//金额
        map.put("busiType", "" + comm.BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE);//业务类型
        // Issue number and grade id are joined with a colon, so issue "12" with grade 3 gives
        // "12:3".
        map.put("buyTypeID", issueNumber + ":" + gradeId);//走路挑战赛需要：期号：档位
        showLoading("正在生成订单...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_PAY_ORDER, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                // The loading dialog is dismissed on both outcomes before anything else runs.
                dismissLoading();
                // The response body is stored as the order code, together with the business type
                // and amount, before Pay starts payment for the same type.
                setOrderCode(result, comm.BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE, tradeAmount);
                Pay(comm.BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE);
            }

            @Override
            public void OnFailure(int code, String result) {
                dismissLoading();
                showToast(result);
            }
        });

    }

}
