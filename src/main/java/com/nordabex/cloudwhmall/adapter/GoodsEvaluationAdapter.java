/*
 * Fills one product review row from a GoodsCommDto: the reviewer photo, nickname, a star rating
 * taken from the score, the review text and the time. The adapter uses item_goods_evaluation and
 * starts with no data.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsCommDto;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class GoodsEvaluationAdapter extends BaseQuickAdapter<GoodsCommDto, BaseViewHolder> {

    public GoodsEvaluationAdapter() {
        super(R.layout.item_goods_evaluation, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsCommDto item) {
        GlideUtils.loadImg(mContext, item.getPic(), (ImageView) helper.getView(R.id.img_photo));
        helper.setText(R.id.tv_name, item.getNickName());
        // The score goes straight to the rating view with no scaling.
        helper.setRating(R.id.rb_score, item.getScore());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getRecTime());

    }
}
