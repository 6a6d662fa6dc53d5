/*
 * Lets the user withdraw money: it loads a fee rate and a minimum amount from the server, shows
 * the fee and the total deduction as the amount is typed, and on the pay button builds a request
 * map of amount, fee and payout type. The map then passes through a password dialog, a password
 * check request and finally the withdrawal request, each started from the previous step's success
 * callback. The fee rate field is shared state: the config callback writes it, and both the text
 * watcher and the pay click read it and treat null as not loaded. After a successful withdrawal
 * the screen returns RESULT_OK to its caller and closes.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toxicant.hua.pswinputview.PswInputView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.BasePayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：提现
 */

public class WithDrawalActivity extends BasePayActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_min_money)
    TextView tv_min_money;
    @BindView(R.id.tv_poundage)
    TextView tv_poundage;
    @BindView(R.id.tv_actual_money)
    TextView tv_actual_money;
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.view_pay)
    View view_pay;
    private Context context;

    /**
     * Stays null until the config request succeeds; both the amount watcher and the pay click
     * check for null before using it.
     */
    private Double proportion; //手续费比例

    /**
     * Started for a result; RESULT_OK comes back only when the withdrawal request succeeds.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WithDrawalActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        // Binding has to come before initTopbar() and init(), which both use the bound views.
        ButterKnife.bind(this);

        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("提现");
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });
    }

    private void init() {
        // The pay view must be set up before its button text and items are configured.
        initPayView(view_pay);
        setPayBtnTxt("提现");
        hideBalanceItem(true);
        hideBankcardItem(false);

        tv_agreement.setOnClickListener(this);

        // The summary lines are not recomputed when the config arrives; they change only on the
        // next edit of the amount.
        getWithDrawalConfig();

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amountText = s.toString().trim();
                // Empty or blank input, a lone decimal point, or a fee rate not loaded yet resets
                // both summary lines to zero and skips parsing.
                if (StringUtils.isEmpty(amountText) || amountText.equals(".") || proportion == null) {
                    tv_poundage.setText("提现手续费(元)：0.0");
                    tv_actual_money.setText("实际扣款(元)：0.0");
                } else {
                    // Example: with proportion 0.006 and input 200, the fee line shows
                    // get2Decimal(1.2) and the deduction line shows get2Decimal(201.2), because
                    // the fee is added on top of the amount.
                    Double money = Double.parseDouble(amountText);
                    String poundage = comm.get2Decimal(proportion * money);
                    tv_poundage.setText("提现手续费(元)：" + poundage);
                    String actual_money = comm.get2Decimal(proportion * money + money);
                    tv_actual_money.setText("实际扣款(元)：" + actual_money);
                }
            }
        });

        setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void OnPayClick(int PayType) {
                // Stops here unless the base class reports a valid payout selection.
                if (!checkIsSelect())
                    return;

                // These are the same empty and lone-dot checks as in the watcher, so parseDouble
                // below never sees those inputs.
                String money = et_amount.getText().toString().trim();
                if (StringUtils.isEmpty(money) || money.equals(".")) {
                    showToast("请输入提现金额");
                    return;
                }
                // Without the fee rate no fee can be sent; the config is asked for again.
                if (proportion == null) {
                    getWithDrawalConfig();
                    return;
                }

                // map the selected pay type to the server's applyType
                int applyType = 0;
                // WeChat, Alipay and bank card map to applyType 2, 1 and 3. Any other pay type
                // leaves applyType at 0, and 0 is sent.
                switch (PayType) {
                    case comm.PAY_TYPE_WX:
                        applyType = 2;
                        break;
                    case comm.PAY_TYPE_ALI:
                        applyType = 1;
                        break;
                    case comm.PAY_TYPE_BANK_CARD:
                        applyType = 3;
                        break;
                }

                // The fee uses the same formula as the watcher, so it matches the summary line;
                // the amount itself is sent as the trimmed text, not the parsed number.
                Double money_double = Double.parseDouble(money);
                String poundage = comm.get2Decimal(proportion * money_double);
                // This map travels through the password dialog and the password check to
                // withdrawal(); payPassword is added to it once the password is entered.
                Map<String, String> map = new HashMap<>();
                map.put("money", money);
                map.put("poundage", poundage);
                map.put("applyType", applyType + "");

                showPayPwdDlg(map);
            }
        });
    }

    /**
     * 获取提现设置
     */
    private void getWithDrawalConfig() {
        // Both callbacks dismiss this loading indicator.
        showLoading("请稍后...");
        ZWAsyncHttpClient.get(context, comm.API_GET_WITHDRAWAL_CONFIG, null, new HttpCallback() {
            @Override
            public void OnSuccess(int status, String result) {
                dismissLoading();
                JSONObject jsonObject = JSONObject.parseObject(result);
                // The minimum is only displayed; the pay click doesn't compare the entered amount
                // against it.
                Double minMoney = jsonObject.getDouble("minMoney");
                proportion = jsonObject.getDouble("proportion");

                // %s formats a Double the way Double.toString does, so a minimum of 10 shows as
                // 10.0.
                tv_min_money.setText(String.format("(最小提现金额：%s)", minMoney));
            }

            @Override
            public void OnFailure(int status, String result) {
                dismissLoading();
                showToast(result);
            }
        });
    }

    private void showPayPwdDlg(Map<String, String> map) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_balance_pay, null);
        ViewHolder holder = new ViewHolder(contentView);

        PswInputView pswInputView = (PswInputView) contentView.findViewById(R.id.psw_input);
        // Each completed entry stores the password in the shared map and starts the check; a retry
        // overwrites the earlier value.
        pswInputView.setInputCallBack(result -> {
            map.put("payPassword", result);

            //验证支付密码
            validPayPwd(pswInputView, result, map);
        });

        // The dialog holds the password input, and its callback drives the rest of the flow.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .create();

        dialog.show();
    }

    /**
     * 验证支付密码是否正确
     */
    private void validPayPwd(PswInputView pswInputView, String pwd, Map<String, String> map) {
        // Only the password is sent for checking; the full map goes to withdrawal() after a
        // success.
        Map<String, String> params = new HashMap<>();
        params.put("payPassword", pwd);

        showLoading("请稍后...");
        ZWAsyncHttpClient.put(context, comm.API_VALID_PAY_PWD, params, new HttpCallback() {
            @Override
            public void OnSuccess(int status, String result) {
                dismissLoading();

                //提交申请
                withdrawal(map);

                // The input is cleared after either outcome so that a new password can be typed.
                pswInputView.clearResult();
            }

            @Override
            public void OnFailure(int status, String result) {
                dismissLoading();
                // A rejected password leaves the map unsubmitted, and the user can type again in
                // the same dialog.
                showToast(result);

                pswInputView.clearResult();
            }
        });
    }

    /**
     * 提交提现申请
     */
    private void withdrawal(Map<String, String> params) {
        showLoading("请稍后...");
        ZWAsyncHttpClient.post(context, comm.API_WITHDRAWAL, params, new HttpCallback() {
            @Override
            public void OnSuccess(int status, String result) {
                // The result is set before finish() so the caller's onActivityResult receives
                // RESULT_OK; the server's reply text is shown as the toast.
                setResult(RESULT_OK);
                dismissLoading();
                showToast(result);
                finish();
            }

            @Override
            public void OnFailure(int status, String result) {
                // On failure the screen stays open with the entered amount, and the map is not
                // resent automatically.
                dismissLoading();
                showToast(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method only adds the agreement link, which
        // opens the money-management page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agreement: //协议
                WebActivity.start(context, "资金管理说明", comm.AGREEMENT_TYPE_MONEY);
                break;
        }
    }
}
