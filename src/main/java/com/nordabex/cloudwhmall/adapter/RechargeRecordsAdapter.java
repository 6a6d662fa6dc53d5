/*
 * Lists capital records with a signed amount, the serial number and the creation time reduced to a
 * date. Positive amounts get an explicit plus sign.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.CapitalRecord;

public class RechargeRecordsAdapter extends BaseQuickAdapter<CapitalRecord, BaseViewHolder> {
    public RechargeRecordsAdapter() {
        super(R.layout.item_recharge_records, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CapitalRecord item) {
        String txtMoney = "";
        // Only amounts above zero get "+", so zero shows unsigned and negative amounts keep their
        // own minus sign.
        if (item.getAmount().doubleValue() > 0) {
            txtMoney = "+" + comm.get2Decimal(item.getAmount());
        } else {
            txtMoney = comm.get2Decimal(item.getAmount());
        }

        // The creation time string is parsed with TimeUtils' default pattern and reformatted to
        // keep only the date, such as "时间：2020-01-31" for a full timestamp on that day.
        helper.setText(R.id.tv_time, "时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getCreateTime()), "yyyy-MM-dd"));
        helper.setText(R.id.tv_code, "流水号：" + item.getSerialNumber());
        helper.setText(R.id.tv_money, txtMoney);
    }
}
