/*
 * Renders each CapitalRecord as a row with its serial number, date, business-type label and signed
 * amount. The type code is matched against the order-type constants in comm to choose the label,
 * the amount gets a plus sign when positive, and the creation time is cut down to a date.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.CapitalRecord;

import java.util.Date;

public class CapitalRecordsAdapter extends BaseQuickAdapter<CapitalRecord, BaseViewHolder> {
    public CapitalRecordsAdapter() {
        super(R.layout.item_capital_records, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CapitalRecord item) {

        String type = "";
        // Each business type maps to a label. Any other code leaves the type label empty.
        switch (item.getType()) {
            case comm.BUILD_PAY_ORDER_TYPE_RECHARGE:
                type="充值";
                break;
                case comm.BUILD_PAY_ORDER_TYPE_GOODS_COUPON:
                    type="任选券";
                    break;
                    case comm.BUILD_PAY_ORDER_TYPE_MALL:
                        type="商城购物";
                        break;
                        case comm.BUILD_PAY_ORDER_TYPE_OPEN_LEAVE_MSG:
                            type="开通留言";
                            break;
                            case comm.BUILD_PAY_ORDER_TYPE_OPEB_STEP:
                                type="开通步数";
                                break;
                                case comm.BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT:
                                    type="仓库运费";
                                    break;
                                    case comm.BUILD_PAY_ORDER_TYPE_FLUSH_BUY:
                                        type="闪购会";
                                        break;
                                        case comm.BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE:
                                            type="走路挑战赛";
                                            break;
                                            case comm.BUILD_PAY_ORDER_TYPE_SHARE:
                                                type="分享奖励";
                                                break;
                                                case comm.BUILD_PAY_ORDER_TYPE_WITHDRAWAL:
                                                    type="申请提现";
                                                    break;
        }

        String money = "";
        // Only amounts above zero get a leading plus: an amount of 5 shows as a plus followed by
        // the text of comm.get2Decimal, while 0 and negative amounts are shown just as get2Decimal
        // returns them.
        if (item.getAmount().doubleValue()>0){
            money = "+"+ comm.get2Decimal(item.getAmount());
        }else {
            money = comm.get2Decimal(item.getAmount());
        }
        //格式化时间
        Date date = TimeUtils.string2Date(item.getCreateTime());
        // createTime is parsed with the library's default date-time pattern, then written back
        // with only year, month and day, dropping the time of day.
        String day = TimeUtils.date2String(date, "yyyy-MM-dd");

        // All four text views are set on every bind, so a recycled row shows only this record.
        holder.setText(R.id.tv_number, item.getSerialNumber());
        holder.setText(R.id.tv_time, day);
        holder.setText(R.id.tv_type, type);
        holder.setText(R.id.tv_money, money);
    }
}
