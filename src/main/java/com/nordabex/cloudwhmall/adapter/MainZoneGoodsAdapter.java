/*
 * Shows the goods of one zone as cells with an image, a name and a price prefixed by the yuan
 * sign, and reports the tapped goods object through its listener. CouponZoneAdapter creates one of
 * these per bound zone row and forwards its clicks with the zone attached.
 */
package com.nordabex.cloudwhmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.utils.GlideUtils;

import java.util.List;

public class MainZoneGoodsAdapter extends RecyclerView.Adapter<MainZoneGoodsAdapter.MyHolder> {

    /**
     * Held by reference; a null list yields zero cells.
     */
    private List<GoodsInfo> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MainZoneGoodsAdapter(List<GoodsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the cell's root has no layout params from the layout file,
        // and RecyclerView takes them from the layout manager's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_zone_goods, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final GoodsInfo item = list.get(position);
        GlideUtils.loadImg(context, item.getPic(), holder.img_goods);
        holder.tv_goods_name.setText(item.getProdName());
        // The price is appended in the plain string form of getPrice's value, with no rounding or
        // fixed decimals.
        holder.tv_goods_price.setText("￥" + item.getPrice());
        // The click hands over the GoodsInfo captured at bind, not a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_goods)
        ImageView img_goods;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(GoodsInfo goods);
    }
}
