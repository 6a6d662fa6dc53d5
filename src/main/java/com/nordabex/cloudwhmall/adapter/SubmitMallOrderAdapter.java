/*
 * Lists the cart goods being ordered on the order submission screen, with name, price, SKU name, a
 * quantity such as "x3" and the picture. It uses the same row layout as OrderGoodsAdapter.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.CartGoods;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class SubmitMallOrderAdapter extends BaseQuickAdapter<CartGoods, BaseViewHolder> {
    public SubmitMallOrderAdapter() {
        super(R.layout.item_submit_mall_order_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CartGoods item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        helper.setText(R.id.tv_goods_name, item.getProdName());
        // The price is concatenated to a string so that setText does not treat it as a resource
        // id.
        helper.setText(R.id.tv_goods_price, "" + item.getPrice());
        helper.setText(R.id.tv_goods_property, item.getSkuName());
        helper.setText(R.id.tv_num, "x" + item.getProdCount());

        GlideUtils.loadImg(mContext, item.getPic(), imgGoods);
    }
}
