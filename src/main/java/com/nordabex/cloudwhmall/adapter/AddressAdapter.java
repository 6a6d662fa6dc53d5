/*
 * Binds each Address to one list row: it shows the receiver, phone and the joined address text,
 * and reports taps on the row's set-default button through OnSetDefaultListener with the row's
 * position.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.Address;

public class AddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    private String type;

    public AddressAdapter(String type) {
        super(R.layout.item_addtress, null);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Address item) {

        QMUIRoundButton icon_default = holder.getView(R.id.icon_default);
        Button btn_set_default = holder.getView(R.id.btn_set_default);

        holder.setText(R.id.tv_name, item.getReceiver());
        holder.setText(R.id.tv_phone, item.getMobile());
        // The parts are joined with no separator, in province, city, area, addr order.
        holder.setText(R.id.tv_addr, item.getProvince() + item.getCity() + item.getArea() + item.getAddr());

        // Only a commonAddr of 1 counts as default; both views get an explicit visibility on every
        // bind, so a reused row does not keep the state of a previous address.
        if (item.getCommonAddr() == 1) {
            //默认地址
            icon_default.setVisibility(View.VISIBLE);
            btn_set_default.setVisibility(View.GONE);
        } else {
            //非默认地址
            icon_default.setVisibility(View.GONE);
            btn_set_default.setVisibility(View.VISIBLE);
        }

        // Taken when the row is bound; this is the value the listener receives.
        int position = holder.getLayoutPosition();

        btn_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the tap does nothing.
                if (onSetDefaultListener != null) {
                    onSetDefaultListener.OnSetDefault(position);
                }
            }
        });
    }

    public interface OnSetDefaultListener {
        void OnSetDefault(int position);
    }

    private OnSetDefaultListener onSetDefaultListener;

    public void setOnSetDefaultListener(OnSetDefaultListener onSetDefaultListener) {
        this.onSetDefaultListener = onSetDefaultListener;
    }
}
