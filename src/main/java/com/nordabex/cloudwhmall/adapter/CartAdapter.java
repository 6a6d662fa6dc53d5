/*
 * Binds cart lines to rows with a selection checkbox and a quantity stepper. The adapter changes
 * no cart data itself: checkbox changes go to OnItemSelectListener, and the minus and plus buttons
 * go to OnCountChangeListener with a delta and the quantity view, leaving the new count to the
 * caller. setCountEvent keeps the minus button disabled while the shown count is 1 or less, both
 * at bind time and whenever the quantity text changes. Because rows are reused, the old checkbox
 * listener and text watcher are removed before new ones are added.
 */
package com.nordabex.cloudwhmall.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.CartGoods;
import com.nordabex.cloudwhmall.utils.GlideUtils;

public class CartAdapter extends BaseQuickAdapter<CartGoods, BaseViewHolder> {
    public CartAdapter() {
        super(R.layout.item_cart, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CartGoods item) {

        // Captured once per bind; all three callbacks report this value.
        int position = helper.getLayoutPosition();

        TextView btn_quantity_minus = helper.getView(R.id.btn_quantity_minus);
        TextView et_quantity_input = helper.getView(R.id.et_quantity_input);
        TextView btn_quantity_plus = helper.getView(R.id.btn_quantity_plus);
        CheckBox checkbox = helper.getView(R.id.checkbox);

        //赋值
        helper.setText(R.id.tv_title, item.getProdName());
        GlideUtils.loadImg(mContext, item.getPic(), (ImageView) helper.getView(R.id.img));
        helper.setText(R.id.tv_price, item.getPrice()+"");
        // The count is written before setCountEvent, which reads it back from this view.
        et_quantity_input.setText(item.getProdCount() + "");
        // The listener of the item bound before is cleared, so setting the box changes no other item.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(item.getSelect());

        setCountEvent(btn_quantity_minus, et_quantity_input, btn_quantity_plus, item, position);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.OnItemSelect(position, isChecked);
                }
            }
        });
    }

    private void setCountEvent(TextView btn_minus, TextView tvCount, TextView btn_plus, CartGoods item, int position) {
        String num = tvCount.getText().toString().trim();
        // An empty count returns early, so this call attaches no watcher and no button listeners.
        if (StringUtils.isEmpty(num)) {
            return;
        }
        // A one-element array lets the watcher below update the count; the text must parse as an
        // int, or parseInt throws.
        int count[] = {Integer.parseInt(num)};
        // A count of 1 disables minus, while a count of 2 enables it.
        if (count[0] <= 1) {
            btn_minus.setEnabled(false);
        } else {
            btn_minus.setEnabled(true);
        }

        // The watcher of the item bound before is removed, so only one stays on the view.
        if (tvCount.getTag() instanceof TextWatcher) tvCount.removeTextChangedListener((TextWatcher) tvCount.getTag());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String v = tvCount.getText().toString().trim();
                if (StringUtils.isEmpty(v)) {
                    return;
                }
                count[0] = Integer.parseInt(v);
                if (count[0] <= 1) {
                    btn_minus.setEnabled(false);
                } else {
                    btn_minus.setEnabled(true);
                }
            }
        };
        tvCount.addTextChangedListener(watcher);
        // Stored in the tag so the next bind of this view can find and remove it.
        tvCount.setTag(watcher);

        // The buttons only report a change of -1 or 1; if the listener then writes a new count
        // into tvCount, the watcher updates the minus button.
        btn_minus.setOnClickListener(v -> {
            if (onCountChangeListener != null) {
                onCountChangeListener.OnCountChange(item, -1, tvCount, position);
            }
        });
        btn_plus.setOnClickListener(v -> {
            if (onCountChangeListener != null) {
                onCountChangeListener.OnCountChange(item, 1, tvCount, position);
            }
        });
    }

    public interface OnItemSelectListener {
        void OnItemSelect(int position, Boolean isSelect);
    }

    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnCountChangeListener {
        /**
         * changeCount is the delta: -1 from minus, 1 from plus.
         */
        void OnCountChange(CartGoods goods, int changeCount, TextView et_quantity_input, int position);
    }

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
}
