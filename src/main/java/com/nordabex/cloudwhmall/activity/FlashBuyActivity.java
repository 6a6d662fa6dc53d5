/*
 * Shows a two-column, paged list of flash-buy activities, filtered by a three-tab status selector,
 * and opens a detail screen for a tapped item. refreshData resets the page counter to 1 before
 * fetching, while load-more fetches the next page. Both use the same tab-to-status mapping and go
 * through getFlushBuyData, whose success callback feeds setData. setData advances currentPage,
 * replaces or appends the adapter data, and mirrors it into mData, which the click handlers index
 * by position. A rising loadSeq lets callbacks of superseded requests be dropped, and a RESULT_OK
 * return from the detail screen reloads the list from page 1.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.FlashBuyAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.FlushBuyInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.nordabex.cloudwhmall.view.CustomTabTitle;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闪购会活动
 */
public class FlashBuyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tabFilter)
    CustomTabTitle tabFilter;
    @BindView(R.id.rec_goods)
    RecyclerView rec_goods;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private FlashBuyAdapter mAdapter;
    /**
     * Page number sent as "current". When a response arrives, a value of 1 means it replaces the
     * list. Only setData increments it, once per successful response.
     */
    private int currentPage = 1;
    /**
     * Incremented for every request. Each callback compares its captured value with it, so only
     * the latest request's reply is applied. For example, switching tabs while a load-more is in
     * flight discards the older page.
     */
    private int loadSeq;
    /**
     * Sent as "size". A page with fewer items than this stops further load-more.
     */
    private int PAGE_SIZE = 10;
    /**
     * Mirrors the adapter's items so that a click position can be mapped to its FlushBuyInfo. It
     * is rebuilt on every first-page response.
     */
    private List<FlushBuyInfo> mData;
    /**
     * Request code for the detail screen. onActivityResult reloads the list when that screen
     * returns RESULT_OK.
     */
    private final int CODE_APPLY_FLUSH_BUY = 0;   //申请闪购会

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_buy);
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
        tabFilter.setData(new String[]{"报名中", "已完成", "已取消"});
        // Two columns. The overridden default layout params make each child fill its span's width
        // and wrap its height.
        gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
        };
        rec_goods.setLayoutManager(gridLayoutManager);
        rec_goods.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        mAdapter = new FlashBuyAdapter();
        // The empty-state layout is attached to the RecyclerView's parent.
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());
        // Uses the same tab mapping as refreshData: 0 is ongoing, 1 finished and 2 cancelled, and
        // any other index falls back to all statuses. It leaves currentPage untouched, so the
        // request is for the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            int status = comm.FLUSH_GOODS_STATUS_ALL;
            switch (tabFilter.getItemSelected()) {
                case 0:
                    status = comm.FLUSH_GOODS_STATUS_ONGOING;
                    break;
                case 1:
                    status = comm.FLUSH_GOODS_STATUS_FINISHED;
                    break;
                case 2:
                    status = comm.FLUSH_GOODS_STATUS_CANCEL;
                    break;
            }
            getFlushBuyData(status);
        }, rec_goods);
        rec_goods.setAdapter(mAdapter);
        // The first load runs once here. Afterwards, both a tab click and a swipe-to-refresh
        // restart from page 1.
        refreshData();
        tabFilter.setOnItemClickListener(new CustomTabTitle.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                refreshData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The position indexes mData, which setData keeps in the same order as the adapter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FlushBuyDetailActivity.start((Activity) context, mData.get(position).getId() + "", CODE_APPLY_FLUSH_BUY);
        });

        // Tapping the btn_apply child opens the same detail screen as tapping the whole item.
        rec_goods.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_apply:
                        FlushBuyDetailActivity.start((Activity) context, mData.get(position).getId() + "", CODE_APPLY_FLUSH_BUY);
                        break;
                }
            }
        });
    }

    /**
     * 重置参数并刷新页面数据
     */
    private void refreshData() {
        // Resetting to page 1 makes the reply replace the list. Load-more stays disabled until
        // setData or the failure callback turns it back on, so a second page can't be requested in
        // the meantime.
        currentPage = 1;
        mAdapter.setEnableLoadMore(false);
        int status = comm.FLUSH_GOODS_STATUS_ALL;
        switch (tabFilter.getItemSelected()) {
            case 0:
                status = comm.FLUSH_GOODS_STATUS_ONGOING;
                break;
            case 1:
                status = comm.FLUSH_GOODS_STATUS_FINISHED;
                break;
            case 2:
                status = comm.FLUSH_GOODS_STATUS_CANCEL;
                break;
        }
        getFlushBuyData(status);
    }

    /**
     * 获取闪购会数据
     */
    private void getFlushBuyData(int status) {
        String userId = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER_ID);
        Map<String, String> params = new HashMap<>();
        params.put("status", status + "");
        params.put("userId", userId);
        params.put("current", currentPage + "");
        params.put("size", PAGE_SIZE + "");
        params.put("clientType", "mobile");
        // The sequence number for this request is captured, so its callbacks can tell whether a
        // newer request has since been sent.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_FLASH_BUY_LIST, params, new HttpCallback() {

            @Override
            public void OnSuccess(int statusCode, String content) {
                if (seq != loadSeq) return; // a newer list request has been sent
                // The body is a JSON object whose "records" string is deserialized into this
                // page's items.
                JSONObject jsObj = JSONObject.parseObject(content);
                String records = jsObj.getString("records");
                List<FlushBuyInfo> mList = FastjsonHelper.deserializeList(records, FlushBuyInfo.class);
                // This is judged at reply time. refreshData set the page to 1, and only a
                // successful setData raises it, so a first-page reply still sees 1.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, mList);
            }

            @Override
            public void OnFailure(int statusCode, String error_msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(error_msg);
                // On failure the current page is kept, so a retried load-more asks for the same
                // page again. The swipe spinner is also stopped.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置/更新列表数据
     */
    private void setData(boolean isRefresh, List<FlushBuyInfo> mList) {
        // The counter advances even when the page came back empty.
        currentPage++;
        // A null list counts as zero items.
        final int size = mList == null ? 0 : mList.size();
        if (isRefresh) {
            // On refresh, the adapter receives the list as returned and mData is rebuilt from
            // scratch.
            mAdapter.setNewData(mList);
            mData = new ArrayList<>();
            if (size > 0) {
                mData.addAll(mList);
            }
        } else {
            // An empty follow-up page leaves both the adapter and mData unchanged.
            if (size > 0) {
                mAdapter.addData(mList);
                mData.addAll(mList);
            }
        }
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // With PAGE_SIZE 10, a page of 7 ends loading. A full page of exactly 10 keeps it open, so
        // one more request may return an empty page before loading ends.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_APPLY_FLUSH_BUY:
                refreshData();
                break;
        }
    }
}
