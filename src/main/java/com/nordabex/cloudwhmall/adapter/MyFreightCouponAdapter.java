/*
 * Lists the user's freight coupons, each row showing the coupon icon and its step money value.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.FreightCoupon;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class MyFreightCouponAdapter extends BaseQuickAdapter<FreightCoupon, BaseViewHolder> {

    public MyFreightCouponAdapter() {
        super(R.layout.item_my_fright_coupon, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FreightCoupon item) {
        GlideUtils.loadImg(mContext, item.getIcon(),
                (ImageView) helper.getView(R.id.img));
        // Appending an empty string makes setText receive text, not an int it would take as a
        // string resource id.
        helper.setText(R.id.tv_price, item.getStepMoney() + "");
    }
}
