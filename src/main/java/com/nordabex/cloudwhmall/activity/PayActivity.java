/*
 * Payment screen for one order. It reads the order code, amount and business type from its
 * launching intent, shows the amount, and passes the payment area and order data to
 * BasePayActivity. Both start methods put the same three extras: one uses startActivity and the
 * other uses startActivityForResult with the caller's request code.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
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
import com.nordabex.cloudwhmall.utils.BasePayActivity;

/**
 * 支付界面
 */
public class PayActivity extends BasePayActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.view_pay)
    View view_pay;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    private String mOrderCode;
    private Double totalPrice;
    private Context context;
    private int busiType;

    public static void start(Context context, String orderCode, Double totalPrice, int busiType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("busiType", busiType);
        context.startActivity(intent);
    }

    /**
     * requestCode returns to the caller's onActivityResult when this screen finishes.
     */
    public static void start(Activity activity, String orderCode, Double totalPrice, int busiType, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("busiType", busiType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("支付");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {

        mOrderCode = getIntent().getStringExtra("orderCode");
        // Falls back to 0.00 when no price extra was put.
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0.00);
        busiType = getIntent().getIntExtra("busiType", 0);
        // Plain concatenation, so 10 shows as 10.0.
        tv_total_price.setText(totalPrice + "");

        // The payment view is passed before the order data is set.
        initPayView(view_pay);
        setOrderCode(mOrderCode, busiType, totalPrice);
    }

}
