/*
 * Shows the user's challenge records as a list that loads ten records per page, with
 * pull-to-refresh and load-more. refreshData resets to page 1 and disables load-more. The
 * adapter's load-more callback requests the current page. Every request takes a new sequence
 * number, and its callbacks return early unless that number is still the latest, so only the
 * newest request updates the list. setData moves to the next page, replaces or appends items, and
 * ends load-more once a page comes back short.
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
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.MyWalkChallengedAdapter;
import com.nordabex.cloudwhmall.model.WalkChallenge;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-挑战记录
 */
public class MyWalkChallengesActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_challenge)
    RecyclerView rec_challenge;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private MyWalkChallengedAdapter mAdapter;
    /**
     * This copy mirrors the adapter's items: it is rebuilt on page 1 and extended on later pages.
     */
    private List<WalkChallenge> mData;
    /**
     * This is the next page to request, counted from 1, and setData advances it after each
     * successful response.
     */
    private int currentPage = 1;
    /**
     * This counts requests sent; a callback compares its own number with this one to detect a
     * newer request.
     */
    private int loadSeq;
    /**
     * This is the number of records asked for per page, and also the threshold below which a page
     * is treated as the last.
     */
    private int PAGE_SIZE = 10;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalkChallengesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_walk_challenges);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("开赛记录");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_challenge.setLayoutManager(linearLayoutManager);

        mAdapter = new MyWalkChallengedAdapter();
        mAdapter.setEmptyView(R.layout.layout_empty,
                (ViewGroup) rec_challenge.getParent());
        // When the list is scrolled to its end, the page requested is currentPage, which the
        // previous setData has already advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getChallengeData();
            }
        }, rec_challenge);
        rec_challenge.setAdapter(mAdapter);


        refreshData();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        currentPage = 1;
        // Load-more stays off during a refresh, so a later-page request cannot overlap page 1.
        // setData or OnFailure turns it back on.
        mAdapter.setEnableLoadMore(false);
        getChallengeData();
    }

    private void getChallengeData() {
        Map<String, Object> params = new HashMap<>();
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);
        // For example, if a load-more sends seq 2 and a refresh then sends seq 3, loadSeq is 3
        // when seq 2 returns, so that response is dropped.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_MY_WALK_CHALLENGES, params,
                new HttpCallback() {
                    @Override
                    public void OnSuccess(int code, String result) {
                        if (seq != loadSeq) return; // a newer list request has been sent
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        List<WalkChallenge> data = FastjsonHelper
                                .deserializeList(jsonObject.getString("records"), WalkChallenge.class);
                        // currentPage is only advanced in setData, so it still equals 1 here
                        // exactly when page 1 was requested.
                        boolean isrefresh = currentPage == 1;
                        setData(isrefresh, data);
                    }

                    @Override
                    public void OnFailure(int code, String error) {
                        if (seq != loadSeq) return; // a newer list request has been sent
                        showToast(error);
                        // Failure leaves currentPage unchanged, so the retry offered by
                        // loadMoreFail asks for the same page again.
                        mAdapter.setEnableLoadMore(true);
                        mAdapter.loadMoreFail();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setData(boolean isRefresh, List<WalkChallenge> data) {
        // The page advances even when the response is empty. For example, a successful page 1 sets
        // currentPage to 2.
        currentPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // The adapter receives data as given, even null, while mData always becomes a non-null
            // list.
            mAdapter.setNewData(data);
            mData = new ArrayList<>();
            if (data != null) {
                mData.addAll(data);
            }
        } else {
            // mData is non-null here, because currentPage only passes 1 through a refresh-branch
            // call, which creates the list.
            if (size > 0) {
                mAdapter.addData(data);
                mData.addAll(data);
            }
        }

        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);

        // For example, 7 records on a page end load-more. A full page of 10 triggers one more
        // request, which ends it if that page returns fewer.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            // A full page keeps load-more active so the next page can be requested.
            mAdapter.loadMoreComplete();
        }
    }

}
