/*
 * Shows a paged list of orders for the status chosen in an eight-tab filter, fetching 10 rows at a
 * time from the order-list endpoint. Tab clicks, swipe refresh, an OK return from the detail or
 * evaluation screens, and a successful cancel or receive all go through refreshData, which resets
 * the page to 1. Scrolling to the end calls getOrders for the next page instead. getOrders stamps
 * each request with loadSeq so that only the latest response reaches setData, which advances
 * currentPage and keeps mData in step with the adapter. Row buttons read mData by position to open
 * payment or evaluation, or a confirmation dialog that calls the server.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.OrderAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.COrder;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.view.CustomTabTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, like the other bound views.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_order)
    RecyclerView rec_order;
    /**
     * Tab positions 0 to 7 match the labels set in init; refreshData and the load-more listener
     * map the selected position to a status constant, and initSelectOrderStatus maps the other
     * way.
     */
    @BindView(R.id.tabFilter)
    CustomTabTitle tabFilter;//筛选
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;//刷新

    private Context context;
    private OrderAdapter orderAdapter;
    /**
     * Copy of the rows shown by orderAdapter, in the same order; click handlers index it by
     * adapter position, so setData must change both together.
     */
    private List<COrder> mData;//订单数据
    /**
     * Next page to request: refreshData sets it to 1 and each successful response that reaches
     * setData adds one, so it is 1 only while the first page is in flight.
     */
    private int currentPage = 1;//当前页码
    /**
     * Incremented for every list request; a callback whose captured number no longer matches this
     * value is dropped.
     */
    private int loadSeq;
    /**
     * Also the last-page threshold: a response shorter than this ends loading more.
     */
    private int PAGE_SIZE = 10;//每页条数
    private LinearLayoutManager linearLayoutManager;


    /**
     * Request codes for the detail and evaluation screens; onActivityResult reloads the list for
     * either one when the result is OK.
     */
    private final int CODE_ORDER_DETAIL = 0, CODE_ORDER_EVALUATION = 1;


    /**
     * Takes a comm status constant, not a tab index; init converts it with initSelectOrderStatus,
     * and an unknown value opens the all tab.
     */
    public static void start(Context context, int orderStatus) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must run before initTopbar and init, which use the bound views.
        ButterKnife.bind(this);

        this.context = this;


        initTopbar();
        init();


    }

    /**
     * 初始化topbar
     */
    private void initTopbar() {
        mTopbar.setTitle("全部订单");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * 初始化
     */
    private void init() {
        // Overrides the default child params so that each row fills the list's width and wraps its
        // height.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_order.setLayoutManager(linearLayoutManager);

        // The order of these labels fixes the tab positions used by both status switches and by
        // initSelectOrderStatus.
        tabFilter.setData(new String[]{"全部", "待付款", "待付运费", "待发货", "待收货", "待评价", "已完成", "已取消"});


        orderAdapter = new OrderAdapter();
        // The empty layout is inflated against the list's parent and is shown while the adapter
        // has no rows.
        orderAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_order.getParent());
        // Fires when the list is scrolled to its end; unlike refreshData it keeps currentPage, so
        // it requests the next page of the same status.
        orderAdapter.setOnLoadMoreListener(() -> {
            int orderStatus = tabFilter.getItemSelected();//订单状态
            // Same position-to-status mapping as refreshData; keep both in step with the labels
            // above.
            switch (orderStatus) {
                case 1:
                    orderStatus = comm.ORDER_STATUS_TO_PAY;
                    break;
                case 2:
                    orderStatus = comm.ORDER_STATUS_TO_PAY_FREIGHT;
                    break;
                case 3:
                    orderStatus = comm.ORDER_STATUS_TO_SEND;
                    break;
                case 4:
                    orderStatus = comm.ORDER_STATUS_TO_RECEIVE;
                    break;
                case 5:
                    orderStatus = comm.ORDER_STATUS_TO_EVALUATION;
                    break;
                case 6:
                    orderStatus = comm.ORDER_STATUS_FINISHED;
                    break;
                case 7:
                    orderStatus = comm.ORDER_STATUS_CANCEL;
                    break;
                default:
                    orderStatus = comm.ORDER_STATUS_ALL;
                    break;
            }
            getOrders(orderStatus);
        }, rec_order);
        rec_order.setAdapter(orderAdapter);


        //初始化选中
        int select = initSelectOrderStatus(getIntent().getIntExtra("orderStatus", comm.ORDER_STATUS_ALL));
        // The selection must be set before refreshData, which reads the selected tab to choose the
        // status.
        tabFilter.setItemSelected(select);
        //获取数据
        refreshData();


        tabFilter.setOnItemClickListener(new CustomTabTitle.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                refreshData();//刷新数据
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


        //列表子项点击事件
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData, which mirrors the adapter rows.
                COrder order = mData.get(position);
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        //取消订单
                        showCancelOrderDialog(order.getOrderNumber());
                        break;
                    case R.id.btn_pay:
                        //付款
                        int busiType = 0;
                        // Only orders to pay and to pay freight pick a payment type; any other
                        // status passes 0.
                        if (mData.get(position).getStatus() == comm.ORDER_STATUS_TO_PAY) {
                            //付款
                            busiType = comm.BUILD_PAY_ORDER_TYPE_MALL;
                        } else if (mData.get(position).getStatus() == comm.ORDER_STATUS_TO_PAY_FREIGHT) {
                            //付运费
                            busiType = comm.BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT;
                        }
                        PayActivity.start(context, order.getOrderNumber(), order.getActualTotal(), busiType);
                        break;
                    case R.id.btn_receive:
                        //收货
                        showReceiveDialog(order.getOrderNumber());
                        break;
                    case R.id.btn_evaluation:
                        //评价
                        String orderItems = FastjsonHelper.serialize(order.getOrderItemDtos());
                        AddGoodsEvaluationActivity.start((Activity) context
                                , orderItems
                                , order.getOrderNumber()
                                , CODE_ORDER_EVALUATION);
                        break;
                }
            }
        });


        //订单列表项目单击事件
        orderAdapter.setOnOrderItemClickListener(new OrderAdapter.OnOrderItemClickListener() {
            @Override
            public void OnOrderItemClick(int position) {
                // Same status-to-type rule as the pay button.
                int busiType = 0;

                if (mData.get(position).getStatus() == comm.ORDER_STATUS_TO_PAY) {
                    //付款
                    busiType = comm.BUILD_PAY_ORDER_TYPE_MALL;
                } else if (mData.get(position).getStatus() == comm.ORDER_STATUS_TO_PAY_FREIGHT) {
                    //付运费
                    busiType = comm.BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT;
                }

                // Started with CODE_ORDER_DETAIL so that an OK result triggers refreshData.
                OrderDetailActivity.start((Activity) context
                        , mData.get(position).getOrderNumber()
                        , busiType
                        , CODE_ORDER_DETAIL);
            }
        });


    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        int orderStatus = tabFilter.getItemSelected();//订单状态
        currentPage = 1;//重置页码

        // Load more stays off until a response or a failure turns it back on, so scrolling cannot
        // request a later page while page 1 is loading.
        orderAdapter.setEnableLoadMore(false);//禁止滑动加载


        switch (orderStatus) {
            case 1:
                orderStatus = comm.ORDER_STATUS_TO_PAY;
                break;
            case 2:
                orderStatus = comm.ORDER_STATUS_TO_PAY_FREIGHT;
                break;
            case 3:
                orderStatus = comm.ORDER_STATUS_TO_SEND;
                break;
            case 4:
                orderStatus = comm.ORDER_STATUS_TO_RECEIVE;
                break;
            case 5:
                orderStatus = comm.ORDER_STATUS_TO_EVALUATION;
                break;
            case 6:
                orderStatus = comm.ORDER_STATUS_FINISHED;
                break;
            case 7:
                orderStatus = comm.ORDER_STATUS_CANCEL;
                break;
            // Position 0 and any unexpected position fall back to all orders.
            default:
                orderStatus = comm.ORDER_STATUS_ALL;
                break;
        }

        getOrders(orderStatus);

    }


    /**
     * 获取订单列表
     */
    private void getOrders(int orderStatus) {
        String url = comm.API_GET_MY_ORDERS;//订单列表接口
        Map<String, Object> params = new HashMap<>();
        params.put("status", orderStatus);
        params.put("current", currentPage);
        params.put("size", PAGE_SIZE);//每页条数
        // Capture this request's number. A tab switch or refresh sent before the reply raises
        // loadSeq: for example, tab 1 sends 3 and tab 2 sends 4, so the late reply to 3 is ignored
        // and neither shows the wrong tab's orders nor advances currentPage.
        final int seq = ++loadSeq;
        ZWAsyncHttpClient.get(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                if (seq != loadSeq) return; // a newer list request has been sent
                JSONObject json = JSONObject.parseObject(message);

                // The rows are read from the records field of the paged response.
                String strOrders = json.getString("records");
                List<COrder> orders = FastjsonHelper.deserializeList(strOrders, COrder.class);

                // currentPage is still the requested page here, because setData advances it only
                // afterwards.
                boolean isRefresh = currentPage == 1;

                setData(isRefresh, orders);
            }

            @Override
            public void OnFailure(int code, String message) {
                if (seq != loadSeq) return; // a newer list request has been sent
                showToast(message);
                // Re-enabling load more together with loadMoreFail leaves a retry state at the
                // list end; the page is not advanced, so a retry asks for the same page.
                orderAdapter.setEnableLoadMore(true);
                orderAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(boolean isRefresh, List<COrder> orders) {
        // Advanced on every successful response, even an empty one.
        currentPage++;
        // A null list counts as zero rows, which ends loading below.
        int size = orders == null ? 0 : orders.size();
        if (isRefresh) {
            // A refresh replaces the adapter rows and rebuilds mData as a new list, so rows from
            // an earlier tab or page do not remain.
            orderAdapter.setNewData(orders);
            mData = new ArrayList<>();
            if (orders != null) {
                mData.addAll(orders);
            }
        } else {
            // An empty later page changes nothing except ending load more.
            if (size > 0) {
                orderAdapter.addData(orders);
                mData.addAll(orders);
            }
        }
        orderAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);

        // Example: page 1 returns 10 rows, so loadMoreComplete runs and currentPage becomes 2;
        // page 2 returns 4 rows, so loadMoreEnd runs. On a first page shorter than 10, the true
        // argument hides the end footer.
        if (size < PAGE_SIZE) {
            orderAdapter.loadMoreEnd(isRefresh);
        } else {
            orderAdapter.loadMoreComplete();
        }

    }


    /**
     * 显示取消订单对话框
     */
    public void showCancelOrderDialog(String orderNumber) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        QMUIDialog dialog = builder
                .setTitle("提示")
                .setCancelable(true)
                .setMessage("确定取消此订单？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        cancelOrder(orderNumber);//取消订单
                    }
                })
                .create(DialogHelper.mCurrentDialogStyle);
        dialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderNumber) {
        // The order number is appended as a path segment, and the PUT sends no parameters.
        String url = comm.API_CANCEL_ORDER + "/" + orderNumber;//取消订单接口
        showLoading("正在取消...");
        ZWAsyncHttpClient.put(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                dismissLoading();
                showToast(message);
                // Reloads page 1 of the current tab so the cancelled order shows its new status or
                // drops out of a filtered tab; on failure the list is left as it is.
                refreshData();//刷新
            }

            @Override
            public void OnFailure(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }


    /**
     * 确定收货提示
     */
    public void showReceiveDialog(String orderNumber) {
        // Same two-button pattern as the cancel dialog; only the confirm action calls the server.
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setCancelable(true)
                .setMessage("确定收货？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    confirmReceive(orderNumber);//确认收货
                })
                .create(DialogHelper.mCurrentDialogStyle)
                .show();
    }


    /**
     * 确认收货
     */
    private void confirmReceive(String orderNumber) {
        // Same PUT-by-path call as cancelOrder, and success again reloads from page 1.
        String url = comm.API_ORDER_CONFIRM_RECEIVE + "/" + orderNumber;//确认收货接口
        showLoading("请稍后...");
        ZWAsyncHttpClient.put(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                dismissLoading();
                showToast(message);
                refreshData();
            }

            @Override
            public void OnFailure(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or other results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case CODE_ORDER_DETAIL:
                //订单详情
                refreshData();
                break;
            case CODE_ORDER_EVALUATION:
                //订单评价
                refreshData();
                break;
        }

    }


    /**
     * 获取订单状态
     */
    private int initSelectOrderStatus(int orderStatus) {
        //初始化选中
        switch (orderStatus) {
            // Reverse of the position-to-status mapping: for example, ORDER_STATUS_TO_SEND gives
            // tab 3, and any unknown value gives tab 0.
            case comm.ORDER_STATUS_ALL:
                orderStatus = 0;
                break;
            case comm.ORDER_STATUS_TO_PAY:
                orderStatus = 1;
                break;
            case comm.ORDER_STATUS_TO_PAY_FREIGHT:
                orderStatus = 2;
                break;
            case comm.ORDER_STATUS_TO_SEND:
                orderStatus = 3;
                break;
            case comm.ORDER_STATUS_TO_RECEIVE:
                orderStatus = 4;
                break;
            case comm.ORDER_STATUS_TO_EVALUATION:
                orderStatus = 5;
                break;
            case comm.ORDER_STATUS_FINISHED:
                orderStatus = 6;
                break;
            case comm.ORDER_STATUS_CANCEL:
                orderStatus = 7;
                break;
            default:
                orderStatus = 0;
                break;
        }
        return orderStatus;
    }
}
