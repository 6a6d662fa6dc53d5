/*
 * Lists share rewards that are still pending, showing each user name and reward amount with a
 * fixed in-progress label.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.ShareReward;

public class RewardOntheWayAdapter extends BaseQuickAdapter<ShareReward, BaseViewHolder> {
    public RewardOntheWayAdapter() {
        super(R.layout.item_reward_ontheway, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShareReward item) {
        helper.setText(R.id.tv_mobile, item.getUsername());
        helper.setText(R.id.tv_money, "" + item.getRewardMoney());
        // The label is constant for every row; the item's own state is not read.
        helper.setText(R.id.tv_status, "进行中");
    }
}
