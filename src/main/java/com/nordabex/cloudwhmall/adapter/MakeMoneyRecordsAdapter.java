/*
 * Lists capital records as a date, a type label and a signed amount. The record's type constant
 * picks the label, and a positive amount gets a plus sign. The creation time string is parsed and
 * reprinted as year-month-day.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.CapitalRecord;

public class MakeMoneyRecordsAdapter extends BaseQuickAdapter<CapitalRecord, BaseViewHolder> {

    public MakeMoneyRecordsAdapter() {
        super(R.layout.item_make_money, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CapitalRecord item) {
        String moneyType = "";
        // Other types show an empty label.
        switch (item.getType()) {
            case comm.BUILD_PAY_ORDER_TYPE_RECHARGE:
                moneyType = "充值";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_GOODS_COUPON:
                moneyType = "任选券";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_MALL:
                moneyType = "商城购物";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_OPEN_LEAVE_MSG:
                moneyType = "开通留言";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_OPEB_STEP:
                moneyType = "开通步数";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT:
                moneyType = "仓库运费";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_FLUSH_BUY:
                moneyType = "闪购会";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE:
                moneyType = "走路挑战赛";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_SHARE:
                moneyType = "分享奖励";
                break;
            case comm.BUILD_PAY_ORDER_TYPE_WITHDRAWAL:
                moneyType = "申请提现";
                break;
        }
        // Only amounts above zero get "+". Zero and negative amounts show get2Decimal's text
        // unchanged, so zero carries no sign and a negative keeps its own minus.
        String money = item.getAmount().doubleValue() > 0
                ? "+" + comm.get2Decimal(item.getAmount()) : comm.get2Decimal(item.getAmount());
        // createTime is parsed with TimeUtils' default pattern and printed as a date only, so the
        // time of day is dropped.
        helper.setText(R.id.tv_time, TimeUtils.date2String(TimeUtils.string2Date(item.getCreateTime()), "yyyy-MM-dd"));
        helper.setText(R.id.tv_type, moneyType);
        helper.setText(R.id.tv_money, money);
    }
}
