/*
 * Shows the user's warehouse goods in a two-column grid and loads them from the server on each
 * load the lazy-loading base class asks for and on each pull to refresh. A tick on a row or on the
 * select-all box is sent to the server first. The items' select flags and the row boxes change
 * only once the server accepts the change, and the select-all box is then worked out again from
 * those flags. The submit button hands the ids of the ticked goods to the order screen. A long
 * press offers to remove a good, and a removal that succeeds reloads the whole list.
 */
package com.nordabex.cloudwhmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.activity.GoodsDetailActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.SubmitWhOrderActivity;
import com.nordabex.cloudwhmall.adapter.WhGoodsAdapter;
import com.nordabex.cloudwhmall.base.LazyLoadFragment;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.WHGoods;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WarehouseFragment extends LazyLoadFragment implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_goods)
    RecyclerView rec_goods;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;

    private List<WHGoods> mData;
    private Context context;
    private WhGoodsAdapter mWhAdapter;
    private GridLayoutManager gridLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity serves as the context for requests, the layout manager and starting
        // other screens.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_warehouse, null);
        // Binding must come before initTopbar and init, which use the bound views; without it
        // those fields would still be null.
        ButterKnife.bind(this, view);
        initTopbar();
        init();
        return view;
    }

    private void initTopbar() {
        mTopbar.setTitle("仓库");
    }

    private void init() {
        // The override makes each new cell take the full width of its column and its own content
        // height, so the two columns split the row evenly.
        gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
        };

        rec_goods.setLayoutManager(gridLayoutManager);
        // The first argument, 2, matches the span count of the grid above.
        rec_goods.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));

        mWhAdapter = new WhGoodsAdapter();
        // The empty layout sits in the recycler's parent and shows whenever the adapter has no
        // items, including the moment after refreshData clears it.
        mWhAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());
        rec_goods.setAdapter(mWhAdapter);

        btn_submit.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mWhAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product and buy-type ids are turned into strings by joining them to an empty
                // string.
                GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_WH_GOODS, "" + mData.get(position).getProductId(), "" + mData.get(position).getBuyTypeId());
            }
        });

        // The row's own checkbox is passed along so the server callback can set it or put it back.
        mWhAdapter.setOnItemSelectListener(new WhGoodsAdapter.OnItemSelectListener() {
            @Override
            public void OnItemSelect(WHGoods item, int position, Boolean isSelect, CheckBox checkBox) {
                selectGoods(item, position, isSelect, checkBox);
            }
        });

        mWhAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showRemoveDialog(mData.get(position));
                // Returning true consumes the long press, so the row's click does not follow.
                return true;
            }
        });
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    @Override
    protected void loadData() {
        // Each load from the base class goes through refreshData, so the list is cleared and
        // fetched again each time.
        refreshData();
    }

    public void refreshData() {
        // The list is cleared before the request, so the empty view shows until the new data
        // arrives, and nothing hidden can be submitted or ticked meanwhile.
        mData = new ArrayList<>();
        mWhAdapter.setNewData(null);
        getGoodsData();
    }

    private void getGoodsData() {

        String url = comm.API_GET_WAREHOUSE_GOODS_LS;
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String content) {
                // The parsed list replaces mData and goes to the adapter, so later changes to
                // mData's items are what the rows draw from.
                mData = FastjsonHelper.deserializeList(content, WHGoods.class);
                mWhAdapter.setNewData(mData);
                mSwipeRefreshLayout.setRefreshing(false);
                // The select-all box follows the server's flags: it is ticked only if every good
                // comes back selected.
                refreshSelectAllBtnStatus();
                // The select-all handler is only set once data exists; setting it again on later
                // loads replaces the old listener rather than adding another.
                initSelectAllGoods();
            }

            @Override
            public void OnFailure(int code, String msg) {
                // After a failure mData stays the empty list set by refreshData, so submit and
                // select-all find nothing until a load succeeds.
                showToast(msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            List<String> selectGoodsIds = getSelectGoods();
            // getSelectGoods never returns null, so in practice the size check is the one that
            // stops an empty submit.
            if (selectGoodsIds == null || selectGoodsIds.size() == 0) {
                showToast("还未选择商品");
                return;
            }
            // The array is sized to the list, so toArray fills it in place.
            String[] ids = selectGoodsIds.toArray(new String[selectGoodsIds.size()]);
            // The cast assumes the fragment's host is an Activity.
            SubmitWhOrderActivity.start((Activity) context, ids, MainActivity.CODE_SUBMIT_WAREHOUSE);
        }
    }

    /**
     * 选择
     */
    private void selectGoods(WHGoods item, int position, Boolean isSelect, CheckBox checkBox) {
        // 1 means ticked and 0 unticked, the same values refreshSelectAllBtnStatus and
        // getSelectGoods test for.
        int state;
        if (isSelect) {
            state = 1;
        } else {
            state = 0;
        }

        String url = comm.API_WAREHOUSE_SELECT_GOODS;
        HashMap<String, Object> data = new HashMap<>();
        // The endpoint takes a list of ids, so a single row is sent as a one-element list, the
        // same format selectAllGoods uses.
        data.put("prodWareIdList", Arrays.asList(item.getId()));
        data.put("selectStatus", state);

        ZWAsyncHttpClient.put(context, url, data, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String content) {
                // The item is removed and re-inserted at the same position, so list order is
                // preserved. A list reloaded since the tick was sent is left as the server gave it.
                if (mData == null || position >= mData.size() || mData.get(position) != item) return;
                mData.remove(position);
                item.setIsSelect(state);
                mData.add(position, item);
                // The box is set to the requested state only after the server accepts it, and the
                // select-all box is then checked against the new flags.
                checkBox.setChecked(isSelect);
                refreshSelectAllBtnStatus();
            }

            @Override
            public void OnFailure(int code, String msg) {
                showToast(msg);
                // Example: ticking an unticked row sends state 1; if that fails, the box goes back
                // to unticked, and the item's flag was never changed.
                checkBox.setChecked(!isSelect);
                refreshSelectAllBtnStatus();
            }
        });
    }

    /**
     * 批量修改商品选择状态
     */
    private void selectAllGoods(Boolean isChecked) {

        // Every id is sent whether ticked or not, so the server sets the whole list to one state
        // in a single request.
        List<Long> ids = new ArrayList<>();
        for (WHGoods goods : mData) {
            ids.add(goods.getId());
        }

        int state;
        if (isChecked) {
            state = 1;
        } else {
            state = 0;
        }

        String url = comm.API_WAREHOUSE_SELECT_GOODS;
        HashMap<String, Object> data = new HashMap<>();
        data.put("prodWareIdList", ids);
        data.put("selectStatus", state);

        ZWAsyncHttpClient.put(context, url, data, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String content) {
                // Flags change only after success; notifyDataSetChanged then redraws every row so
                // its box matches the new flag.
                for (WHGoods goods : mData) {
                    goods.setIsSelect(isChecked ? 1 : 0);
                }
                mWhAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailure(int code, String msg) {
                showToast(msg);
                // The click has already toggled the select-all box; working it out again from the
                // unchanged flags puts it back.
                refreshSelectAllBtnStatus();
            }
        });

    }

    private void initSelectAllGoods() {
        cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no goods loaded, nothing is sent.
                if (mData == null || mData.size() == 0) {
                    return;
                }
                selectAllGoods(cb_select_all.isChecked());
            }
        });
    }

    /**
     * 刷新全选按钮状态
     */
    private void refreshSelectAllBtnStatus() {
        // A null or empty list shows the box unticked.
        if (mData == null || mData.isEmpty()) {
            cb_select_all.setChecked(false);
            return;
        }
        // Example: flags 1, 0, 1 stop the loop at the second item and leave the box unticked;
        // flags 1, 1, 1 leave it ticked.
        boolean hasUnselected = false;
        for (WHGoods goods : mData) {
            if (goods.getIsSelect() != 1) {
                hasUnselected = true;
                break;
            }
        }
        cb_select_all.setChecked(!hasUnselected);
    }

    private List<String> getSelectGoods() {
        List<String> ids = new ArrayList<>();
        // An empty list is returned, never null, when nothing is loaded.
        if (mData == null || mData.size() == 0) {
            return ids;
        }
        for (WHGoods goods : mData) {
            if (goods.getIsSelect() == 1) {
                // Ids go out as decimal strings, the form the order screen receives.
                ids.add(goods.getId() + "");
            }
        }
        return ids;
    }

    public void showRemoveDialog(WHGoods item) {
        // The dialog is built on whatever activity is on top, taken from ActivityUtils; if there
        // is none or it is finishing, no dialog is shown.
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        // Because the dialog is not cancelable, only its two buttons can close it.
        QMUIDialog.MessageDialogBuilder builder =
                new QMUIDialog.MessageDialogBuilder(currentActivity)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage("确定从仓库中移除此商品？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The dialog is closed before the request starts, so the loading
                                // view shown by removeGoods is not hidden behind it.
                                dialog.dismiss();
                                removeGoods(item);
                            }
                        });
        builder.create(DialogHelper.mCurrentDialogStyle).show();
    }

    /**
     * 移除商品
     */
    private void removeGoods(WHGoods item) {
        HashMap<String, Object> params = new HashMap<>();
        // The loading view appears before the request, and both callbacks dismiss it.
        showLoading(context, "移除中...");

        // The good's id travels as a query parameter, so the params map stays empty.
        String url = comm.API_WAREHOUSE_REMOVE_GOODS + "?prodWareId=" + item.getId();

        ZWAsyncHttpClient.delete(context, url, params, new HttpCallback() {

            @Override
            public void OnSuccess(int code, String content) {
                dismissLoading();
                // After a removal the whole list is fetched again rather than changed locally, so
                // the grid and select-all box match the server.
                refreshData();
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

}
