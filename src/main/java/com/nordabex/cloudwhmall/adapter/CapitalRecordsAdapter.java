package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.CapitalRecord;

import java.util.Date;

/**
 * One row per fund record, showing the serial number, day, type label and signed amount.
 */
public class CapitalRecordsAdapter extends BaseQuickAdapter<CapitalRecord, BaseViewHolder> {
    public CapitalRecordsAdapter() {
        super(R.layout.item_capital_records, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CapitalRecord item) {

        String type = "";
        // Type codes 1 to 10 map to labels. Any other code leaves the type label empty.
        switch (item.getType()) {
            case 1:
                type="充值";
                break;
                case 2:
                    type="任选券";
                    break;
                    case 3:
                        type="商城购物";
                        break;
                        case 4:
                            type="开通留言";
                            break;
                            case 5:
                                type="开通步数";
                                break;
                                case 6:
                                    type="仓库运费";
                                    break;
                                    case 7:
                                        type="闪购会";
                                        break;
                                        case 8:
                                            type="走路挑战赛";
                                            break;
                                            case 9:
                                                type="分享奖励";
                                                break;
                                                case 10:
                                                    type="申请提现";
                                                    break;
        }

        String v = "";
        // Only amounts above zero get a leading "+". Zero and negatives are shown as get2Decimal
        // returns them, so zero has no sign.
        if (item.getAmount().doubleValue()>0){
            v = "+"+ comm.get2Decimal(item.getAmount());
        }else {
            v = ""+ comm.get2Decimal(item.getAmount());
        }
        //格式化时间
        Date date = TimeUtils.string2Date(item.getCreateTime());
        String dd = TimeUtils.date2String(date, "yyyy-MM-dd");

        holder.setText(R.id.tv_number, item.getSerialNumber());
        holder.setText(R.id.tv_time, dd);
        holder.setText(R.id.tv_type, type);
        holder.setText(R.id.tv_money, v);
    }
}
