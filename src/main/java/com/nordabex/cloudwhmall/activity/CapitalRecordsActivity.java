/*
 * Shows the user's capital records as a paged list with pull-to-refresh and load-more. refreshData
 * resets to page 1 and fetches, and scrolling to the end fetches the next page. Each accepted
 * response goes through setData, which replaces or appends rows, advances the page counter and
 * tells the adapter whether more pages may follow. A sequence counter makes callbacks from
 * superseded requests drop out, so a refresh overrides a page load still in flight.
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
import com.nordabex.cloudwhmall.adapter.CapitalRecordsAdapter;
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

public class CapitalRecordsActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_records)
    RecyclerView rec_records;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Context    context;
    private CapitalRecordsAdapter mAdapter;
    private LinearLayoutManager   linearLayoutManager;
    private List<CapitalRecord>   mData;
    /**
     * The page to request next; setData increments it after each accepted response.
     */
    private int                   currentPage = 1;          //页码从1开始
    private int loadSeq;
    private int                   PAGE_SIZE = 10;           //默认每页显示10条数据

    public static void start(Context context) {
        Intent starter = new Intent(context, CapitalRecordsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_records);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }
    private void initTopbar() {
        mTopbar.setTitle("资金明细");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
    private void init() {
        // Rows get full width and wrap-content height by default, instead of wrap-content in both
        // directions.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_records.setLayoutManager(linearLayoutManager);
        mAdapter = new CapitalRecordsAdapter();
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_records.getParent());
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
        // Load-more stays off during a refresh so a scroll cannot request another page at the same
        // time; setData or the failure path turns it back on.
        mAdapter.setEnableLoadMore(false); //刷新的时候禁止上拉加载
        getRecords();
    }
    private void getRecords() {
        Map<String,Object> hashMar = new HashMap<>();
        hashMar.put("capitalType",0);
        hashMar.put("current",currentPage);
        hashMar.put("size",PAGE_SIZE);
        // Example: a refresh sends seq 5 while a page-3 load with seq 4 is still pending. When seq
        // 4 answers, loadSeq is already 5, so its rows are ignored.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_CAPITAL_RECORDS, hashMar, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String data) {
                if (seq != loadSeq) return; // a newer list request has been sent
                JSONObject jsonObject = JSONObject.parseObject(data);
                List<CapitalRecord> records = FastjsonHelper.deserializeList(jsonObject.getString("records"), CapitalRecord.class);
                // currentPage has not yet been advanced for this response, so a value of 1 means
                // this is the first page.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh,records);
            }
            @Override
            public void OnFailure(int code, String msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(msg);
                // Load-more is re-enabled and marked failed so the user can retry by scrolling,
                // and the refresh spinner stops.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    private void setData(boolean isRefresh,List<CapitalRecord> data) {
        // Advances even for an empty page; after a full first page of 10 rows, the next request
        // asks for page 2.
        currentPage++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces all rows, even with an empty or null list, which lets the empty
            // view show.
            mAdapter.setNewData(data);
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
        // Fewer rows than PAGE_SIZE mark the last page. For example, 7 rows end loading, while
        // exactly 10 allow another request that may come back empty. Passing isRefresh hides the
        // no-more footer when the first page is already short.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);//第一页如果不够一页就不显示没有更多数据布局
        } else {
            mAdapter.loadMoreComplete();
        }
    }
    
}
