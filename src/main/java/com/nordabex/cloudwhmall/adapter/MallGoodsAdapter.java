/*
 * Renders product cards for the mall and search-result lists: image, name, price with a yuan sign,
 * and sold count. The adapter starts with no data, and items are supplied later through the base
 * adapter.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.utils.GlideUtils;

/**
 * 商城、搜索结果的商品列表
 */
public class MallGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public MallGoodsAdapter() {
        // null data means the list is empty until the caller sets items.
        super(R.layout.item_mall_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsInfo item) {
        ImageView imgGoods = helper.getView(R.id.img_goods);
        GlideUtils.loadImg(mContext, item.getPic(), imgGoods);

        helper.setText(R.id.tv_goods_name, item.getProdName());
        // The Double price is concatenated as is: 12.5 shows as ￥12.5, 12.0 as ￥12.0, and a null
        // price as ￥null.
        helper.setText(R.id.tv_goods_price, "￥" + item.getPrice());
        // For example, a soldNum of 36 gives "已售36件".
        helper.setText(R.id.tv_num, "已售" + item.getSoldNum() + "件");
    }
}
