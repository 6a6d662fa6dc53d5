/*
 * Shows the shopping cart from the server in a swipeable list, keeps each item's selection in sync
 * with a select-all box and a total price, and submits the selected cart entries as an order.
 * Every load, refresh, quantity change and delete goes through ZWAsyncHttpClient callbacks. The
 * mData list they fill is shared by the adapter, the click handlers and the total. Deletes and a
 * RESULT_OK return from the order screen both reload the whole cart. A quantity change only
 * patches the item's count locally, after the server accepts it.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.CartAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.CartGoods;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Request code passed to the order screen; onActivityResult reloads the cart only when this
     * code comes back with RESULT_OK.
     */
    private final int CODE_SUBMIT = 0;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_goods)
    SwipeRecyclerView rec_goods;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    private CartAdapter cartAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced wholesale on each successful load and handed to the adapter; positions from the
     * adapter callbacks index straight into it, so it must match what the list shows.
     */
    private List<CartGoods> mData;

    public static void start(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("购物车");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // Rows get full width and wrapped height by default, so they stretch across the list
        // instead of taking the manager's own default params.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
        rec_goods.setLayoutManager(linearLayoutManager);
        initCartData();
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                List<String> ids = getSelectGoods();
                // An empty selection stops here with a toast and never opens the order screen.
                if (ids == null || ids.size() == 0) {
                    showToast("还未选择商品");
                    return;
                }
                // Basket ids go as a String array, e.g. ids 7 and 9 become {"7", "9"}.
                String data[] = ids.toArray(new String[ids.size()]);
                SubmitMallOrderActivity.start((Activity) context, data, CODE_SUBMIT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch filters on result and the inner one on request, so a cancelled order
        // screen leaves the cart as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE_SUBMIT:
                        //刷新购物车
                        getCartGoodsData();
                        break;
                }
                break;
        }
    }

    private void initCartData() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Every row gets the same single right-side delete item, so menu position 0 always
                // means delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem
                        .setText("删除")
                        .setBackgroundColor(getResources().getColor(R.color.theme))
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(180)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };

        rec_goods.setSwipeMenuCreator(mSwipeMenuCreator);

        cartAdapter = new CartAdapter();
        cartAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());
        rec_goods.setOnItemMenuClickListener(mItemMenuClickListener);
        rec_goods.setAdapter(cartAdapter);
        // The first load runs only after the adapter is set, because the success callback hands
        // data to cartAdapter.
        getCartGoodsData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCartGoodsData();
            }
        });
        //商品数量增减监听回调
        cartAdapter.setOnCountChangeListener(new CartAdapter.OnCountChangeListener() {
            @Override
            public void OnCountChange(CartGoods goods, int changeCount, TextView tv_count, int position) {
                updateShopGoods(changeCount, goods.getProdId(), goods.getSkuId(), tv_count, position);
            }
        });
        //商品选中回调
        cartAdapter.setOnItemSelectListener(new CartAdapter.OnItemSelectListener() {
            @Override
            public void OnItemSelect(int position, Boolean isCheck) {
                // The flag is set on the shared item, then the total and the select-all box are
                // recomputed from the full list.
                CartGoods goods = mData.get(position);
                goods.setSelect(isCheck);
                selectGoodsTotalPrice();
                refreshSelectAllBtnStatus();
            }
        });
    }

    private void getCartGoodsData() {
        Map<String, String> params = new HashMap<>();
        ZWAsyncHttpClient.post(context, comm.API_GET_SHOP_CART_INFO, params, new HttpCallback() {

            @Override
            public void OnSuccess(int statusCode, String content) {
                // New objects from the server replace the old list, so selection flags come from
                // the freshly parsed items rather than from earlier taps.
                mData = FastjsonHelper.deserializeList(content, CartGoods.class);
                cartAdapter.setNewData(mData);
                mSwipeRefreshLayout.setRefreshing(false);
                selectGoodsTotalPrice();
                refreshSelectAllBtnStatus();
                // The select-all click listener is set again on every successful load, and each
                // call replaces the previous one.
                initSelectAllGoods();
            }

            @Override
            public void OnFailure(int statusCode, String content) {
                showToast(content);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 修改购物车商品数量
     *
     * @param changeCount 数量的增减
     * @param goodsId     商品id
     * @param skuId       商品skuid
     * @param tvCount     商品数量文本(为null时则不会刷新UI)
     * @param position    商品索引
     */
    private void updateShopGoods(int changeCount, long goodsId, long skuId, TextView tvCount, int position) {
        // Count currently on screen; it stays 0 when no view is passed, so the stored count
        // becomes changeCount itself.
        final int shownCount;
        if (tvCount != null) {
            String countText = tvCount.getText().toString().trim();
            // Blank text gives no count to base the change on, so nothing is sent.
            if (StringUtils.isEmpty(countText)) {
                return;
            }
            shownCount = Integer.parseInt(countText);
            // The count can't drop below 1. With 1 shown and changeCount -1 the sum is 0, so it
            // returns before any request; with 3 shown and -1 the sum is 2, so it goes on.
            if (shownCount + changeCount < 1) {
                return;
            }
        } else {
            shownCount = 0;
        }
        Map<String, String> params = new HashMap<>();
        // The server receives the delta, not the new total, e.g. "-1" for a decrement.
        params.put("count", "" + changeCount);
        params.put("prodId", "" + goodsId);
        // The shop id is always sent as the fixed value "1".
        params.put("shopId", "1");
        params.put("skuId", "" + skuId);
        showLoading("处理中...");
        ZWAsyncHttpClient.post(context, comm.API_ADD_OR_UPDATE_CART_GOODS, params, new HttpCallback() {

            @Override
            public void OnSuccess(int statusCode, String content) {
                dismissLoading();
                // Screen and model are updated only after success, both to shownCount +
                // changeCount; a failure leaves both untouched.
                if (tvCount != null)
                    tvCount.setText("" + (shownCount + changeCount));
                mData.get(position).setProdCount(shownCount + changeCount);
                selectGoodsTotalPrice();
            }

            @Override
            public void OnFailure(int statusCode, String content) {
                dismissLoading();
                showToast(content);
            }
        });

    }

    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu closes first, and only the item at menu position 0, the delete button,
            // acts.
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                CartGoods goods = mData.get(position);
                deleteShopGoods(goods.getBasketId());
            }
        }
    };

    private void deleteShopGoods(long cartId) {
        Map<String, Object> params = new HashMap<>();
        // The single basket id is wrapped in a list, and that list is what the delete request
        // sends.
        List<String> ids = Arrays.asList("" + cartId);
        params.put("basketIds", ids);
        showLoading("删除中...");
        ZWAsyncHttpClient.delete(context, comm.API_DELETE_SHOP_CART_GOODS, ids, new HttpCallback() {

            @Override
            public void OnSuccess(int statusCode, String content) {
                dismissLoading();
                // A successful delete reloads the cart rather than removing the row locally, so
                // the total and select-all state come from fresh data.
                getCartGoodsData();
            }

            @Override
            public void OnFailure(int statusCode, String content) {
                dismissLoading();
                showToast(content);
            }
        });
    }

    private void initSelectAllGoods() {
        cb_select_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no items the click does nothing beyond the box's own toggle.
                if (mData == null || mData.size() == 0) {
                    return;
                }
                for (CartGoods goods : mData) {
                    // Every item takes the box's state after the click, then the whole list is
                    // redrawn and the total recomputed.
                    goods.setSelect(cb_select_all.isChecked());
                }
                cartAdapter.notifyDataSetChanged();
                selectGoodsTotalPrice();
            }
        });
    }

    /**
     * 刷新全选按钮状态
     */
    private void refreshSelectAllBtnStatus() {
        if (mData == null || mData.isEmpty()) {
            cb_select_all.setChecked(false);
            return;
        }
        // True means some item is unselected, so the box is checked only when all are selected; a
        // null or empty list unchecks it.
        Boolean hasUnselected = false;
        for (CartGoods goods : mData) {
            if (!goods.getSelect()) {
                hasUnselected = true;
                break;
            }
        }
        cb_select_all.setChecked(!hasUnselected);
    }

    /**
     * 获取选中商品ID
     */
    private List<String> getSelectGoods() {
        // Never returns null: the list is empty when there are no items or none are selected.
        List<String> ids = new ArrayList<>();
        if (mData == null || mData.size() == 0) {
            return ids;
        }
        for (CartGoods goods : mData) {
            if (goods.getSelect()) {
                ids.add("" + goods.getBasketId());
            }
        }
        return ids;
    }

    /**
     * 选中商品总价
     */
    private void selectGoodsTotalPrice() {
        // Sums price × count over selected items only. For example, selected items at 12.5 × 2 and
        // 3.0 × 1 give 28.0, shown through Double's text as "28.0".
        Double total = 0d;
        for (CartGoods goods : mData) {
            if (goods.getSelect()) {
                total += goods.getPrice() * goods.getProdCount();
            }
        }
        tv_total_price.setText(total + "");
    }
}
