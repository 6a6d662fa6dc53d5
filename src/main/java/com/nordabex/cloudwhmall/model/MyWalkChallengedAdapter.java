/*
 * Binds each WalkChallenge to one row of item_my_walk_challenge through BaseQuickAdapter. convert
 * turns the isComplete code into a status label and colour, then fills in the date, pool, grade,
 * step count and won bonus texts.
 */
package com.nordabex.cloudwhmall.model;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;

/**
 * 我参与的挑战活动
 */

public class MyWalkChallengedAdapter extends BaseQuickAdapter<WalkChallenge, BaseViewHolder> {


    public MyWalkChallengedAdapter() {
        // Starts with null data, so rows appear only after data is supplied later.
        super(R.layout.item_my_walk_challenge, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalkChallenge item) {
        TextView tvStatus = helper.getView(R.id.tv_status);
        String statusName = "";
        // Only code 1 uses the theme colour; codes 0, 2, 3 and 4 use gray_3. Any other code leaves
        // statusName empty and keeps whatever colour the recycled view had last.
        switch (item.getIsComplete()) {
            case 0:
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                statusName = "待进行";
                break;
            case 1:
                tvStatus.setTextColor(ColorUtils.getColor(R.color.theme));
                statusName = "进行中...";
                break;
            case 2:
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                statusName = "已完成";
                break;
            case 3:
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                statusName = "挑战成功";
                break;
            case 4:
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                statusName = "挑战失败";
                break;
        }
        helper.setText(R.id.tv_status, statusName);
        helper.setText(R.id.tv_time, "日期：" + item.getIssueNumber());
        helper.setText(R.id.tv_issue, "奖池：" + comm.get2Decimal(item.getTotalBonus()));
        // The grade text is the price formatted by comm.get2Decimal, then "元/", the grade's step
        // number, and "步".
        String grade = comm.get2Decimal(item.getPrice()) + "元/" + item.getStepNumberForGrade() + "步";
        helper.setText(R.id.tv_grade, "档位：" + grade);
        // Appending "" turns the value into a String, so the text overload of setText is used.
        helper.setText(R.id.tv_step_num, item.getStepNumber() + "");
        helper.setText(R.id.tv_bonus, comm.get2Decimal(item.getWonBonus()));
    }
}
