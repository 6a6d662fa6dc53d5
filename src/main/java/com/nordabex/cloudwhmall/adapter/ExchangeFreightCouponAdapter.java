/*
 * Lists freight coupons that can be exchanged. Each row shows an icon, a step number and an
 * exchange button whose clicks go to the base adapter's child click listener. The button is
 * relabelled and disabled when the coupon's isDel value is 1.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.FreightCoupon;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class ExchangeFreightCouponAdapter extends BaseQuickAdapter<FreightCoupon, BaseViewHolder> {

    public ExchangeFreightCouponAdapter() {
        super(R.layout.item_exchange_fright_coupon, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FreightCoupon item) {
        Button btn_exchange = helper.getView(R.id.btn_exchange);
        helper.addOnClickListener(R.id.btn_exchange);
        GlideUtils.loadImg(mContext, item.getIcon(),
                (ImageView) helper.getView(R.id.img));
        // Appending an empty string turns the number into text, so setText receives a String and
        // not an int it would take as a string resource id.
        helper.setText(R.id.tv_step, item.getStepNumber() + "");

        // Both branches set the label and the enabled state, because a recycled row would
        // otherwise keep the previous coupon's button state.
        if (item.getIsDel() == 1) {
            btn_exchange.setText("已兑换");
            btn_exchange.setEnabled(false);
        } else {
            btn_exchange.setText("兑换");
            btn_exchange.setEnabled(true);
        }
    }
}
