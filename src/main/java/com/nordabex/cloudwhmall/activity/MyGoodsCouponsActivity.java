/*
 * Lists the user's goods coupons vertically, with pull-to-refresh. init sets up the layout manager
 * and the adapter with its empty view, loads once, and then reloads on every refresh. The request
 * sends no parameters. The response body is itself the JSON array, deserialized into GoodsCoupon
 * items that replace the adapter's contents wholesale. Success and failure both stop the refresh
 * spinner, and failure also shows a toast.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.MyGoodsCouponsAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsCoupon;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.List;

/**
 * 我的商品券
 */
public class MyGoodsCouponsActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_coupon)
    RecyclerView rec_coupon;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private MyGoodsCouponsAdapter mAdapter;
    private List<GoodsCoupon> mData;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyGoodsCouponsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_coupons);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("我的任选券");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // The override makes each row fill the list width and wrap its height when no layout
        // params are given.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_coupon.setLayoutManager(linearLayoutManager);

        mAdapter = new MyGoodsCouponsAdapter();
        // The adapter shows this empty layout, placed in the RecyclerView's parent, whenever the
        // list is empty.
        mAdapter.setEmptyView(R.layout.layout_empty,(ViewGroup) rec_coupon.getParent());
        rec_coupon.setAdapter(mAdapter);

        getCoupons();

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh resends the same unpaged request, and the result replaces the list rather
            // than adding to it.
            getCoupons();
        });
    }

    private void getCoupons() {
        ZWAsyncHttpClient.get(context, comm.API_GTE_MY_GOODS_COUPONS, null,
                new HttpCallback() {
                    @Override
                    public void OnSuccess(int code, String result) {
                        // Unlike the freight coupon response, the whole body is the array here,
                        // with no wrapping object.
                        mData = FastjsonHelper.deserializeList(result, GoodsCoupon.class);
                        mAdapter.setNewData(mData);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void OnFailure(int code, String error) {
                        showToast(error);
                        // The spinner is stopped on failure as well as on success.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
