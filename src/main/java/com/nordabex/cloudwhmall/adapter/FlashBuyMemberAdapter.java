/*
 * Shows, in a RecyclerView, the avatars of users who signed up for a flash buy. Each row inflates
 * one item layout, and its holder binds the avatar view when it is created. onBindViewHolder then
 * loads the avatar of the entry at that position.
 */
package com.nordabex.cloudwhmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.FlushBuyInfo;
import com.nordabex.cloudwhmall.utils.GlideUtils;

import java.util.List;

/**
 * 闪购已报名会员头像
 */
public class FlashBuyMemberAdapter extends RecyclerView.Adapter<FlashBuyMemberAdapter.MyHolder> {

    /**
     * The caller's list is held as given, and positions index straight into it.
     */
    private List<FlushBuyInfo.TakePartInfo> list;
    private Context context;

    public FlashBuyMemberAdapter(List<FlushBuyInfo.TakePartInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flash_buy_member, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // position runs from 0 to getItemCount() minus 1, so it always refers to an existing
        // entry.
        GlideUtils.loadImg(context, list.get(position).getAvatar(), holder.img_avatar);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        ImageView img_avatar;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Binds img_avatar against this row's own view, so each holder keeps its own
            // reference.
            ButterKnife.bind(this, itemView);
        }
    }
}
