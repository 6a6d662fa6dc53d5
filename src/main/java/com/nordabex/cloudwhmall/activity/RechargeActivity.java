/*
 * Top-up screen that reuses the payment panel from BasePayActivity with the balance option hidden.
 * A pay click checks that an amount was typed and that the base class's selection check passes. It
 * then asks the server to build a recharge pay order. The trade code returned in the success
 * message, the recharge type and the parsed amount go to setOrderCode, and Pay starts payment for
 * that type. The agreement link opens a web page describing funds management.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.BasePayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值
 *
 */

public class RechargeActivity extends BasePayActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.view_pay)
    View view_pay;
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    private Context context;


    public static void start(Activity activity, int request) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }


    private void initTopbar() {
        mTopbar.setTitle("充值");
        View backButton = mTopbar.addLeftBackImageButton();
        backButton.setOnClickListener(v -> finish());
    }


    private void init() {
        // Routed through this activity's onClick, which also forwards every click to the base
        // class.
        tv_agreement.setOnClickListener(this);
        initPayView(view_pay);
        // true hides the balance item, so the user can't choose account balance as the source for
        // a top-up.
        hideBalanceItem(true);
        setPayBtnTxt("立即充值");
        // The order request is sent only when the amount is non-empty after trimming and
        // checkIsSelect returns true.
        setOnPayClickListener(type -> {
            String tradeAmount = et_amount.getText().toString().trim();
            if (StringUtils.isEmpty(tradeAmount)) {
                showToast("请输入充值金额");
                return;
            }
            if (!checkIsSelect()) return;
            getPayOrder(tradeAmount);
        });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so the views BasePayActivity wired keep working; only
        // tv_agreement is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agreement:
                WebActivity.start(context, "资金管理说明", comm.AGREEMENT_TYPE_MONEY);
                break;
        }
    }


    /**
     * 充值
     */
    private void getPayOrder(String tradeAmount) {
        Map<String, Object> params = new HashMap<>();
        params.put("tradeAmount", tradeAmount);
        // busiType is sent as text, built by string concatenation of the constant.
        params.put("busiType", "" + comm.BUILD_PAY_ORDER_TYPE_RECHARGE);
        showLoading("正在生成订单...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_PAY_ORDER, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String msg) {
                dismissLoading();
                // msg 是 tradeCode
                setOrderCode(msg, comm.BUILD_PAY_ORDER_TYPE_RECHARGE, Double.parseDouble(tradeAmount));
                Pay(comm.BUILD_PAY_ORDER_TYPE_RECHARGE);
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

}
