/*
 * Base activity for checkout screens. A subclass passes its payment panel view to initPayView and
 * calls setOrderCode before the pay button is tapped. Tapping a method row ticks only that row's
 * checkbox and records payType. The pay button then either hands payType to a registered
 * OnPayClickListener or runs Pay, which routes by amount and by ticked box. A zero amount goes
 * through a confirm dialog to the zero-pay endpoint; balance pay needs the pay password checked by
 * a PUT before the platform-pay POST; WeChat and Alipay pass the order map to PayUtils. Each
 * successful server path sets RESULT_OK and finishes the activity.
 */
package com.nordabex.cloudwhmall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.toxicant.hua.pswinputview.PswInputView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.jpay.PayUtils;
import com.nordabex.cloudwhmall.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class BasePayActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_pay;
    /**
     * Set in onCreate, so initPayView and every payment call must come after onCreate.
     */
    private Context context;
    private String mOrderCode;
    private Double payMoney;
    private int busiType;//业务类型
    private int payType;//1微信支付 2支付宝 3余额支付 4银行卡支付
    private LinearLayout ll_balance, ll_wechat, ll_alipay, ll_bank_card;
    private CheckBox cb_balance, cb_wechat, cb_alipay,cb_bank_card;
    private TextView tv_balance;
    /**
     * Parsed from the cached user JSON in initPayView. It stays null when nothing is cached, and
     * then the balance password step does nothing.
     */
    private UserInfo userInfo;

    /**
     * When set, the pay button hands the chosen payType to this listener and Pay is not run.
     */
    private OnPayClickListener onPayClickListener;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

    }

    /**
     * Call this before the pay button is used, since Pay reads payMoney and sends mOrderCode as
     * the orderNumbers value.
     */
    public void setOrderCode(String orderCode, int busiType, Double payMoney) {
        this.mOrderCode = orderCode;
        this.busiType = busiType;
        this.payMoney = payMoney;
    }

    /**
     * Like the hide methods below, this needs initPayView to have run first, because btn_pay and
     * the rows are only looked up there.
     */
    public void setPayBtnTxt(String payBtnTxt) {
        btn_pay.setText(payBtnTxt);
    }

    public void hidePayBtn(Boolean hide) {
        if (hide) {
            btn_pay.setVisibility(View.GONE);
        } else {
            btn_pay.setVisibility(View.VISIBLE);
        }
    }

    public void hideBalanceItem(Boolean hide) {
        if (hide) {
            ll_balance.setVisibility(View.GONE);
        } else {
            ll_balance.setVisibility(View.VISIBLE);
        }
    }

    public void hideBankcardItem(Boolean hide) {
        if (hide) {
            ll_bank_card.setVisibility(View.GONE);
        } else {
            ll_bank_card.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds the panel's views and routes the pay button and the four method rows to onClick. The
     * checkboxes get no listeners of their own, so selection changes only through row taps. It
     * also shows the cached user's balance, formatted by comm.get2Decimal, in parentheses after a
     * ￥ sign.
     */
    public void initPayView(View payView) {
        btn_pay = payView.findViewById(R.id.m_btn_pay);

        ll_balance = payView.findViewById(R.id.ll_balance);
        ll_wechat = payView.findViewById(R.id.ll_wechat);
        ll_alipay = payView.findViewById(R.id.ll_alipay);
        ll_bank_card = payView.findViewById(R.id.ll_bank_card);

        cb_balance = payView.findViewById(R.id.cb_balance);
        cb_wechat = payView.findViewById(R.id.cb_wechat);
        cb_alipay = payView.findViewById(R.id.cb_alipay);
        cb_bank_card = payView.findViewById(R.id.cb_bank_card);
        tv_balance = payView.findViewById(R.id.tv_balance);

        btn_pay.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_bank_card.setOnClickListener(this);

        String userJson = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        if (!StringUtils.isEmpty(userJson)) {
            userInfo = FastjsonHelper.deserialize(userJson, UserInfo.class);
            tv_balance.setText(String.format("(￥%s)", comm.get2Decimal(userInfo.getBalance())));
        }
    }

    @Override
    public void onClick(View v) {
        // Each row case clears all four boxes before ticking its own, so at most one box is ticked
        // after any row tap.
        switch (v.getId()) {
            case R.id.m_btn_pay:
                if (onPayClickListener != null){
                    onPayClickListener.OnPayClick(payType);
                }else {
                    Pay(busiType);
                }
                break;
            case R.id.ll_balance:
                resetCheckBox();
                cb_balance.setChecked(true);
                // payType keeps the last row tapped, and 0 before any tap.
                payType = comm.PAY_TYPE_PLATFORM;
                break;
            case R.id.ll_wechat:
                resetCheckBox();
                cb_wechat.setChecked(true);
                payType = comm.PAY_TYPE_WX;
                break;
            case R.id.ll_alipay:
                resetCheckBox();
                cb_alipay.setChecked(true);
                payType = comm.PAY_TYPE_ALI;
                break;
            case R.id.ll_bank_card:
                resetCheckBox();
                cb_bank_card.setChecked(true);
                payType = comm.PAY_TYPE_BANK_CARD;
                break;
        }
    }

    public void Pay(int busiType) {
        // The zero-amount case comes before the order-code and selection checks, so it needs no
        // ticked method. It sends the same "3" payType value as the balance path.
        if (payMoney == 0) {
            Map<String, String> payMap = new HashMap<>();
            payMap.put("busiType", "" + busiType);
            payMap.put("orderNumbers", mOrderCode);
            payMap.put("payType", "3");
            zeroPayDialog(payMap);
            return;
        }

        if (StringUtils.isEmpty(mOrderCode)) {
            showToast("订单号不能为空");
            return;
        }

        // checkIsSelect shows its own toast when nothing is ticked.
        if (!checkIsSelect()) {
            return;
        }

        // Checkbox state, not payType, picks the route here, checked in the order balance, WeChat,
        // Alipay.
        if (cb_balance.isChecked()) {//余额支付
            BalancePay(busiType);
        } else if (cb_wechat.isChecked()) {//微信
            WxPay(busiType);
        } else if (cb_alipay.isChecked()) {//支付宝
            AliPay(busiType);
        }
    }

    /**
     * Returns true when at least one of the four boxes is ticked; otherwise it toasts and returns
     * false.
     */
    public Boolean checkIsSelect() {
        if (!cb_balance.isChecked() && !cb_wechat.isChecked() && !cb_alipay.isChecked() && !cb_bank_card.isChecked()) {
            showToast("请先选择方式");
            return false;
        } else {
            return true;
        }
    }

    private void resetCheckBox() {
        cb_balance.setChecked(false);
        cb_wechat.setChecked(false);
        cb_alipay.setChecked(false);
        cb_bank_card.setChecked(false);
    }

    /**
     * Balance pay does not post directly. It opens the password dialog, and only a passed password
     * check leads ballancePay to send this map.
     */
    private void BalancePay(int busiType) {
        Map<String, String> payMap = new HashMap<>();
        payMap.put("busiType", "" + busiType);
        payMap.put("orderNumbers", mOrderCode);
        payMap.put("payType", "3");

        showBalancePayDlg(payMap);
    }

    /**
     * WxPay and AliPay build the same three-key map as the balance path and differ only in the
     * payType value ("1" here, "2" for Alipay). Both cast context to Activity for PayUtils.
     */
    private void WxPay(int busiType) {
        Map<String, String> payMap = new HashMap<>();
        payMap.put("busiType", "" + busiType);
        payMap.put("orderNumbers", mOrderCode);
        payMap.put("payType", "1");

        PayUtils.Pay((Activity) context, payMap);
    }

    private void AliPay(int busiType) {
        Map<String, String> payMap = new HashMap<>();
        payMap.put("busiType", "" + busiType);
        payMap.put("orderNumbers", mOrderCode);
        payMap.put("payType", "2");

        PayUtils.Pay((Activity) context, payMap);
    }

    /**
     * Every request code is handled alike. Exceptions inside are caught and printed, so
     * super.onActivityResult still runs. On success the result goes back to the caller and this
     * activity closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            LogUtils.e("支付回调>>", requestCode + " " + resultCode);
            // Only an OK result with a result Intent is treated as success.
            if (data != null && resultCode == Activity.RESULT_OK) {
                showLongToast("支付成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(context, "返回为NULL", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //余额支付
    private void showBalancePayDlg(Map<String, String> payMap) {
        // The layout is inflated with a null parent and then wrapped in a DialogPlus ViewHolder.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_balance_pay, null);
        ViewHolder holder = new ViewHolder(contentView);


        PswInputView psw_input = contentView.findViewById(R.id.psw_input);
        // The callback receives the entered password once the input view reports a result, and
        // verification starts from there.
        psw_input.setInputCallBack(result -> {
            ValidPayPwd(psw_input, payMap, result);
        });

        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .create();
        dialog.show();
    }

    //余额支付
    private void ballancePay(Map<String, String> payMap) {
        // The loading indicator is dismissed in both callbacks. On success the server response
        // text is shown as a toast before the activity returns RESULT_OK.
        showLoading("正在支付...");
        ZWAsyncHttpClient.post(context, comm.API_PAY_PLATFORM, payMap, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                showLongToast(response);
                //支付成功
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void OnFailure(int code, String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }
        });
    }

    private void zeroPayDialog(Map<String, String> payMap) {
        // A zero-amount order is only posted after the user confirms; cancel just dismisses the
        // dialog.
        new QMUIDialog.MessageDialogBuilder(BasePayActivity.this).
                setTitle("提示").
                setCancelable(true).
                setMessage("确定支付？").
                addAction("取消", (dialog, index) -> dialog.dismiss()).
                addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    zeroPay(payMap);
                }).
                create(DialogHelper.mCurrentDialogStyle).show();
    }

    /**
     * Handles success and failure the same way as ballancePay, but posts to the zero-pay endpoint.
     */
    private void zeroPay(Map<String, String> payMap) {
        showLoading("正在支付...");
        ZWAsyncHttpClient.post(context, comm.API_PAY_ZERO, payMap, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                showLongToast(response);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void OnFailure(int code, String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Lets a subclass take over the pay button. It receives the payType recorded by the last row
     * tap.
     */
    public interface OnPayClickListener {
        void OnPayClick(int payType);
    }

    //验证支付密码
    private void ValidPayPwd(PswInputView psw_input, Map<String, String> payMap, String payPsw) {
        // With no cached user the method returns silently. With a user whose pay-password flag is
        // not 1 it only shows a toast. The server is not called in either case.
        if (userInfo == null)
            return;
        if (userInfo.getIsHavePayPwd() != 1) {
            showLongToast("请先在【我的钱包】中设置支付密码！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("payPassword", payPsw);
        showLoading("请稍后...");
        // The password is checked by a PUT first, and only its success callback starts
        // ballancePay. The input is cleared in both callbacks so another attempt can be typed.
        ZWAsyncHttpClient.put(context, comm.API_VALID_PAY_PWD, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                ballancePay(payMap);
                psw_input.clearResult();
            }

            @Override
            public void OnFailure(int code, String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
                psw_input.clearResult();
            }
        });

    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }
}
