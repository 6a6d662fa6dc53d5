/*
 * Shows product categories. A row whose item is marked selected gets the marker, a theme-coloured
 * title and a transparent background; other rows get gray text on white. Clicking a row applies
 * the selected look to it directly, records its category id and reports its position.
 * setSelectIndex marks an item selected by index and redraws the list, and getSelectCateId returns
 * whichever id either path recorded last.
 */
package com.nordabex.cloudwhmall.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.MallGoodsCate;

public class GoodsCateAdapter extends BaseQuickAdapter<MallGoodsCate, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Category id of the last clicked or programmatically selected item, as text; it stays empty
     * until one is chosen.
     */
    private String selectCateId = "";

    public GoodsCateAdapter() {
        super(R.layout.item_goods_cate, null);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final MallGoodsCate item) {
        // The layout position is captured at bind time and is what the click later reports.
        final int position = helper.getLayoutPosition();
        final LinearLayout ll_select = helper.getView(R.id.ll_select);
        final TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getCategoryName());
        if (item.getSelect()) {
            ll_select.setVisibility(View.VISIBLE);
            tv_title.setTextColor(ColorUtils.getColor(R.color.theme));
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            ll_select.setVisibility(View.GONE);
            tv_title.setTextColor(ColorUtils.getColor(R.color.gray_3));
            helper.itemView.setBackgroundColor(Color.WHITE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click changes only this row's views and the stored id. The item's select
                // flag is left as it was, so a later rebind draws the row from getSelect again.
                ll_select.setVisibility(View.VISIBLE);
                tv_title.setTextColor(ColorUtils.getColor(R.color.theme));
                helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                // Appending an empty string converts the id to text, e.g. id 12 is stored as "12".
                selectCateId = item.getCategoryId() + "";
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    public String getSelectCateId() {
        return selectCateId;
    }

    public void setSelectIndex(int index) {
        // When the data is null or the index is past the end, nothing happens and the previously
        // recorded id stays.
        if (mData != null && mData.size() > index) {
            mData.get(index).setSelect(true);
            notifyDataSetChanged();
            selectCateId = mData.get(index).getCategoryId() + "";
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.ll_select)
        LinearLayout ll_select;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
