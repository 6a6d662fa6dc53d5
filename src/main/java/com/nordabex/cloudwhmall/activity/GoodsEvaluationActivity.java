/*
 * Shows the reviews of one product in a pull-to-refresh, page-by-page list, with its
 * positive-rating percentage and review count. start puts the product id into the Intent, onCreate
 * binds the views, and init wires up the list and loads page 1. Both refreshData and the adapter's
 * load-more hook end in getEvaluationData, which requests page currentPage. setData then replaces
 * or appends the rows, advances currentPage and sets the load-more state. A request counter shared
 * by every call lets only the latest response touch the screen.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.GoodsEvaluationAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsCommDto;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsEvaluationActivity extends BaseActivity{
    @BindView(R.id.rec_evaluation)
    RecyclerView rec_evaluation;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_positive_rating)
    TextView tv_positive_rating;
    @BindView(R.id.tv_num)
    TextView tv_num;

    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private GoodsEvaluationAdapter mAdapter;

    /**
     * Next page to request, starting at 1. Only refreshData resets it and only setData advances
     * it, so a failed page is requested again with the same number.
     */
    private int currentPage = 1;
    /**
     * Incremented for every request sent, and each callback drops its reply when its captured
     * number no longer matches. For example, a load-more goes out as 4 and a pull-to-refresh then
     * sends 5; the late reply to 4 returns early instead of appending page 2 after the fresh page
     * 1.
     */
    private int loadSeq;
    /**
     * Rows requested per page; a reply with fewer rows than this is treated as the last page.
     */
    private int PAGE_SIZE = 10;

    /**
     * Copy of the rows shown so far, replaced on each first page and extended on each later one.
     */
    private List<GoodsCommDto> mEvaData;
    private String prodId = "";


    /**
     * The extra key must match the one init reads back.
     */
    public static void start(Context context, String prodId){
        Intent intent = new Intent(context, GoodsEvaluationActivity.class);
        intent.putExtra("prodId", prodId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind looks up the annotated views in it, and
        // initTopbar and init rely on those fields.
        setContentView(R.layout.activity_goods_evaluation);
        ButterKnife.bind(this);
        this.context = this;
        initTopbar();
        init();
    }


    private void initTopbar(){
        mTopbar.setTitle("评价");
        mTopbar.addLeftBackImageButton().setOnClickListener(v-> finish());

    }
    private void init(){
        prodId = getIntent().getStringExtra("prodId");
        // Gives list rows full width and content height when they carry no layout params of their
        // own.
        linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_evaluation.setLayoutManager(linearLayoutManager);
        mAdapter = new GoodsEvaluationAdapter();
        // The empty layout is attached to the RecyclerView's parent.
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_evaluation.getParent());
        mAdapter.setOnLoadMoreListener(() -> getEvaluationData(), rec_evaluation);
        rec_evaluation.setAdapter(mAdapter);

        // Page 1 is loaded once here; the swipe listener later repeats the same reset-and-load.
        refreshData();
        mSwipeRefreshLayout.setOnRefreshListener(()->refreshData());

    }


    private void refreshData(){
        currentPage = 1;
        // Load-more stays off while page 1 is in flight, so a scroll cannot request a later page
        // at the same time. setData or OnFailure turns it back on.
        mAdapter.setEnableLoadMore(false);
        getEvaluationData();
    }

    private void getEvaluationData(){
        Map<String, String> params = new HashMap<>();
        params.put("prodId", prodId);
        params.put("current",currentPage+"");
        params.put("size",PAGE_SIZE+"");
        params.put("evaluate","-1");

        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_GOODS_EVALUATION_BY_PRODID,params,new HttpCallback() {

            @Override
            public void OnSuccess(int code, String result) {
                if (seq != loadSeq) return; // a newer list request has been sent

                JSONObject data = JSONObject.parseObject(result);
                JSONObject commDtoIPage = data.getJSONObject("commDtoIPage");
                List<GoodsCommDto> list = FastjsonHelper.deserializeList(commDtoIPage.getString("records"), GoodsCommDto.class);
                // currentPage is still the page just requested, because it moves only in setData,
                // so a value of 1 means this reply replaces the list.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, list);

                String positiveRating = data.getString("positiveRating");
                int total = commDtoIPage.getInteger("total");
                // A rating of 98 shows as "98%", and a total of 35 shows as "(35)".
                tv_positive_rating.setText(positiveRating+"%");
                tv_num.setText("("+total+")");


            }

            @Override
            public void OnFailure(int code, String msg) {
                if (seq != loadSeq) return; // a newer list request has been sent

                showToast(msg);
                // Re-enabling load-more after a failed page lets the adapter offer a retry of the
                // same currentPage.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private  void setData(boolean isRefresh,List<GoodsCommDto> data){
        currentPage++;
        // A null list counts as zero rows, so a refresh still resets the adapter and the size
        // check below ends paging.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
            mEvaData = new ArrayList<>();
            if (data != null) mEvaData.addAll(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
                mEvaData.addAll(data);
            }
        }
        mAdapter.setEnableLoadMore(true);//启用加载更多
        mSwipeRefreshLayout.setRefreshing(false);
        // With PAGE_SIZE 10, a reply of 10 rows calls loadMoreComplete so the next page can be
        // fetched. 7 rows on page 1 pass true, and 7 rows on page 3 pass false.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
