/*
 * Shows one flash-buy activity fetched by id: its product, its sign-up counts, a web-rendered
 * description and a grid of participants. The user can sign up by paying. Callers use start() for
 * a result, passing the id as the "goodsId" extra. init reads that id and calls getData, whose
 * reply fills mData, and setData then renders it. The apply button builds a pay order for the
 * sign-up price and opens PayActivity. When payment returns RESULT_OK, the screen marks its own
 * result OK for the caller and reloads the details.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.FlashBuyMemberAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.FlushBuyInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.nordabex.cloudwhmall.utils.WebviewUtils;
import com.nordabex.cloudwhmall.view.FbMemberGridDecoration;

import java.util.HashMap;
import java.util.Map;

public class FlushBuyDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_flashbuy_member)
    RecyclerView rec_flashbuy_member;
    @BindView(R.id.img_flush_buy)
    ImageView img_flush_buy;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_brief)
    TextView tv_brief;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_take_num)
    TextView tv_take_num;
    @BindView(R.id.wb_info)
    WebView wb_info;
    @BindView(R.id.btn_apply)
    Button btn_apply;
    private Context context;
    private GridLayoutManager fbMemberManager;
    private FlashBuyMemberAdapter mFlashBuyMemAdapter;
    private FlushBuyInfo mData;
    /**
     * Read from the "goodsId" extra. It is sent as fastBuyActivityID when loading details and as
     * buyTypeID when building the pay order.
     */
    private String mId = "";
    /**
     * Request code for PayActivity, checked in onActivityResult.
     */
    private final int CODE_PAY = 0;

    /**
     * Because of the for-result start, the caller receives RESULT_OK only after a payment here has
     * returned RESULT_OK.
     */
    public static void start(Activity activity, String goodsId, int requestCode) {
        Intent intent = new Intent(activity, FlushBuyDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flush_buy_detail);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("闪购会");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // Overwrites the "" default. getStringExtra yields null when the extra is absent.
        mId = getIntent().getStringExtra("goodsId");
        // Fifteen columns for participant entries, each filling its span's width and wrapping its
        // height.
        fbMemberManager = new GridLayoutManager(context, 15) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
        };
        rec_flashbuy_member.setLayoutManager(fbMemberManager);
        rec_flashbuy_member.addItemDecoration(new FbMemberGridDecoration(15, -30));
        getData();
        // The listener can be attached before details arrive because onClick ignores taps while
        // mData is null.
        btn_apply.setOnClickListener(this);
    }

    private void getData() {
        String userId = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER_ID);
        Map<String, String> params = new HashMap<>();
        params.put("fastBuyActivityID", mId);
        params.put("userId", userId);

        ZWAsyncHttpClient.get(context, comm.API_GET_FLASH_BUY_DETAIL, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String content) {
                // The whole body is deserialized as one FlushBuyInfo. A null result leaves the
                // screen and the earlier mData untouched.
                mData = FastjsonHelper.deserialize(content, FlushBuyInfo.class);
                if (mData != null) {
                    setData();
                }
            }

            @Override
            public void OnFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }
        });
    }

    private void setData() {
        GlideUtils.loadImg(context, mData.getProductMain(), img_flush_buy);
        // The title line joins the product name, its value and the sign-up price into one
        // sentence.
        tv_name.setText(mData.getProductName() + " 价值：" + mData.getProductPrice() + "元，" + mData.getSignUpPrice() + "元可参加活动");
        tv_brief.setText("满" + mData.getParticipateNumber() + "报名开奖，报名时间截止" + mData.getExpirationDate());
        tv_total_num.setText("人数：" + mData.getParticipateNumber());
        tv_take_num.setText("/已报名人数：" + mData.getTakePartNum());
        // An empty product detail is replaced by a placeholder text before it is loaded into the
        // WebView.
        String content = StringUtils.isEmpty(mData.getProductDetail()) ? "暂无介绍" : mData.getProductDetail();
        WebviewUtils.loadWebview(wb_info, content);
        // A new adapter is built on each render, so the reload after payment replaces the
        // participant grid.
        mFlashBuyMemAdapter = new FlashBuyMemberAdapter(mData.getFastBuyTakePartInfoList(), context);
        rec_flashbuy_member.setAdapter(mFlashBuyMemAdapter);
        // Once the user is signed up, the button is disabled, which prevents building a second
        // order.
        if (mData.getSignUp()) {
            btn_apply.setText("已报名");
            btn_apply.setEnabled(false);
        } else {
            btn_apply.setText("点击报名");
            btn_apply.setEnabled(true);
        }
    }

    /**
     * 获取订单编号
     */
    private void getPayOrder(Double tradeAmount) {
        Map<String, String> params = new HashMap<>();
        // The Double is sent in its string form, so 9.9 becomes "9.9".
        params.put("tradeAmount", tradeAmount + "");
        params.put("busiType", "" + comm.BUILD_PAY_ORDER_TYPE_FLUSH_BUY);
        params.put("buyTypeID", mId);
        showLoading("正在生成订单...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_PAY_ORDER, params, new HttpCallback() {

            @Override
            public void OnSuccess(int statusCode, String orderNo) {
                dismissLoading();
                PayActivity.start((Activity) context, orderNo, tradeAmount, comm.BUILD_PAY_ORDER_TYPE_FLUSH_BUY, CODE_PAY);
            }

            @Override
            public void OnFailure(int statusCode, String error_msg) {
                dismissLoading();
                showToast(error_msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_PAY:
                // The result is set before reloading. The list screen therefore refreshes whenever
                // the user leaves after paying, even if the reload fails.
                setResult(RESULT_OK);
                getData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // Taps are ignored until details have loaded, since the sign-up price comes from
                // mData.
                if (mData != null) {
                    getPayOrder(mData.getSignUpPrice());
                }
                break;
        }
    }
}
