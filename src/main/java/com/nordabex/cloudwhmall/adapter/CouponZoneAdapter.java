/*
 * Shows a list of coupon zones. Each row has an icon, a title, a "more" link, a select button and
 * a nested grid of that zone's goods. onBindViewHolder builds a fresh MainZoneGoodsAdapter for
 * every bound row and forwards its goods clicks, together with the zone, to this adapter's item
 * listener. The three listener fields are read only when a click happens, not when a row is bound,
 * so a listener set after binding still takes effect.
 */
package com.nordabex.cloudwhmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.model.IndexZone;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.view.GridSpacingItemDecoration;

import java.util.List;

public class CouponZoneAdapter extends RecyclerView.Adapter<CouponZoneAdapter.MyHolder> {
    /**
     * Number of columns in each zone's goods grid. The same value goes to the spacing decoration,
     * so the manager and the decoration agree on the column count.
     */
    private int goodsSpanCount = 4;
    /**
     * Held by reference; a null list gives zero rows instead of an error.
     */
    private List<IndexZone> list;
    private Context context;
    /**
     * Holds only the inner adapter created by the most recent bind, because every bind replaces
     * it.
     */
    private MainZoneGoodsAdapter goodsAdapter;
    private OnMoreClickListener onMoreClickListener;
    private OnItemClickListener onItemClickListener;
    private OnCouponClickListener onCouponClickListener;

    public CouponZoneAdapter(List<IndexZone> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the row's own width and height attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_zone, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        final IndexZone item = list.get(position);
        holder.tv_title.setText(item.getTitle());
        GlideUtils.loadImg(context, item.getIcon(), holder.icon);
        // A new grid manager is created on each bind. Goods cells inflated without their own
        // params get match-parent width and wrap-content height from this override, whatever the
        // orientation.
        GridLayoutManager manager = new GridLayoutManager(context, goodsSpanCount) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new GridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        holder.rec_goods.setLayoutManager(manager);
        // The decoration is added once per holder, so a recycled holder keeps a single spacing.
        if (holder.rec_goods.getItemDecorationCount() == 0) holder.rec_goods.addItemDecoration(new GridSpacingItemDecoration(goodsSpanCount, 30, false));
        // The zone's goods list is passed unchanged; MainZoneGoodsAdapter counts a null list as
        // zero goods, so a zone without products shows an empty grid.
        goodsAdapter = new MainZoneGoodsAdapter(item.getProductDtoList(), context);
        holder.rec_goods.setAdapter(goodsAdapter);
        // The position captured at bind time is reported, e.g. the third row reports 2 to
        // OnMoreClick.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreClickListener != null) {
                    onMoreClickListener.OnMoreClick(position);
                }
            }
        });
        holder.btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCouponClickListener != null) {
                    onCouponClickListener.OnCouponClick(position);
                }
            }
        });
        // Inner goods clicks carry only the goods object, so the zone captured at bind is added
        // before reaching the outer listener.
        goodsAdapter.setOnItemClickListener(new MainZoneGoodsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(GoodsInfo goods) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(goods, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows nothing.
        return list == null ? 0 : list.size();
    }

    /**
     * ButterKnife fills these fields through the generated binding class, so each id must exist in
     * the inflated item_coupon_zone row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_more)
        TextView tv_more;
        @BindView(R.id.btn_select)
        Button btn_select;
        @BindView(R.id.rec_goods)
        RecyclerView rec_goods;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }

    /**
     * Receives the zone row position when its "more" link is tapped.
     */
    public interface OnMoreClickListener {
        void OnMoreClick(int position);
    }

    /**
     * Receives the zone row position when its select button is tapped.
     */
    public interface OnCouponClickListener {
        void OnCouponClick(int position);
    }

    /**
     * Receives the tapped goods and the zone row it was shown in.
     */
    public interface OnItemClickListener {
        void OnItemClick(GoodsInfo goods, IndexZone zone);
    }
}
