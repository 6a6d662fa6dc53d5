/*
 * Searches goods by product name with paged results, and keeps a stored list of past search terms.
 * A term from the search view or a tapped history chip resets currentPage to 1, clears the list
 * and calls search, which sends the page request. setData then fills or appends the adapter and
 * advances currentPage, so the adapter's load-more callback fetches the next page of the same
 * term. Each request takes a number from loadSeq, and its callbacks return early unless it is
 * still the latest, so an older reply cannot overwrite newer results. After each successful page
 * the term is added to a JSON string list in shared preferences, which getSearchHistory reads back
 * into the chips.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.MallGoodsAdapter;
import com.nordabex.cloudwhmall.adapter.SearchHistoryAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.nordabex.cloudwhmall.view.FlowLayoutManager;
import com.nordabex.cloudwhmall.view.ZwSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.searchView)
    ZwSearchView searchView;
    @BindView(R.id.img_delete_history)
    ImageView img_delete_history;
    @BindView(R.id.rec_history)
    RecyclerView rec_history;

    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.ll_search_info)
    LinearLayout ll_search_info;
    @BindView(R.id.rec_search_info)
    RecyclerView rec_search_info;

    private Context context;
    /**
     * History list last read from preferences; chip clicks index into it by adapter position.
     */
    private List<String> hisData;
    private SearchHistoryAdapter historyAdapter;

    private MallGoodsAdapter goodsAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number for the next request, starting at 1; setData increments it after each reply, so
     * a value of 1 means the next reply replaces the list rather than appending.
     */
    private int currentPage = 1;
    /**
     * Bumped by every search call; callbacks compare their captured value with it to drop replies
     * that are no longer the newest.
     */
    private int loadSeq;
    /**
     * Term of the current result set, recorded only on page-1 requests so load-more keeps querying
     * the same term.
     */
    private String searchText;
    private int PAGE_SIZE = 10;
    /**
     * Copy of all goods loaded for the current term, rebuilt on page 1 and extended on later
     * pages.
     */
    private List<GoodsInfo> mGoodsData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        // Rows are forced to full width and wrap-content height whatever their own layout params
        // say.
        linearLayoutManager=new LinearLayoutManager(context){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_search_info.setLayoutManager(linearLayoutManager);
        goodsAdapter=new MallGoodsAdapter();
        // The adapter shows this empty view whenever its data is empty, e.g. after
        // setNewData(null) or a page-1 reply with no records.
        goodsAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_search_info.getParent());
        rec_search_info.setAdapter(goodsAdapter);
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more repeats the searched term with currentPage, which setData has
                // already moved to the next page.
                search(searchText);
            }
        },rec_search_info);

        searchView.setSearchViewListener(new ZwSearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {
                // Only cleared text is handled: results are hidden and history is reloaded; typed
                // text does nothing until a search is submitted.
                if(StringUtils.isEmpty(text)){
                    ll_search_info.setVisibility(View.GONE);
                    ll_history.setVisibility(View.VISIBLE);
                    getSearchHistory();
                }
            }
            @Override
            public void onSearch(String text) {
                if(StringUtils.isEmpty(text)) return;
                // Resetting to page 1 before search makes search record text as searchText and
                // makes the reply replace the list instead of appending.
                currentPage = 1;
                goodsAdapter.setNewData(null);
                search(text);
            }
        });

        rec_history.setLayoutManager(new FlowLayoutManager(context, true));
        historyAdapter=new SearchHistoryAdapter();
        rec_history.setAdapter(historyAdapter);
        getSearchHistory();
        img_delete_history.setOnClickListener(this);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A chip fills the search box and runs the same page-1 reset as onSearch.
                searchView.setText(hisData.get(position));
                currentPage = 1;
                goodsAdapter.setNewData(null);
                search(hisData.get(position));
            }
        });
    }

    private void getSearchHistory(){
        String his = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.SEARCH_HISTORY);
        hisData = FastjsonHelper.deserializeList(his,String.class);
        historyAdapter.setNewData(hisData);
    }

    private void search(final String text){
        // Load-more calls pass searchText back in, so for them this assignment is skipped.
        if (currentPage == 1) searchText = text;
        Map<String,String> params = new HashMap<>();
        showLoading("正在搜索...");
        // For example, the second load-more for "tea" sends current=3, size=10, prodName=tea.
        params.put("current",""+currentPage);
        params.put("size",""+PAGE_SIZE);
        params.put("prodName",text);
        // Both callbacks return early if another search started since, leaving the loading
        // indicator to that newer request.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, comm.API_SEARCH_GOODS,
                params, new HttpCallback() {
                    @Override
                    public void OnSuccess(int httpcode, String strResult) {
                        if (seq != loadSeq) return; // a newer list request has been sent
                        dismissLoading();
                        // The reply is a JSON object whose records field holds this page's goods
                        // array.
                        List<GoodsInfo> data = FastjsonHelper.deserializeList(
                                JSONObject.parseObject(strResult).getString("records"),GoodsInfo.class);
                        // Read before setData increments currentPage, so it reflects the page just
                        // received.
                        boolean isClear = (currentPage == 1);
                        setData(isClear, data);

                        // 保存
                        String historyJson = SharedPreferenceUtils.getParam(context,
                                SharedPreferenceUtils.SEARCH_HISTORY);
                        // Stored history is re-read as the base for the update, and the term is
                        // added only if absent, so repeating a search does not duplicate it; the
                        // chips on screen are not refreshed here.
                        hisData = FastjsonHelper.deserializeList(historyJson,String.class);

                        if(hisData == null){
                            hisData = new ArrayList<>();
                        }
                        if(!hisData.contains(text)) {
                            hisData.add(text);
                        }
                        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.SEARCH_HISTORY, FastjsonHelper.serialize(hisData));

                    }

                    @Override
                    public void OnFailure(int statusCode, String strErrMsg) {
                        if (seq != loadSeq) return; // a newer list request has been sent
                        dismissLoading();
                        showToast(strErrMsg);
                        // currentPage was not advanced on failure, so a load-more retry asks for
                        // the same page.
                        goodsAdapter.loadMoreFail();
                    }
                });

    }

    /**
     * Shows the results panel, advances currentPage, then replaces the list or appends a non-empty
     * page. A page shorter than PAGE_SIZE ends load-more: 7 records on page 1 calls
     * loadMoreEnd(true), 7 on page 3 calls loadMoreEnd(false).
     */
    private void setData(boolean isClear, List<GoodsInfo> data){
        ll_history.setVisibility(View.GONE);
        ll_search_info.setVisibility(View.VISIBLE);
        currentPage ++;
        // A null reply counts as 0 records, which ends paging.
        int size = data == null? 0 : data.size();

        if(isClear) {
            goodsAdapter.setNewData(data);
            mGoodsData =new ArrayList<>();
            if(data != null) {
                mGoodsData.addAll(data);
            }
        }else {
            if(size>0) {
                goodsAdapter.addData(data);
                mGoodsData.addAll(data);
            }
        }

        // Load-more is re-enabled on every reply before deciding whether this page was the last.
        goodsAdapter.setEnableLoadMore(true);
        if(size < PAGE_SIZE){
            //第一页如果不够一页就不显示没有更多数据布局
            goodsAdapter.loadMoreEnd(isClear);
        }else{
            goodsAdapter.loadMoreComplete();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete_history:
                // Overwrites the stored history with an empty value, then reloads the chips from
                // it.
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.SEARCH_HISTORY,"");
                getSearchHistory();
                break;
        }
    }

}
