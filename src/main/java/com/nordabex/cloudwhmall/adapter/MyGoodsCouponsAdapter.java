/*
 * Binds each goods coupon to a row of item_my_goods_coupon, showing its title, its icon loaded
 * through GlideUtils, and its total buy count as text.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsCoupon;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class MyGoodsCouponsAdapter extends BaseQuickAdapter<GoodsCoupon, BaseViewHolder> {
    public MyGoodsCouponsAdapter() {
        super(R.layout.item_my_goods_coupon, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsCoupon item) {
        // The count is turned into a string because setText with a bare int would be taken as a
        // string resource id.
        helper.setText(R.id.tv_num, "" + item.getBuyTotalTimes());
        helper.setText(R.id.tv_title, item.getTitle());

        ImageView imgGoods = helper.getView(R.id.icon);
        GlideUtils.loadImg(mContext, item.getIcon(), imgGoods);
    }
}
