/*
 * Shows share posters as cards whose spacing and sizing are handled by CardAdapterHelper. Each
 * bind builds a QR poster image address from the poster id and the stored user id, and loads it
 * into the card.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.view.jameson.library.CardAdapterHelper;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.SharePoster;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

//卡片式，利用RecyclerView实现
public class SharePosterAdapter extends RecyclerView.Adapter<SharePosterAdapter.ViewHolder> {
    /**
     * This list is replaced by the constructor argument, which is then used directly.
     */
    private List<SharePoster> mList = new ArrayList<>();
    /**
     * The helper is given every created view and every bind, with its position and the item count,
     * so it can lay out each card according to where it sits in the list.
     */
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    public SharePosterAdapter(List<SharePoster> posters) {
        mList = posters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_poster_image, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());

        //获得二维码海报
        String strUserId = SharedPreferenceUtils.getParam(holder.mImageView.getContext(), SharedPreferenceUtils.USER_ID);
        // For a poster id of 3 and a user id of "42", this appends "?posterID=3&userId=42" to the
        // poster endpoint.
        String qrCodePoster = comm.API_GET_SHARE_QR_POSTER + "?posterID=" + mList.get(position).getId() + "&userId=" + strUserId;

        GlideUtils.loadImg(holder.mImageView.getContext(), qrCodePoster, holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the card's image view, looked up once when the view is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.img);
        }
    }

}
