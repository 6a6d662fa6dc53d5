/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more.
 * refreshData resets to page 1 and getRecords requests the current page of capital records of type
 * 1. setData replaces or appends rows and advances the page. A shared sequence number drops
 * replies from requests that a later request has superseded. A page shorter than PAGE_SIZE ends
 * loading more.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.RechargeRecordsAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.CapitalRecord;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 *
 */

public class RechargeRecordsActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.rec_records)
    RecyclerView rec_records;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager linearLayoutManager;
    private RechargeRecordsAdapter mAdapter;
    private List<CapitalRecord> mData;

    private Context context;
    /**
     * currentPage is the next page to request; it starts at 1 and is advanced only by setData.
     */
    private int currentPage = 1, PAGE_SIZE = 10;
    /**
     * Incremented on every request, so only the most recent request's reply is applied.
     */
    private int loadSeq;

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_records);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("充值记录");
        View backButton = mTopbar.addLeftBackImageButton();
        backButton.setOnClickListener(v -> finish());
    }

    private void init() {
        // Default item params fill the width and wrap the height, so rows stretch across the list.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_records.setLayoutManager(linearLayoutManager);
        mAdapter = new RechargeRecordsAdapter();
        // The empty layout is attached under the RecyclerView's parent and shows when the adapter
        // has no rows.
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_records.getParent());
        // BaseQuickAdapter calls this when rec_records scrolls to its end, requesting currentPage.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRecords();
            }
        }, rec_records);
        rec_records.setAdapter(mAdapter);

        refreshData();
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }


    private void refreshData() {
        currentPage = 1;
        // Load-more is turned off during a refresh so a scroll can't send a page request at the
        // same time. setData or OnFailure turns it back on.
        mAdapter.setEnableLoadMore(false);
        getRecords();
    }

    /**
     * 获取充值记录
     */
    private void getRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("capitalType", 1);
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);
        // Example: a load-more is sent as seq 3, then a pull-to-refresh is sent as seq 4. The
        // reply to seq 3 then finds loadSeq at 4 and is dropped.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_CAPITAL_RECORDS, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                JSONObject result = JSONObject.parseObject(msg);
                List<CapitalRecord> recordList = FastjsonHelper.deserializeList(result.getString("records"), CapitalRecord.class);
                // isRefresh is read at reply time: currentPage is still 1 only when this reply
                // answers a refresh or the first load.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, recordList);
            }

            @Override
            public void OnFailure(int code, String msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(msg);
                // Load-more is re-enabled and marked failed so the user can retry, and the refresh
                // spinner is stopped.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setData(boolean isRefresh, List<CapitalRecord> data) {
        // The page advances even when the reply is empty. Example: page 1 returns 10 rows, so
        // currentPage becomes 2 and loadMoreComplete runs; page 2 returns 4 rows, fewer than 10,
        // so loadMoreEnd(false) ends loading.
        currentPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
            // mData mirrors the adapter's rows. It is rebuilt on refresh and appended on each
            // non-empty later page.
            mData = new ArrayList<>();
            if (data != null) mData.addAll(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
                mData.addAll(data);
            }
        }
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

}
