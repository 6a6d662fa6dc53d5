/*
 * Collects a star score and a text review for each goods line of an order. The constructor builds
 * one GoodsCommDto per goods, in list order, with the product id, order item id and a starting
 * score of 5. Each bind shows the goods and wires its rating bar and text field to write into the
 * entry at the row's position. getEvaluations returns those entries for submission.
 */
package com.nordabex.cloudwhmall.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsCommDto;
import com.nordabex.cloudwhmall.model.OrderGoods;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.RatingbarUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OrderEvaluationAdapter extends BaseQuickAdapter<OrderGoods, BaseViewHolder> {
    /**
     * Entries line up one-to-one with the rows by index, which is how convert finds a row's entry.
     */
    private List<GoodsCommDto> goodsCommLs;
    /**
     * The starting score given to every goods before the user rates it.
     */
    private int InitScore = 5;

    public OrderEvaluationAdapter(@Nullable List<OrderGoods> data) {
        super(R.layout.item_order_evaluation, data);
        // With null data no score list is built.
        if (data == null) {
            return;
        }
        goodsCommLs = new ArrayList<>();
        for (OrderGoods item : data) {
            GoodsCommDto goodsComm = new GoodsCommDto();
            goodsComm.setProdId(item.getProdId());
            goodsComm.setScore(InitScore);
            goodsComm.setOrderItemId(item.getOrderItemId());

            goodsCommLs.add(goodsComm);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderGoods item) {
        MaterialRatingBar rbScore = helper.getView(R.id.rb_score);
        EditText etContent = helper.getView(R.id.et_eva_content);

        ImageView imgGoods = helper.getView(R.id.img_goods);
        GlideUtils.loadImg(mContext, item.getPic(), imgGoods);
        helper.setText(R.id.tv_goods_name, item.getProdName());
        helper.setText(R.id.tv_sku_name, item.getSkuName());
        // The bar shows the row's stored score (5 until rated). The listener of the row bound
        // before is cleared first, so setting the bar does not write into another score.
        rbScore.setOnRatingChangeListener(null);
        rbScore.setRating(goodsCommLs.get(helper.getLayoutPosition()).getScore());

        RatingbarUtils.RatingbarBanScroll(rbScore);
        // The captured position ties the watcher and the rating listener below to this row's
        // entry.
        int position = helper.getLayoutPosition();

        //评论输入文字变化事件
        // The watcher of the row bound before is removed, so the text goes to this row's goods only.
        if (etContent.getTag() instanceof TextWatcher) etContent.removeTextChangedListener((TextWatcher) etContent.getTag());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are trimmed, so "  good " is stored as "good".
                String val = s.toString().trim();
                goodsCommLs.get(position).setContent(val);
            }
        };
        etContent.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag so that the next bind of this view can find and
        // remove it.
        etContent.setTag(watcher);


        // Scores below 1 are held at 1: dragging to 0 sets both the bar and the stored score back
        // to 1.
        rbScore.setOnRatingChangeListener((ratingBar, rating) -> {
            if (rating < 1) {
                ratingBar.setRating(1);
                goodsCommLs.get(position).setScore(1);
            } else {
                goodsCommLs.get(position).setScore(rating);
            }
        });
    }


    /**
     * 获取商品评分及评论
     * @return
     */
    public List<GoodsCommDto> getEvaluations(){
        // Returns the adapter's own list, so later edits in the rows also show up in a list
        // fetched earlier.
        return goodsCommLs;
    }

}
