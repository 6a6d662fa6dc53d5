/*
 * Shows the user's withdrawal records page by page, filtered by the status tab. A refresh from
 * start-up, the tab or the swipe gesture resets to page 1, while the adapter's load-more callback
 * asks for the page held in currentPage; both map the selected tab to a status code and call
 * getData(). Each request carries a sequence number so that only the newest response is applied.
 * setData() advances the page, replaces or appends rows, and decides whether more pages remain.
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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.WithdrawalRecordsAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.Withdrawal;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.CustomTabTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：提现记录
 */

public class WithdrawalRecordsActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tabFilter)
    CustomTabTitle tabFilter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rec_records)
    RecyclerView rec_records;

    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private WithdrawalRecordsAdapter mAdapter;
    private List<Withdrawal> mData;

    /**
     * Page to request next; a value of 1 means the next response replaces the list.
     */
    private int currentPage = 1;
    /**
     * Raised once per request; callbacks compare their own copy with it and ignore themselves once
     * a newer request was sent, for example after a tab switch during a load.
     */
    private int loadSeq;
    /**
     * A page with fewer rows than this ends loading more.
     */
    private int PAGE_SIZE = 10;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_records);
        ButterKnife.bind(this);

        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("提现记录");
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });
    }

    private void init() {
        tabFilter.setData(new String[]{"全部", "提现成功", "正在审核", "提现失败"});

        // Rows get full width and wrap their height.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        rec_records.setLayoutManager(linearLayoutManager);

        mAdapter = new WithdrawalRecordsAdapter();
        // The empty view is placed in the list's parent and appears when there are no rows.
        mAdapter.setEmptyView(R.layout.layout_empty, ((ViewGroup) rec_records.getParent()));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same tab-to-status mapping as refreshData(); any index outside 0–3 keeps the
                // all-records status.
                int payStatus = comm.WITHDRAWAL_STATUS_ALL;
                switch (tabFilter.getItemSelected()) {
                    case 0://全部
                        payStatus = comm.WITHDRAWAL_STATUS_ALL;
                        break;
                    case 1://提现成功
                        payStatus = comm.WITHDRAWAL_STATUS_SUCCESS;
                        break;
                    case 2://正在审核
                        payStatus = comm.WITHDRAWAL_STATUS_ONGOING;
                        break;
                    case 3://提现失败
                        payStatus = comm.WITHDRAWAL_STATUS_FAIL;
                        break;
                }

                getData(payStatus);
            }
        }, rec_records);
        rec_records.setAdapter(mAdapter);

        // The first load runs only after the adapter is attached.
        refreshData();

        tabFilter.setOnItemClickListener(new CustomTabTitle.OnItemClickListener() {
            @Override
            public void OnItemClick(int index) {
                // A tab change always restarts from page 1 with the new filter.
                refreshData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取数据
                refreshData();
            }
        });
    }

    private void refreshData() {
        currentPage = 1;
        // Load-more stays off while page 1 is fetched and is turned back on in setData() or on
        // failure.
        mAdapter.setEnableLoadMore(false);

        int payStatus = comm.WITHDRAWAL_STATUS_ALL;
        switch (tabFilter.getItemSelected()) {
            case 0://全部
                payStatus = comm.WITHDRAWAL_STATUS_ALL;
                break;
            case 1://提现成功
                payStatus = comm.WITHDRAWAL_STATUS_SUCCESS;
                break;
            case 2://正在审核
                payStatus = comm.WITHDRAWAL_STATUS_ONGOING;
                break;
            case 3://提现失败
                payStatus = comm.WITHDRAWAL_STATUS_FAIL;
                break;
        }

        getData(payStatus);
    }

    private void getData(int payStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("payStatus", payStatus);
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);

        // The sequence is taken before sending, so a refresh issued in the meantime makes this
        // response stale.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_WITHDRAWAL_RECORDS, params, new HttpCallback() {
            @Override
            public void OnSuccess(int status, String result) {
                if (seq != loadSeq) return; // a newer list request has been sent
                JSONObject jsonObject = JSONObject.parseObject(result);
                List<Withdrawal> records = FastjsonHelper.deserializeList(jsonObject.getString("records"), Withdrawal.class);

                // Whether to replace or append is decided from currentPage when the response
                // arrives; a refresh that reset the page also raised loadSeq, so an older append
                // never reaches this line.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, records);
            }

            @Override
            public void OnFailure(int status, String result) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(result);
                // On failure the page number isn't advanced, so the next load-more asks for the
                // same page again.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setData(boolean isRefresh, List<Withdrawal> records) {
        // The page advances on every applied response, even an empty one.
        currentPage++;

        // A null records list counts as zero rows.
        final int size = records == null ? 0 : records.size();
        if (isRefresh) {
            mAdapter.setNewData(records);

            // mData mirrors the adapter rows: it is replaced on refresh and extended on append.
            mData = new ArrayList<>();
            if (records != null) {
                mData.addAll(records);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(records);
                mData.addAll(records);
            }
        }
        mAdapter.setEnableLoadMore(true);

        // Stops the swipe spinner for both refresh and load-more responses.
        mSwipeRefreshLayout.setRefreshing(false);

        // Example with size 10: a page of 7 rows ends loading more, while exactly 10 rows allows
        // another request, which may come back empty and end it then; passing isRefresh hides the
        // end footer when even the first page was short.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
