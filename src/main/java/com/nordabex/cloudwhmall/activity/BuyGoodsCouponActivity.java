/*
 * Pays for a selectable goods coupon. The caller passes a price, a usage count and a zone id in
 * the intent, and the screen shows the price and count. It then immediately asks the server to
 * build a payment order. The returned trade number, the business type and the amount are handed to
 * the inherited pay view for payment.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.BasePayActivity;

import java.util.HashMap;
import java.util.Map;

public class BuyGoodsCouponActivity extends BasePayActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.view_pay)
    View view_pay;
    @BindView(R.id.tv_amount)    TextView tv_amount;
    @BindView(R.id.tv_user_count)TextView tv_user_count;

    private Context    context;
    private Double     tradeAmount;
    private long       zoneId;
    private int        useableTime;
    
    /**
     * The three extras are read back under the same keys in init; a missing one defaults to 0.
     */
    public static void start(Context context,Double tradeAmount,int useableTime,long zoneId) {
        Intent starter = new Intent(context, BuyGoodsCouponActivity.class);
        starter.putExtra("tradeAmount",tradeAmount);
        starter.putExtra("zoneId",zoneId);
        starter.putExtra("useableTime",useableTime);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_goods_coupon);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }
    private void initTopbar() {
        mTopbar.setTitle("任选券");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
    private void init() {
        // The pay view is prepared before the order request is sent, so it is ready when the trade
        // number arrives.
        initPayView(view_pay);
        tradeAmount = getIntent().getDoubleExtra("tradeAmount", 0);
        zoneId      = getIntent().getLongExtra("zoneId", 0);
        useableTime = getIntent().getIntExtra("useableTime", 0);
        // The amount is formatted through comm.get2Decimal, while the count is shown as a plain
        // integer string.
        tv_amount.setText(comm.get2Decimal(tradeAmount));
        tv_user_count.setText(""+useableTime);
        getPayOrder(tradeAmount);
    }
    /**
     * One order is requested each time the screen is created. All values are sent as strings, e.g.
     * an amount of 9.9 and zone 3 become "9.9" and "3".
     */
    private void getPayOrder(Double tradeAmount) {
        Map<String,Object> map = new HashMap<>();
        map.put("tradeAmount",tradeAmount + "");
        map.put("busiType","" + comm.BUILD_PAY_ORDER_TYPE_GOODS_COUPON);
        map.put("buyTypeID",zoneId + "");
        showLoading("正在生成订单...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_PAY_ORDER, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String tradeNo) {
                // The success payload is taken to be the trade number itself.
                dismissLoading();
                // The same busiType sent above is passed along with the trade number.
                setOrderCode(tradeNo, comm.BUILD_PAY_ORDER_TYPE_GOODS_COUPON,tradeAmount);
            }
            @Override
            public void OnFailure(int code, String msg) {
                // On failure the pay view gets no trade number, and the user sees the server's
                // message.
                dismissLoading();
                showToast(msg);
            }
        });
    }
}
