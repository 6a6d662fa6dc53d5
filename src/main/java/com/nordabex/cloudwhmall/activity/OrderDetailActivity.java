/*
 * Shows one order, fetched from the server by its order number, and offers actions that depend on
 * the order's status. onCreate binds the views, sets up the goods list, reads the intent extras
 * and requests the order detail. Each successful response replaces mOrder, and showInfo redraws
 * the address, prices, status texts and visible buttons. Cancelling and confirming receipt each go
 * through a confirmation dialog, a PUT request and then a fresh detail request. A RESULT_OK return
 * from the evaluation screen also reloads, and every handled button click sets RESULT_OK for the
 * activity that started this one.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.OrderGoodsAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.Address;
import com.nordabex.cloudwhmall.model.COrder;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.btn_receive)
    Button btn_receive;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.img_icon)
    ImageView img_icon;
    @BindView(R.id.tv_addr_receiver)
    TextView tv_addr_receiver;
    @BindView(R.id.tv_addr_mobile)
    TextView tv_addr_mobile;
    @BindView(R.id.tv_addr_detail)
    TextView tv_addr_detail;
    @BindView(R.id.rec_goods)
    RecyclerView rec_goods;
    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_actual_price)
    TextView tv_actual_price;
    @BindView(R.id.tv_freight_coupon)
    TextView tv_freight_coupon;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.btn_evaluation)
    Button btn_evaluation;
    @BindView(R.id.tv_send_type)
    TextView tv_send_type;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_status_info)
    TextView tv_status_info;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    /**
     * Set to this in onCreate before init runs. The network calls, dialogs, adapter click handler
     * and started screens all use it.
     */
    private Context context;
    private String mOrderNumber;
    /**
     * Null until the first detail response parses. It is replaced on every reload and read by the
     * pay, evaluation and goods-click handlers.
     */
    private COrder mOrder;
    private LinearLayoutManager linearLayoutManager;
    private OrderGoodsAdapter mAdapter;
    /**
     * Read from the intent, or 0 when that extra is absent, and only forwarded to PayActivity.
     */
    private int busiType;

    /**
     * Request code for the evaluation screen. onActivityResult reloads the order only for this
     * code.
     */
    private final int CODE_ORDER_EVALUATION = 1;

    /**
     * Started for a result, so the caller receives the RESULT_OK that onClick sets. orderNumber is
     * the key for every request this screen makes.
     */
    public static void start(Activity activity, String orderNumber, int busiType, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("busiType", busiType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must come before initTopbar and init, because both use the bound views.
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("订单详情");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // The adapter must exist before getOrderDetail runs, since its callback passes the items
        // to the adapter in showInfo.
        initGoodsRec();
        busiType = getIntent().getIntExtra("busiType", 0);
        mOrderNumber = getIntent().getStringExtra("orderNumber");
        // The request is asynchronous, so the views keep their layout content until the response
        // arrives.
        getOrderDetail();

        btn_cancel.setOnClickListener(this);
        btn_receive.setOnClickListener(this);
        btn_evaluation.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://取消订单
                showCancelOrderDialog(mOrderNumber);
                break;
            case R.id.btn_receive://确认收货
                showReceiveDialog(mOrderNumber);
                break;
            case R.id.btn_pay://支付
                // PayActivity is started without a request code, so returning from it does not
                // reach onActivityResult here. The amount sent is the actual total, not the goods
                // total.
                PayActivity.start(context, mOrderNumber, mOrder.getActualTotal(), busiType);
                break;
            case R.id.btn_evaluation://评论
                // The order's items are handed to the evaluation screen as a JSON string, together
                // with the order number from the response.
                String goodsJson = FastjsonHelper.serialize(mOrder.getOrderItemDtos());
                AddGoodsEvaluationActivity.start((Activity) context, goodsJson, mOrder.getOrderNumber(), CODE_ORDER_EVALUATION);
                break;
        }
        // Runs after every handled click, even if a confirmation dialog is then dismissed, so the
        // caller sees RESULT_OK once this screen finishes.
        setResult(RESULT_OK);
    }

    /**
     * 获取订单信息
     */
    private void getOrderDetail() {
        Map<String, String> params = new HashMap<>();
        // The same order number is sent on every reload, whether triggered by a cancel, a receipt
        // confirmation or an evaluation.
        params.put("orderNumber", mOrderNumber);
        ZWAsyncHttpClient.get(context, comm.API_GET_ORDER_DETAIL, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                // If deserialize yields null, mOrder becomes null and the views keep their last
                // content.
                mOrder = FastjsonHelper.deserialize(body, COrder.class);
                if (mOrder != null) {
                    showInfo();
                }
            }

            @Override
            public void OnFailure(int code, String message) {
                // Only a toast is shown; whatever order was displayed before stays on screen.
                showToast(message);
            }
        });
    }

    private void showInfo() {

        // With no address, the whole block is hidden and the receiver, mobile and detail texts are
        // not filled.
        if (mOrder.getUserAddrDto() != null) {
            Address address = mOrder.getUserAddrDto();
            tv_addr_receiver.setText(address.getReceiver());
            tv_addr_mobile.setText(address.getMobile());
            // The four parts are joined with no separator, so "A", "B", "C" and "D" show as
            // "ABCD".
            tv_addr_detail.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddr());
        } else {
            rl_address.setVisibility(View.GONE);
        }

        // This shows the number from the intent, not one read from the response.
        tv_order_number.setText(mOrderNumber);
        // time span of 0 in units of one day: the creation time itself
        tv_order_time.setText(TimeUtils.getString(mOrder.getCreateTime(), 0L, TimeConstants.DAY));
        tv_total_price.setText("￥" + mOrder.getTotal());
        tv_freight.setText("￥" + mOrder.getTransfee());
        // Plain concatenation prints the number as Java formats it, so 12.5 shows as ￥12.5, not
        // ￥12.50.
        tv_actual_price.setText("￥" + mOrder.getActualTotal());

        // All four buttons are hidden first, so a reload after cancelling or receiving leaves no
        // button from the previous status.
        btn_cancel.setVisibility(View.GONE);
        btn_pay.setVisibility(View.GONE);
        btn_receive.setVisibility(View.GONE);
        btn_evaluation.setVisibility(View.GONE);

        // Each order status is handled. Any other value keeps the previous status texts and icon,
        // and leaves every button hidden.
        switch (mOrder.getStatus()) {
            case comm.ORDER_STATUS_TO_PAY:
                tv_order_status.setText("待付款");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.icon_40);
                tv_status_info.setText("待付款");
                break;
            case comm.ORDER_STATUS_TO_PAY_FREIGHT:
                tv_order_status.setText("待付运费");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.icon_40);
                tv_status_info.setText("待付运费");
                break;
            case comm.ORDER_STATUS_TO_SEND:
                tv_order_status.setText("待发货");
                img_icon.setImageResource(R.mipmap.icon_39);
                tv_status_info.setText("已付款，等待卖家发货");
                break;
            case comm.ORDER_STATUS_TO_RECEIVE:
                tv_order_status.setText("待收货");
                btn_receive.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.icon_39);
                tv_status_info.setText("已发货，等待买收货");
                break;
            case comm.ORDER_STATUS_TO_EVALUATION:
                tv_order_status.setText("待评价");
                btn_evaluation.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.icon_41);
                tv_status_info.setText("已签收，等待买家评价");
                break;
            case comm.ORDER_STATUS_FINISHED:
                tv_order_status.setText("已完成");
                img_icon.setImageResource(R.mipmap.icon_41);
                tv_status_info.setText("此订单已完成");
                break;
            case comm.ORDER_STATUS_CANCEL:
                tv_order_status.setText("已取消");
                img_icon.setImageResource(R.mipmap.icon_41);
                tv_status_info.setText("此订单已取消");
                break;
        }

        // Replaces the whole goods list with this response's items.
        mAdapter.setNewData(mOrder.getOrderItemDtos());

    }

    private void initGoodsRec() {
        // With these default layout params, item views without params of their own fill the list's
        // width and are as tall as their content.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_goods.setLayoutManager(linearLayoutManager);
        mAdapter = new OrderGoodsAdapter();
        rec_goods.setAdapter(mAdapter);

        // Clicks can only happen after setNewData has run, so mOrder is set by then. The product
        // id is passed as a string, as mall goods with no zone.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsDetailActivity.start(context, GoodsDetailActivity.TYPE_MALL_GOODS,
                    mOrder.getOrderItemDtos().get(position).getProdId() + "", "");
        });
    }

    /**
     * 取消订单确认框
     */
    public void showCancelOrderDialog(final String ordernumber) {

        // The dialog is cancelable, so back or a touch outside closes it without cancelling the
        // order.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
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
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the request starts with the number
                        // captured when the dialog opened.
                        cancelOrder(ordernumber);
                    }
                });
        builder.create(DialogHelper.mCurrentDialogStyle).show();
    }

    private void cancelOrder(String ordernumber) {
        // The order number is a path segment, and no request parameters are sent.
        String url = comm.API_CANCEL_ORDER + "/" + ordernumber;
        showLoading("正在取消...");
        ZWAsyncHttpClient.put(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                // Both callbacks close the loading indicator. Only success reloads the order, so
                // the new status and buttons appear.
                dismissLoading();
                showToast(message);
                getOrderDetail();
            }

            @Override
            public void OnFailure(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * Same flow as showCancelOrderDialog, but confirming calls confirmReceive.
     */
    public void showReceiveDialog(final String ordernumber) {

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setCancelable(true)
                .setMessage("确定收货？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, which) -> {
                    dialog.dismiss();
                    confirmReceive(ordernumber);
                });
        builder.create(DialogHelper.mCurrentDialogStyle).show();
    }

    private void confirmReceive(String ordernumber) {
        // Same request shape as cancelOrder, sent to the receipt endpoint.
        String url = comm.API_ORDER_CONFIRM_RECEIVE + "/" + ordernumber;
        showLoading("请稍后...");
        ZWAsyncHttpClient.put(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                dismissLoading();
                showToast(message);
                // The reload redraws the buttons for whatever status the server now reports.
                getOrderDetail();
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
        // A cancelled or failed return leaves the order as it is, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_ORDER_EVALUATION) {
            getOrderDetail();
        }
    }
}
