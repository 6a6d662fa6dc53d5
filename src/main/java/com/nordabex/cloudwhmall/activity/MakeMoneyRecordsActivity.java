/*
 * Shows a paged, pull-to-refresh list of capital records titled 累计赚钱. refreshData resets to page
 * 1, and the adapter's load-more calls getRecords directly for the next page; each call requests
 * one page of PAGE_SIZE records. Every request takes a new number from loadSeq, and a reply whose
 * number is no longer the latest is dropped. This stops a slow load-more reply from being mixed
 * into a list that a newer refresh has replaced. setData advances currentPage after each accepted
 * page and uses that page's size to decide whether more pages remain.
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
import com.nordabex.cloudwhmall.adapter.MakeMoneyRecordsAdapter;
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

public class MakeMoneyRecordsActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_records)
    RecyclerView rec_records;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private MakeMoneyRecordsAdapter mAdapter;

    /**
     * The 1-based page the next request asks for. refreshData resets it, and only a successful
     * reply advances it, so a failed page is requested again.
     */
    private int currentPage=1;//当前分页
    /**
     * Incremented once per request; only the reply carrying the current value is applied.
     */
    private int loadSeq;
    private  int PAGE_SIZE=10;//每页数量
    private List<CapitalRecord> mData;//数据集合


    /**
     * Starts the screen with no extras; everything it shows comes from the server.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MakeMoneyRecordsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_records);
        ButterKnife.bind(this);
        context=this;

        initTopbar();
        init();
    }
    private void initTopbar() {
        mTopbar.setTitle("累计赚钱");
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }
    private void init() {
        // Items whose layout supplies no params get full width and wrapped height.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        rec_records.setLayoutManager(linearLayoutManager);
        mAdapter = new MakeMoneyRecordsAdapter();
        // The empty layout is inflated into the RecyclerView's parent and shows whenever the
        // adapter holds no items.
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_records.getParent());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRecords();
            }
        }, rec_records);

        rec_records.setAdapter(mAdapter);
        // Loads page 1 at once; a swipe runs the same path again.
        refreshData();
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    /**
     * 刷新数据
     */

    private void refreshData(){
        currentPage=1;
        // Disabling load-more while page 1 loads stops a load-more request from starting in
        // parallel with the refresh.
        mAdapter.setEnableLoadMore(false);//刷新时禁用上拉
        getRecords();
    }

    /**
     * 获取交易记录
     */
    private void getRecords(){
        Map<String, Object> params = new HashMap<>();
        params.put("capitalType", 2);
        // "current" is the page number and "size" is the page length the server is asked for.
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);

        String url = comm.API_GET_CAPITAL_RECORDS;
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                if (seq != loadSeq) return; // a newer list request has been sent
                JSONObject json = JSONObject.parseObject(result);
                // The reply is a JSON object whose "records" field holds this page's list.
                List<CapitalRecord> dataList = FastjsonHelper.deserializeList(json.getString("records"), CapitalRecord.class);
                // Read before setData increments currentPage, so a reply to page 1 replaces the
                // list rather than appending to it.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, dataList);
            }

            @Override
            public void OnFailure(int code, String error_msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(error_msg);
                // Re-enables load-more, which a refresh turned off, and marks the footer as failed
                // so the same page can be retried.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置数据源
     * @param isRefresh 是否为刷新操作
     * @param data 数据集合
     */
    private void setData(boolean isRefresh, List<CapitalRecord> data) {
        // For example, an accepted page 1 moves the next load-more to page 2.
        currentPage++;
        int size=0;
        if (data!=null){
            size=data.size();
        }
        if (isRefresh) {
            // A refresh replaces both the adapter data and mData, even when the reply is null or
            // empty; in that case the empty view shows.
            mAdapter.setNewData(data);
            mData=new ArrayList<>();
            if (data != null) mData.addAll(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
                mData.addAll(data);
            }
        }
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // A short page ends paging: with 10 requested, 7 returned ends it, while exactly 10 allows
        // one more request, which may return 0. Passing isRefresh hides the end footer when even
        // the first page is short.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


}
