/*
 * Lists withdrawal records. Each row shows the firm code, the amount and the fee, and a status
 * text, colour and time chosen by the pay status code. Ongoing and successful withdrawals are
 * shown in gray, failed ones in red. Ongoing and failed rows show the creation date.
 */
package com.nordabex.cloudwhmall.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.Withdrawal;
import com.nordabex.cloudwhmall.comm.comm;

public class WithdrawalRecordsAdapter extends BaseQuickAdapter<Withdrawal, BaseViewHolder> {
    public WithdrawalRecordsAdapter() {
        super(R.layout.item_withdrawal, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Withdrawal item) {
        TextView tvStatus = helper.getView(R.id.tv_status);

        // Only a successful withdrawal shows the confirmation date, and other codes leave the
        // status and time views as they were on the recycled row.
        switch (item.getPayStatus()) {
            case comm.WITHDRAWAL_STATUS_ONGOING:
                tvStatus.setText("正在审核");
                // Ongoing and successful records share the gray colour; setting it in each case
                // also clears a red colour left on a recycled row.
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                helper.setText(R.id.tv_time, item.getCreateDate());
                break;
            case comm.WITHDRAWAL_STATUS_SUCCESS:
                tvStatus.setText("提现成功");
                tvStatus.setTextColor(ColorUtils.getColor(R.color.gray_3));
                helper.setText(R.id.tv_time, item.getConfirmDate());
                break;
            case comm.WITHDRAWAL_STATUS_FAIL:
                tvStatus.setText("提现失败");
                tvStatus.setTextColor(Color.RED);
                helper.setText(R.id.tv_time, item.getCreateDate());
                break;
        }

        // These fields are set for every record, whatever its status code.
        helper.setText(R.id.tv_code, item.getFirmCode());
        helper.setText(R.id.tv_money, "" + item.getMoney());
        // The fee is concatenated to a string so that setText does not take a number as a resource
        // id.
        helper.setText(R.id.tv_poundage, item.getPoundage() + "");
    }
}
