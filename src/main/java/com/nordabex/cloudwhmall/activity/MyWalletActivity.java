/*
 * Shows the logged-in user's wallet, with balance and income for today, the month and in total,
 * and links to recharge, withdrawal, payment-password and record screens. On create, refreshData
 * reads the user JSON stored in shared preferences. If it is empty, a login dialog appears and
 * nothing else loads. Otherwise the pay-password label is set and getInfo fetches the wallet
 * figures, which setData writes into the text views. When recharge, withdrawal or pay-password
 * screens return RESULT_OK, refreshData runs again, and recharge and withdrawal also set this
 * screen's own result to OK.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity, set in onCreate; click and result handlers cast it back to Activity to
     * launch screens for a result.
     */
    private Context context;
    /**
     * Request codes kept distinct so onActivityResult can tell which launched screen has returned.
     */
    private final int CODE_SET_PAY_PWD = 0;
    private final int CODE_RECHARGE = 1;
    private final int CODE_WITHDRAWAL = 2;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.ll_pay_pwd)
    LinearLayout ll_pay_pwd;
    @BindView(R.id.tv_pay_pwd)
    TextView tv_pay_pwd;

    @BindView(R.id.btn_recharge)
    Button btn_recharge;
    @BindView(R.id.btn_withdrawal)
    Button btn_withdrawal;

    @BindView(R.id.ll_withdrawal_records)
    LinearLayout ll_withdrawal_records;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_income_today)
    TextView tv_income_today;
    @BindView(R.id.tv_income_month)
    TextView tv_income_month;
    @BindView(R.id.tv_income_total)
    TextView tv_income_total;

    @BindView(R.id.ll_capital_records)
    LinearLayout ll_capital_records;
    @BindView(R.id.ll_make_money)
    LinearLayout ll_make_money;
    @BindView(R.id.ll_recharge_records)
    LinearLayout ll_recharge_records;

    /**
     * Stays null until refreshData finds a stored user; the pay-password click checks it before
     * use.
     */
    private UserInfo userInfo;

    /**
     * Started for a result so the caller learns when a recharge or withdrawal finished here (see
     * onActivityResult).
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // The layout must be inflated before ButterKnife.bind, which looks up every @BindView id
        // in it.
        ButterKnife.bind(this);
        // context must be set before init, because refreshData reads shared preferences through
        // it.
        context = this;
        initTopbar();
        init();
    }

    /**
     * 设置标题
     */
    private void initTopbar() {
        mTopbar.setTitle("我的钱包").setTextColor(Color.WHITE);
        // Back closes without setting a result, so the caller sees RESULT_CANCELED unless a
        // recharge or withdrawal already set RESULT_OK.
        mTopbar.addLeftImageButton(R.mipmap.icon_left_white, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> {
            finish();
        });
    }

    private void init() {
        // The pay-password row's listener is attached inside refreshData, not here, so the row
        // only becomes clickable once a stored user exists.
        refreshData();

        btn_recharge.setOnClickListener(this);
        btn_withdrawal.setOnClickListener(this);

        ll_withdrawal_records.setOnClickListener(this);
        ll_capital_records.setOnClickListener(this);
        ll_make_money.setOnClickListener(this);
        ll_recharge_records.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_pwd:
                if (userInfo != null) {
                    // The flag is true when getIsHavePayPwd() is 0, meaning no pay password is set
                    // yet; a value of 1 passes false.
                    PayPwdActivity.start((Activity) context, userInfo.getIsHavePayPwd() == 0, CODE_SET_PAY_PWD);
                }
                break;

            case R.id.btn_recharge:
                RechargeActivity.start((Activity) context, CODE_RECHARGE);
                break;

            case R.id.btn_withdrawal:
                WithDrawalActivity.start((Activity) context, CODE_WITHDRAWAL);
                break;

            case R.id.ll_withdrawal_records:
                WithdrawalRecordsActivity.start(context);
                break;

            case R.id.ll_capital_records:
                CapitalRecordsActivity.start(context);
                break;

            case R.id.ll_make_money:
                MakeMoneyRecordsActivity.start(context);
                break;

            case R.id.ll_recharge_records:
                RechargeRecordsActivity.start(context);
                break;
        }
    }

    private void refreshData() {
        // An empty stored string means not logged in, so the label, listener and wallet request
        // below are all skipped.
        String user = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        if (StringUtils.isEmpty(user)) {
            DialogHelper.showInvalidTokenDialog("未登录，请前去登录");
            return;
        }

        userInfo = FastjsonHelper.deserialize(user, UserInfo.class);

        ll_pay_pwd.setOnClickListener(this);

        // Only exactly 1 shows the reset label; 0 or any other value shows the set label.
        if (userInfo.getIsHavePayPwd() == 1) {
            tv_pay_pwd.setText("重置支付密码");
        } else {
            tv_pay_pwd.setText("设置支付密码");
        }

        getInfo();
    }

    private void getInfo() {
        showLoading("加载中...");
        // Sent as a PUT with no parameters; the loading indicator is dismissed on both success and
        // failure.
        ZWAsyncHttpClient.put(context, comm.API_GET_WALLET_INFO, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();

                JSONObject jsonObject = JSONObject.parseObject(response);
                setData(jsonObject);
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Reads the numeric fields balance, incomeMonth, incomeToday and incomeTotal from the response
     * and passes each through comm.get2Decimal before showing it.
     */
    private void setData(JSONObject jsonObject) {
        String banlance = comm.get2Decimal(jsonObject.getDouble("balance"));
        String incomeMonth = comm.get2Decimal(jsonObject.getDouble("incomeMonth"));
        String incomeToday = comm.get2Decimal(jsonObject.getDouble("incomeToday"));
        String incomeTotal = comm.get2Decimal(jsonObject.getDouble("incomeTotal"));

        tv_balance.setText(banlance);
        tv_income_month.setText(incomeMonth);
        tv_income_today.setText(incomeToday);
        tv_income_total.setText(incomeTotal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the wallet display and this screen's result untouched.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case CODE_RECHARGE:
            case CODE_WITHDRAWAL:
                // No break: recharge and withdrawal mark this screen's result OK and then fall
                // through to refreshData, the same reload used after the pay password changes.
                setResult(RESULT_OK);
            case CODE_SET_PAY_PWD:
                refreshData();
                break;
        }
    }
}
