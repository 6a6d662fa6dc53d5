/*
 * Shows a list of goods categories above a paged goods list for the chosen category. Loading
 * starts when loadData fetches the categories. setCateData then selects the first one and requests
 * page 1 of its goods. Tapping a category, pulling to refresh and scrolling to the end all go
 * through getGoodsData, which shares currentPage and a request counter. The counter lets only the
 * newest goods response touch the list. mGoodsData keeps the same rows as the adapter so that an
 * item tap can find its product id.
 */
package com.nordabex.cloudwhmall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.adapter.GoodsCateAdapter;
import com.nordabex.cloudwhmall.adapter.MallGoodsAdapter;
import com.nordabex.cloudwhmall.base.LazyLoadFragment;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.model.MallGoodsCate;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallFragment extends LazyLoadFragment {

  @BindView(R.id.topbar)
  QMUITopBarLayout mTopbar;
  @BindView(R.id.rec_cate)
  RecyclerView rec_cate;
  @BindView(R.id.rec_goods)
  RecyclerView rec_goods;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Set from getActivity in onCreateView and passed to every HTTP call and to the detail screen.
   */
  private Context context;

  private GoodsCateAdapter cateAdapter;
  protected MallGoodsAdapter goodsAdapter;
  private LinearLayoutManager linearLayoutManager;
  /**
   * Mirrors the adapter's rows in order; item clicks read product ids from it by position.
   */
  private List<GoodsInfo> mGoodsData;
  private List<MallGoodsCate> mCateData;

  /**
   * Page number sent in the next goods request; 1 means the response replaces the list instead of
   * appending to it.
   */
  private int currentPage = 1;
  /**
   * Raised by one for each goods request, so a callback can tell whether a later request has
   * replaced it.
   */
  private int loadSeq;
  /**
   * Sent as the page size; a page shorter than this marks the end of the list.
   */
  private int PAGE_SIZE = 10;


  @Override
  protected boolean isNeedReload() {
    return false;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    context = getActivity();
    View view = inflater.inflate(R.layout.fragment_mall, null);
    // Binding must come before init, which uses every bound view.
    ButterKnife.bind(this, view);
    initTopbar();
    init();
    return view;
  }

  private void initTopbar() {
    mTopbar.setTitle("商城");
  }

  private void init() {
    setLayoutManager(rec_cate);
    setLayoutManager(rec_goods);

    cateAdapter = new GoodsCateAdapter();
    rec_cate.setAdapter(cateAdapter);
    cateAdapter.setOnItemClickListener(new GoodsCateAdapter.OnItemClickListener() {
      @Override
      public void OnItemClick(int position) {
        // Resets to page 1 so the response replaces the goods of the old category instead of
        // appending to them.
        currentPage = 1;
        // Clears every selected flag first so only the tapped category stays marked.
        resetCateData();
        mCateData.get(position).setSelect(true);
        cateAdapter.notifyDataSetChanged();
        getGoodsData(mCateData.get(position).getCategoryId() + "");
      }
    });

    goodsAdapter = new MallGoodsAdapter();
    // Attached to the RecyclerView's parent so it shows while the goods list is empty.
    goodsAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());
    goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        String selectCateId = cateAdapter.getSelectCateId();
        // With no selected category no request is sent.
        if (!StringUtils.isEmpty(selectCateId)) {
          getGoodsData(selectCateId);
        }
      }
    }, rec_goods);
    rec_goods.setAdapter(goodsAdapter);
    goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mGoodsData, so it stays valid only while that list matches the
        // adapter row for row.
        GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_MALL_GOODS, mGoodsData.get(position).getProdId() + "", "");
      }
    });

    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshGoodsData();
      }
    });

  }


  @Override
  protected void loadData() {
    getCateData();
  }

  private void refreshCateData() {
    // Empties the category list on screen before fetching it again.
    mCateData = new ArrayList<>();
    cateAdapter.setNewData(mCateData);
    getCateData();
  }

  private void refreshGoodsData() {
    mGoodsData = new ArrayList<>();
    goodsAdapter.setNewData(mGoodsData);
    currentPage = 1;
    // Load-more is off during a refresh so a scroll cannot ask for page 2 while page 1 is
    // reloading; setGoodsData or the failure path turns it back on.
    goodsAdapter.setEnableLoadMore(false);
    String cateId = cateAdapter.getSelectCateId();
    if (!StringUtils.isEmpty(cateId)) {
      getGoodsData(cateId);
    } else {
      // With no selected category, as when the category fetch failed, refresh fetches the
      // categories again, and that fetch loads the goods in turn.
      refreshCateData();
    }
  }

  private void resetCateData() {
    // Categories may not have loaded yet, so there may be nothing to reset.
    if (mCateData == null) {
      return;
    }
    for (MallGoodsCate cate : mCateData) {
      cate.setSelect(false);
    }
  }


  private void getCateData() {
    Map<String, String> params = new HashMap<>();
    params.put("parentId", "0");
    ZWAsyncHttpClient.get(context, comm.API_GET_MALL_GOODS_CATES, params, new HttpCallback(){
      @Override
      public void OnSuccess(int status, String data) {
        // Replaces the whole category list with the server's result.
        mCateData = FastjsonHelper.deserializeList(data, MallGoodsCate.class);
        setCateData();
      }

      @Override
      public void OnFailure(int code, String error) {
        showToast(error);
      }
    });
  }

  private void setCateData() {
    cateAdapter.setNewData(mCateData);
    // Selects the first category by default; its goods load only if the adapter then reports a
    // non-empty selected id.
    cateAdapter.setSelectIndex(0);
    String cateId = cateAdapter.getSelectCateId();
    if (!StringUtils.isEmpty(cateId)) {
      getGoodsData(cateId);
    }
  }

  private void getGoodsData(String cateId) {
    Map<String, String> params = new HashMap<>();
    params.put("categoryId", cateId);
    params.put("current", currentPage + "");
    params.put("size", PAGE_SIZE + "");

    // Example: page 1 of category A is sent with seq 1, then a tap on category B sends seq 2; when
    // A's reply arrives, 1 differs from loadSeq 2, so it is dropped and cannot overwrite B's
    // goods.
    final int seq = ++loadSeq;
    ZWAsyncHttpClient.get(context, comm.API_GET_MALL_GOODS_LIST, params, new HttpCallback(){
      @Override
      public void OnSuccess(int status, String data) {
        if (seq != loadSeq) return; // a newer list request has been sent
        JSONObject jsonObject = JSONObject.parseObject(data);
        String records = jsonObject.getString("records");
        List<GoodsInfo> goodsData = FastjsonHelper.deserializeList(records, GoodsInfo.class);
        // currentPage is read when the reply arrives; setGoodsData advances it only after this
        // check.
        boolean isRefresh = currentPage == 1;
        setGoodsData(isRefresh, goodsData);
      }

      @Override
      public void OnFailure(int code, String error) {
        if (seq != loadSeq) return; // a newer list request has been sent
        showToast(error);
        // Load-more is turned back on and marked failed so the user can retry the same page,
        // because currentPage was not advanced.
        goodsAdapter.setEnableLoadMore(true);
        goodsAdapter.loadMoreFail();
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void setGoodsData(boolean isRefresh, List<GoodsInfo> goodsData) {
    // Advances only on success, so page 1 becomes 2 and the next load-more asks for the following
    // page.
    currentPage += 1;

    // A null list counts as zero items, which ends loading below.
    int size = goodsData == null ? 0 : goodsData.size();
    if (isRefresh) {
      goodsAdapter.setNewData(goodsData);
      // Kept as a separate list from the one handed to the adapter: later pages are added to both,
      // and one shared list would get each page twice.
      mGoodsData = new ArrayList<>();
      if (goodsData != null) {
        mGoodsData.addAll(goodsData);
      }
    } else {
      // An empty later page adds nothing but still ends paging below.
      if (size > 0) {
        goodsAdapter.addData(goodsData);
        mGoodsData.addAll(goodsData);
      }
    }
    goodsAdapter.setEnableLoadMore(true);
    mSwipeRefreshLayout.setRefreshing(false);
    // Example with PAGE_SIZE 10: 7 items means this was the last page, while exactly 10 means
    // another request, which may come back empty.
    if (size < PAGE_SIZE) {
      //第一页如果不够一页就不显示没有更多数据布局
      goodsAdapter.loadMoreEnd(isRefresh);
    } else {
      goodsAdapter.loadMoreComplete();
    }
  }


  private void setLayoutManager(RecyclerView view) {
    // Each call makes a new manager, so the field ends up holding the one for rec_goods.
    linearLayoutManager = new LinearLayoutManager(context) {
      @Override
      public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // New rows fill the width and wrap their height.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    };
    view.setLayoutManager(linearLayoutManager);
  }

}
