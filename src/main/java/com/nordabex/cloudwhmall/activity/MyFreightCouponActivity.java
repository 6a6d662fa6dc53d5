/*
 * Shows the user's freight coupons in a two-column grid, with their total balance above it. init
 * builds the grid, the adapter with its empty view and a pull-to-refresh listener, then loads
 * once. Each refresh repeats the same request. A successful response is one JSON object: "balance"
 * fills tv_total_price and the array under "possessStepCouponDtoList" replaces all adapter items.
 * Both outcomes stop the refresh spinner. There is no paging, so every request reloads the whole
 * list.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.MyFreightCouponAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.FreightCoupon;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的运费券
 */
public class MyFreightCouponActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_coupon)
    RecyclerView rec_coupon;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private MyFreightCouponAdapter mAdapter;
    private List<FreightCoupon> mData;
    /**
     * This is a boxed Double because fastjson's getDouble returns null when "balance" is absent.
     */
    private Double mBalance;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFreightCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_freight_coupon);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("运费券");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // Cells created without their own layout params take the full column width and wrap their
        // height.
        gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_coupon.setLayoutManager(gridLayoutManager);
        // The first argument, 2, matches the grid's span count above.
        rec_coupon.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));

        mAdapter = new MyFreightCouponAdapter();
        // The empty layout is placed in the RecyclerView's parent, and the adapter shows it while
        // it holds no items.
        mAdapter.setEmptyView(R.layout.layout_empty,(ViewGroup) rec_coupon.getParent());
        rec_coupon.setAdapter(mAdapter);

        getFrightCouponData();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFrightCouponData();
            }
        });
    }

    private void getFrightCouponData(){
        Map<String,Object> params = new HashMap<>();
        ZWAsyncHttpClient.get(context, comm.API_GET_MY_FREIGHT_COUPONS,params,
                new HttpCallback() {
                    @Override
                    public void OnSuccess(int code, String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // For example, a balance of 12.5 displays as "12.5". A missing balance
                        // leaves mBalance null, and String.valueOf then shows "null".
                        mBalance = jsonObject.getDouble("balance");
                        tv_total_price.setText(String.valueOf(mBalance));
                        // The nested array is read back as JSON text and deserialized separately,
                        // and setNewData drops the previous coupons rather than appending.
                        mData = FastjsonHelper.deserializeList(jsonObject.getString("possessStepCouponDtoList"),FreightCoupon.class);
                        mAdapter.setNewData(mData);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void OnFailure(int code, String error) {
                        showToast(error);
                        // The spinner is also stopped here, so a failed refresh does not leave it
                        // turning.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
