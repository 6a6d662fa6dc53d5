/*
 * Connects each view field of OrderDetailActivity to the view with the matching id under a root
 * view, and clears those fields again on unbind. The constructor fills all 22 fields, and a
 * missing view or a view of the wrong class throws at once with the field named in the message.
 * unbind may run only once per binding. It drops the target first and then nulls every field it
 * set, so any later use of those fields in the activity sees null.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

/**
 * 订单详情
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is null after unbind, which marks this binding as
     * spent.
     */
    private OrderDetailActivity target;

    /**
     * Uses the window's decor view as the root, so setContentView must already have run.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches only the views under source.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // The quoted string is used only in the error message, when the id is missing or the view
        // is not a QMUITopBarLayout.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
        target.tv_status_info = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tv_status_info'", TextView.class);
        target.tv_addr_receiver = Utils.findRequiredViewAsType(source, R.id.tv_addr_receiver, "field 'tv_addr_receiver'", TextView.class);
        target.tv_addr_mobile = Utils.findRequiredViewAsType(source, R.id.tv_addr_mobile, "field 'tv_addr_mobile'", TextView.class);
        target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tv_addr_detail'", TextView.class);
        target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
        target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
        target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
        target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
        target.tv_send_type = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tv_send_type'", TextView.class);
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
        target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
        target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
        target.tv_freight_coupon = Utils.findRequiredViewAsType(source, R.id.tv_freight_coupon, "field 'tv_freight_coupon'", TextView.class);
        target.tv_actual_price = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tv_actual_price'", TextView.class);
        // Buttons are checked against Button, so a layout that uses another widget class for these
        // ids fails here.
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
        target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
        target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", Button.class);
        target.btn_evaluation = Utils.findRequiredViewAsType(source, R.id.btn_evaluation, "field 'btn_evaluation'", Button.class);
        // The address container is typed as RelativeLayout to match the field; showInfo only
        // changes its visibility.
        target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same 22 fields the constructor set, in the same order.
        target.mTopbar = null;
        target.img_icon = null;
        target.tv_status_info = null;
        target.tv_addr_receiver = null;
        target.tv_addr_mobile = null;
        target.tv_addr_detail = null;
        target.rec_goods = null;
        target.tv_order_number = null;
        target.tv_order_time = null;
        target.tv_pay_type = null;
        target.tv_send_type = null;
        target.tv_order_status = null;
        target.tv_pay_time = null;
        target.tv_total_price = null;
        target.tv_freight = null;
        target.tv_freight_coupon = null;
        target.tv_actual_price = null;
        target.btn_cancel = null;
        target.btn_pay = null;
        target.btn_receive = null;
        target.btn_evaluation = null;
        target.rl_address = null;
    }
}
