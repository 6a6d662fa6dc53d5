/*
 * Renders flash-buy entries. The status decides the apply button's label and enabled state, and
 * whether a reward image shows. Then the name, participant counts, deadline and product image are
 * filled in. Apply-button clicks go to the base adapter's child click listener.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.FlushBuyInfo;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.comm.comm;

public class FlashBuyAdapter extends BaseQuickAdapter<FlushBuyInfo, BaseViewHolder> {

    public FlashBuyAdapter() {
        super(R.layout.item_flash_buy_goods, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FlushBuyInfo item) {
        Button btn_apply = helper.getView(R.id.btn_apply);
        ImageView img_reward = helper.getView(R.id.img_reward);

        // A status matching none of the three constants leaves the button and reward image as a
        // recycled row last set them.
        switch (item.getStatus()) {
            case comm.FLUSH_GOODS_STATUS_ONGOING://未完成
                img_reward.setVisibility(View.GONE);
                // Only an ongoing entry the user has not signed up for keeps the button enabled.
                if (item.getSignUp()) {
                    btn_apply.setText("已报名");
                    btn_apply.setEnabled(false);
                } else {
                    btn_apply.setText("报名");
                    btn_apply.setEnabled(true);
                }
                break;
            case comm.FLUSH_GOODS_STATUS_FINISHED://已完成
                btn_apply.setEnabled(false);
                btn_apply.setText("已完成");
                img_reward.setVisibility(View.VISIBLE);
                // The reward flag only chooses between two icons; a finished entry shows the image
                // either way.
                if (item.getReward()) {
                    img_reward.setImageResource(R.mipmap.icon_54);
                } else {
                    img_reward.setImageResource(R.mipmap.icon_55);
                }
                break;
            case comm.FLUSH_GOODS_STATUS_CANCEL://已取消
                img_reward.setVisibility(View.GONE);
                btn_apply.setEnabled(false);
                btn_apply.setText("已取消");
                break;
        }
        helper.setText(R.id.tv_goods_name, item.getProductName());
        // A null or empty take-part count is shown as 0, e.g. a participant number of 5 and no
        // count gives 人数5/报名人数：0.
        helper.setText(R.id.tv_num, "人数" + item.getParticipateNumber() + "/报名人数："
                + (StringUtils.isEmpty(item.getTakePartNum()) ? "0" : item.getTakePartNum()));
        helper.setText(R.id.tv_time, "报名时间截止：" + item.getExpirationDate());

        ImageView img_goods = helper.getView(R.id.img_goods);
        GlideUtils.loadImg(mContext, item.getProductMain(), img_goods);

        // Registering the child click on every bind is what lets the host react to the apply
        // button of this row.
        helper.addOnClickListener(R.id.btn_apply);
    }
}
