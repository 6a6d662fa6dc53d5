/*
 * Shows one purchased goods line of an order, with its name, price, SKU name, a quantity such as
 * "x2" and its picture. OrderAdapter uses it as the nested list inside each order card.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.OrderGoods;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderGoods, BaseViewHolder> {
    public OrderGoodsAdapter() {
        super(R.layout.item_submit_mall_order_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderGoods item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        helper.setText(R.id.tv_goods_name, item.getProdName());
        // The price is concatenated to a string so that setText treats it as text, not as a
        // resource id.
        helper.setText(R.id.tv_goods_price, "" + item.getPrice());
        helper.setText(R.id.tv_goods_property, item.getSkuName());
        helper.setText(R.id.tv_num, "x" + item.getProdCount());

        GlideUtils.loadImg(mContext, item.getPic(), imgGoods);
    }
}
