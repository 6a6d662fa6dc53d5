/*
 * Shows the goods of one zone in a two-column grid, paged from the server ten rows at a time. The
 * zone name from the starting intent becomes the title, and the zone id is sent with every
 * request. A tab switch or pull-to-refresh resets to page 1, while scrolling to the end asks for
 * the next page; both go through getGoods, which hands results to setData. currentPage tracks the
 * next page to fetch, and loadSeq lets only the newest request's answer be applied.
 */
package com.nordabex.cloudwhmall.activity;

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
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.ZoneGoodsAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.CustomTabTitle;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneGoodsActivity extends BaseActivity {

    private Context context;

    /**
     * 顶部导航
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.tabFilter)
    CustomTabTitle tabFilter;

    @BindView(R.id.rec_goods)
    RecyclerView rec_goods;
    //商品
    private ZoneGoodsAdapter mGoodsAdapter;
    /**
     * Copy of the rows shown in the adapter, kept in the same order so item clicks can look up the
     * product by position.
     */
    private List<GoodsInfo> mData;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private GridLayoutManager gridLayoutManager;

    private String zoneId = "";

    /**
     * Page number the next request will ask for: 1 after a refresh, then raised by one on each
     * successful answer.
     */
    private int currentPage = 1;
    /**
     * Number of the most recent request; each callback compares its own number with it.
     */
    private int loadSeq;
    private int PAGE_SIZE = 10;

    public static void start(Context context, String zoneName,String zoneId) {
        Intent starter = new Intent(context, ZoneGoodsActivity.class);
        starter.putExtra("zoneName", zoneName);
        starter.putExtra("zoneId", zoneId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_goods);
        // Binding must come before initTopbar and init, which use the bound views.
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        String zoneName = getIntent().getStringExtra("zoneName");
        mTopbar.setTitle(zoneName);
        mTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {

        zoneId = getIntent().getStringExtra("zoneId");

        tabFilter.setData(new String[]{"综合", "销量", "价格"});

        // Children without layout params get the full cell width and wrap their height.
        gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };

        rec_goods.setLayoutManager(gridLayoutManager);
        rec_goods.addItemDecoration(new GridSpacingItemDecoration(2,30,false));

        mGoodsAdapter = new ZoneGoodsAdapter();
        mGoodsAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());

        //滚动加载
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The selected tab is sent as the sort value; currentPage already points to the
                // next page.
                int sort = tabFilter.getItemSelected();
                getGoods(sort);
            }
        }, rec_goods);
        rec_goods.setAdapter(mGoodsAdapter);

        refreshData();

        //过滤标签点击切换
        tabFilter.setOnItemClickListener(new CustomTabTitle.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {

                refreshData();
            }
        });
        //刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        //item event
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes mData, which matches the adapter rows.
                GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_WH_GOODS, ""+mData.get(position).getProdId(), zoneId);
            }
        });

        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_wh:
                        GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_WH_GOODS, ""+mData.get(position).getProdId(), zoneId);
                        break;
                }
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Resetting the page makes the answer count as a first page in OnSuccess; load-more is
        // switched off so a scroll does not ask for another page while this one is loading.
        currentPage = 1;
        mGoodsAdapter.setEnableLoadMore(false);
        int sort = tabFilter.getItemSelected();
        getGoods(sort);
    }

    /**
     * 查询商品
     * @param sort
     */
    private void getGoods(int sort) {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", zoneId);
        // sort is what the tab filter reports as selected; orderBy is always 1 and size is
        // PAGE_SIZE.
        params.put("sort", ""+sort);
        params.put("orderBy", "1");
        params.put("current", ""+currentPage);
        params.put("size", ""+PAGE_SIZE);
        // Example: a page-2 request gets seq 4, then a tab switch sends seq 5; when the page-2
        // answer arrives, 4 differs from 5 and it is dropped, so old rows never mix into the new
        // list.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_GET_ZONE_GOODS_LIST, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String response) {
                if (seq != loadSeq) return; // a newer list request has been sent

                JSONObject jsonObject = JSONObject.parseObject(response);
                String listJsonStr = jsonObject.getString("records");
                List<GoodsInfo> list = FastjsonHelper.deserializeList(listJsonStr, GoodsInfo.class);

                // Checked before setData raises currentPage, so an answer to a refresh still sees
                // page 1 here.
                boolean isRefresh = currentPage == 1;
                setData(isRefresh, list);
            }

            @Override
            public void OnFailure(int statusCode, String response) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(response);

                // Load-more is turned back on and marked failed so the same page can be tried
                // again; currentPage is left unchanged.
                mGoodsAdapter.setEnableLoadMore(true);
                mGoodsAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 赋值
     * @param isRefresh
     * @param list
     */
    private void setData(boolean isRefresh, List<GoodsInfo> list) {
        // Raised before the rows are applied: after a full first page, the next request asks for
        // page 2.
        currentPage++;
        final int size = list == null ? 0 : list.size();

        if (isRefresh) {
            mGoodsAdapter.setNewData(list);
            // mData is a separate list holding this page's rows; a null list leaves it empty.
            mData = new ArrayList<>();
            if (list != null) mData.addAll(list);
        } else {
            if (size > 0) {
                mGoodsAdapter.addData(list);
                mData.addAll(list);
            }
        }
        mGoodsAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);

        // Fewer rows than PAGE_SIZE means no further page: 4 rows end loading, while 10 rows mark
        // this page done and allow another request.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mGoodsAdapter.loadMoreEnd(isRefresh);
        } else {
            mGoodsAdapter.loadMoreComplete();
        }
    }
}
