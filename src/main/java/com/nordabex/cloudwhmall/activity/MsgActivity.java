/*
 * Shows a paged, pull-to-refresh list of system notices under the title 系统消息. refreshMsgData
 * resets to page 1, and load-more calls getMsgs for the next page of PAGE_SIZE. Replies are tagged
 * with the loadSeq value taken when the request was sent, and any reply older than the latest
 * request is discarded. setData appends or replaces both the adapter list and mData in the same
 * order. Tapping a row opens MsgDetailActivity with the id looked up in mData at that position.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.MsgAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.NoticeItem;
import com.nordabex.cloudwhmall.model.ResNotices;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_msg)
    RecyclerView rec_msg;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager linearLayoutManager;
    private Context context;

    private MsgAdapter msgAdapter;

    /**
     * The 1-based page the next request asks for; only a successful reply advances it.
     */
    private int currentPage=1;//当前分页
    /**
     * Incremented once per request, so only the newest request's reply is applied.
     */
    private int loadSeq;
    private  int PAGE_SIZE=10;//每页数量
    /**
     * Kept in the same order as the adapter's items, because the click handler indexes it by
     * adapter position.
     */
    private List<NoticeItem> mData;//数据集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }


    private void initTopbar() {
        mTopbar.setTitle("系统消息");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        rec_msg.setLayoutManager(linearLayoutManager);
        msgAdapter = new MsgAdapter();
        msgAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_msg.getParent());
        rec_msg.setAdapter(msgAdapter);
        // Page 1 is requested before the swipe and load-more listeners are attached; a swipe later
        // repeats the same reset.
        refreshMsgData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMsgData();
            }
        });

        msgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests whatever page currentPage holds, which is one past the last page
                // accepted.
                getMsgs();
            }
        }, rec_msg);

        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The notice id is turned into a String by concatenation; for example, id 37
                // becomes "37".
                MsgDetailActivity.start(context,mData.get(position).getId()+"");
            }
        });

    }

    /**
     * 刷新消息
     */

    private void refreshMsgData(){
        currentPage=1;
        // Disabling load-more while page 1 loads stops a second page request from starting
        // alongside the refresh.
        msgAdapter.setEnableLoadMore(false);//刷新时禁用上拉
        getMsgs();
    }

    private void getMsgs() {
        Map<String, Object> params = new HashMap<>();
        params.put("noticeType", 1);
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);
        String url = comm.API_GET_NOTICE_LIST;

        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {

            @Override
            public void OnSuccess(int code, String result) {
                if (seq != loadSeq) return; // a newer list request has been sent
                mSwipeRefreshLayout.setRefreshing(false);
                // The reply is deserialized as ResNotices, and its records are this page's
                // notices.
                ResNotices resNotices = FastjsonHelper.deserialize(result, ResNotices.class);
                List<NoticeItem> dataList = resNotices.getRecords();
                // Read before setData increments currentPage, so a reply for page 1 replaces the
                // list instead of appending.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, dataList);
            }

            @Override
            public void OnFailure(int code, String error_msg) {
                if (seq != loadSeq) return; // a newer list request has been sent
                // currentPage is left as it was, so the next load-more retries the same page.
                showToast(error_msg);
                // Re-enables load-more, which a refresh turned off, and marks the footer as failed
                // so the user can retry.
                msgAdapter.setEnableLoadMore(true);
                msgAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置数据源
     * @param isRefresh 是否为刷新操作
     * @param data 数据集合
     */
    private void setData(boolean isRefresh, List<NoticeItem> data) {
        // For example, an accepted page 2 makes the next load-more ask for page 3.
        currentPage++;
        int size=0;
        if (data!=null){
            size=data.size();
        }
        if (isRefresh) {
            // A refresh replaces both lists even when the reply is null or empty, which brings up
            // the empty view.
            msgAdapter.setNewData(data);
            mData=new ArrayList<>();
            if (data != null) mData.addAll(data);
        } else {
            if (size > 0) {
                msgAdapter.addData(data);
                mData.addAll(data);
            }
        }
        msgAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Fewer than 10 items ends paging; passing isRefresh hides the end footer when even the
        // first page is short.
        if (size < PAGE_SIZE) {
            msgAdapter.loadMoreEnd(isRefresh);
        } else {
            msgAdapter.loadMoreComplete();
        }
    }
}
