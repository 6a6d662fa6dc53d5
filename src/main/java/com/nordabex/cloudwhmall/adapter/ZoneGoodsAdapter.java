/*
 * Lists zone goods with a picture, name, price, and the count sold against the stock left. The
 * btn_wh button is registered as a child view, so taps on it reach the hosting screen's
 * item-child-click listener.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class ZoneGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public ZoneGoodsAdapter() {
        super(R.layout.item_zone_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsInfo item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        GlideUtils.loadImg(mContext, item.getPic(), imgGoods);

        helper.setText(R.id.tv_goods_name, item.getProdName());
        helper.setText(R.id.tv_goods_price, "￥"+item.getPrice());
        // With 5 sold and 20 in stock, this shows "已选5件/剩余20件".
        helper.setText(R.id.tv_num, "已选"+item.getSoldNum()+"件/剩余"+item.getTotalStocks()+"件");


        // Registration happens on each bind so that a recycled row's button stays wired to the
        // position bound now.
        helper.addOnClickListener(R.id.btn_wh);
    }
}
