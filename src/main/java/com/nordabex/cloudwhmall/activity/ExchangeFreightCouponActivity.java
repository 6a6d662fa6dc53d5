/*
 * Lists freight coupons from the server in a two-column grid beside the user's step count, and
 * lets the user exchange a coupon after confirming. The list loads on open and on pull-to-refresh.
 * A tap on an item's exchange button looks up the coupon in mData by position, asks for
 * confirmation, posts the exchange and reloads the list on success. The positions index into
 * mData, which is set by the same load that fills the adapter.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.ExchangeFreightCouponAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.FreightCoupon;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运费券兑换页面
 */
public class ExchangeFreightCouponActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_step_num)
    TextView tv_step_num;
    @BindView(R.id.rec_coupon)
    RecyclerView rec_coupon;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    private List<FreightCoupon> mData;
    private ExchangeFreightCouponAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeFreightCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_freight_coupon);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("兑换运费券");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // The step count is read once here and not refreshed after an exchange or a
        // pull-to-refresh.
        int stepNum = App.getInstance().getStepCount();
        tv_step_num.setText(stepNum + "");
        // Two columns, each item full-width within its cell and wrap-height.
        gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
        rec_coupon.setLayoutManager(gridLayoutManager);
        rec_coupon.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        mAdapter = new ExchangeFreightCouponAdapter();
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_coupon.getParent());
        rec_coupon.setAdapter(mAdapter);
        getFrightCouponData();

        mSwipeRefreshLayout.setOnRefreshListener(() ->
                getFrightCouponData()
        );

        // Only taps on the exchange button inside an item react; other child clicks are ignored.
        rec_coupon.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_exchange) {
                    showExchangeDialog(mData.get(position).getId());
                }
            }
        });
    }

    /**
     * 获取运费券数据
     */
    private void getFrightCouponData() {
        Map<String, String> params = new HashMap<>();
        ZWAsyncHttpClient.get(context, comm.API_GET_FREIGHT_COUPONS, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String content) {
                mData = FastjsonHelper.deserializeList(content, FreightCoupon.class);
                mAdapter.setNewData(mData);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void OnFailure(int statusCode, String content) {
                showToast(content);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 展示兑换对话框
     */
    private void showExchangeDialog(Long couponId) {
        // The dialog is built on the top activity; if there is none, or it is finishing, nothing
        // is shown.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null ||
                activity.isFinishing()
        ) {
            return;
        }
        // Not cancelable, so only the two buttons close it, and only 确定 goes on to the exchange.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("确定兑换此运费券？")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    exchangeCoupon(couponId);
                }).create(DialogHelper.mCurrentDialogStyle).show();
    }

    /**
     * 兑换运费券
     */
    private void exchangeCoupon(Long couponId) {
        Map<String, Object> params = new HashMap<>();
        // The coupon id is sent under the key stepCouponID.
        params.put("stepCouponID", couponId);
        showLoading("正在兑换...");
        ZWAsyncHttpClient.post(context, comm.API_EXCHANGE_FREIGHT_COUPON, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String content) {
                dismissLoading();
                // The server's success text is shown as-is, then the list reloads to reflect the
                // exchange.
                showToast(content);
                getFrightCouponData();
            }

            @Override
            public void OnFailure(int statusCode, String content) {
                dismissLoading();
                showToast(content);
            }
        });
    }
}
