/*
 * Renders each order as a card whose status label and action buttons follow its status code, with
 * a nested list of the order's goods. Button taps are reported through the base adapter's
 * child-click mechanism. Taps on the card or on any nested goods row go to
 * OnOrderItemClickListener with the order's position. Each bind rebuilds the nested list's layout
 * manager and adapter before filling it with that order's items.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.COrder;
import com.nordabex.cloudwhmall.comm.comm;

public class OrderAdapter extends BaseQuickAdapter<COrder, BaseViewHolder> {
    /**
     * Holds the nested goods adapter made by the latest initGoodsRec call; each bind overwrites
     * it.
     */
    private OrderGoodsAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private OnOrderItemClickListener onOrderItemClickListener;

    public OrderAdapter() {
        super(R.layout.item_order, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, COrder item) {
        RecyclerView recGoods = helper.getView(R.id.rec_goods);
        Button btnCancel = helper.getView(R.id.btn_cancel);
        Button btnPay = helper.getView(R.id.btn_pay);
        Button btnReceive = helper.getView(R.id.btn_receive);
        Button btnEvaluation = helper.getView(R.id.btn_evaluation);

        // Rows are recycled, so all four buttons are hidden first and the status switch shows only
        // the ones that apply; an unmatched status leaves all four hidden.
        btnCancel.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnReceive.setVisibility(View.GONE);
        btnEvaluation.setVisibility(View.GONE);


        // This counts order lines, not units: two lines of three pieces each shows "共2件商品".
        helper.setText(R.id.tv_goods_num, "共" + item.getOrderItemDtos().size()+"件商品");
        helper.setText(R.id.tv_total_price, "" + item.getActualTotal());
        helper.setText(R.id.tv_freight, "￥" + item.getTransfee());
        // Registers the buttons as child views, so the hosting screen tells them apart by view id
        // in its item-child-click listener.
        helper.addOnClickListener(R.id.btn_cancel, R.id.btn_pay, R.id.btn_receive, R.id.btn_evaluation);

        // The position is captured at bind time and used by both click listeners below.
        int position = helper.getLayoutPosition();

        // Statuses run from awaiting payment through completed to cancelled; only to pay, to pay
        // freight, to receive and to evaluate offer an action.
        switch (item.getStatus()) {
            case comm.ORDER_STATUS_TO_PAY:
                helper.setText(R.id.tv_order_status, "待付款");
                btnCancel.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                break;
            // Freight-only payment cannot be cancelled here, so only the pay button shows.
            case comm.ORDER_STATUS_TO_PAY_FREIGHT:
                helper.setText(R.id.tv_order_status, "待付运费");
                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                break;
            case comm.ORDER_STATUS_TO_SEND:
                helper.setText(R.id.tv_order_status, "待发货");
                break;
            case comm.ORDER_STATUS_TO_RECEIVE:
                helper.setText(R.id.tv_order_status, "待收货");
                btnReceive.setVisibility(View.VISIBLE);
                break;
            case comm.ORDER_STATUS_TO_EVALUATION:
                helper.setText(R.id.tv_order_status, "待评价");
                btnEvaluation.setVisibility(View.VISIBLE);
                break;
            case comm.ORDER_STATUS_FINISHED:
                helper.setText(R.id.tv_order_status, "已完成");
                break;
            case comm.ORDER_STATUS_CANCEL:
                helper.setText(R.id.tv_order_status, "已取消");
                break;
        }

        // initGoodsRec must run before setNewData, because it creates the mAdapter that the next
        // line fills.
        initGoodsRec(recGoods, position);

        mAdapter.setNewData(item.getOrderItemDtos());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderItemClickListener != null) {
                    onOrderItemClickListener.OnOrderItemClick(position);
                }
            }
        });
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsRec(RecyclerView recGoods, final int parentPosition) {
        // The default layout params are overridden so that each nested goods row spans the full
        // card width and wraps its height.
        linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recGoods.setLayoutManager(linearLayoutManager);

        mAdapter = new OrderGoodsAdapter();

        recGoods.setAdapter(mAdapter);

        // A tap on any goods row reports the parent order's position, so it opens the same order
        // as a tap on the card.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onOrderItemClickListener != null) {
                    onOrderItemClickListener.OnOrderItemClick(parentPosition);
                }
            }
        });
    }

    /**
     * Pass null to stop order-click callbacks; both click paths check for null before calling.
     */
    public void setOnOrderItemClickListener(OnOrderItemClickListener onOrderItemClickListener) {
        this.onOrderItemClickListener = onOrderItemClickListener;
    }

    public interface OnOrderItemClickListener {
        void OnOrderItemClick(int position);
    }
}
