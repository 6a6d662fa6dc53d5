/*
 * Lists warehouse goods with a picture, name, price and a checkbox whose state mirrors the item's
 * isSelect flag, where 1 means selected. A tap on the checkbox does not change it directly. The
 * new state is passed to OnItemSelectListener, and the listener decides whether to apply it.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.WHGoods;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class WhGoodsAdapter extends BaseQuickAdapter<WHGoods, BaseViewHolder> {
    private OnItemSelectListener onItemSelectListener;

    public WhGoodsAdapter() {
        super(R.layout.item_wh_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WHGoods item) {
        final int position = helper.getLayoutPosition();

        ImageView imgGoods = helper.getView(R.id.img_goods);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        GlideUtils.loadImg(mContext, item.getProductPic(), imgGoods);

        helper.setText(R.id.tv_goods_name, item.getProductName());
        helper.setText(R.id.tv_goods_price, "￥"+item.getPrice());

        // Any isSelect value other than 1 shows the box unchecked.
        checkBox.setChecked(item.getIsSelect() == 1);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectListener != null) {
                    // The checkbox has already toggled itself before onClick runs, so this reads
                    // the state the user asked for.
                    Boolean checked = checkBox.isChecked();
                    // toggle() puts the box back to its prior state, and the listener gets the
                    // checkbox to set it once the change is accepted. Without a listener, the tap
                    // toggles the box as usual.
                    checkBox.toggle();
                    onItemSelectListener.OnItemSelect(item, position, checked, checkBox);
                }
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void OnItemSelect(WHGoods item, int position, Boolean checked, CheckBox checkBox);
    }
}
