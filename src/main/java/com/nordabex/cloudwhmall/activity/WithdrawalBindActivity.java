/*
 * Shows whether a WeChat, an Alipay and a bank card payout account are bound, judging from the
 * user record kept in shared preferences. Tapping a row opens the matching bind screen for a
 * result. Login is checked first: without a stored access token a dialog is shown and no rows
 * react. When a bind screen returns RESULT_OK, the statuses are read again from storage.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

/**
 * Description：提现绑定
 */

public class WithdrawalBindActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.ll_bind_wechat)
    LinearLayout ll_bind_wechat;
    @BindView(R.id.ll_bind_alipay)
    LinearLayout ll_bind_alipay;
    @BindView(R.id.ll_bind_card)
    LinearLayout ll_bind_card;
    @BindView(R.id.tv_bind_wx_status)
    TextView tv_bind_wx_status;
    @BindView(R.id.tv_bind_alipay_status)
    TextView tv_bind_alipay_status;
    @BindView(R.id.tv_bind_card_status)
    TextView tv_bind_card_status;
    /**
     * Request codes are passed to the bind screens and matched again in onActivityResult, so they
     * must stay distinct.
     */
    final private int CODE_BIND_WECHAT = 0;
    final private int CODE_BIND_ALIPAY = 1;
    final private int CODE_BIND_BANK_CARD = 2;
    private Context context;
    /**
     * Replaced on every refresh; never null after refreshInfo() because of the empty fallback.
     */
    private UserInfo userInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_bind);
        ButterKnife.bind(this);

        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("提现绑定");
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });
    }

    private void init() {
        String AccessToken = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.ACCESS_TOKEN);
        // Returning here skips refreshInfo() and the click listeners, so the status texts keep
        // their layout values and the rows do nothing.
        if (StringUtils.isEmpty(AccessToken)) {
            DialogHelper.showInvalidTokenDialog("您还未登陆，请前去登录");
            return;
        }

        refreshInfo();

        ll_bind_wechat.setOnClickListener(this);
        ll_bind_alipay.setOnClickListener(this);
        ll_bind_card.setOnClickListener(this);
    }

    private void refreshInfo() {
        // Statuses come only from this stored JSON; no server request is made here.
        String strUserInfo = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        userInfo = FastjsonHelper.deserialize(strUserInfo, UserInfo.class);
        // With no stored user nothing is known to be bound.
        if (userInfo == null) userInfo = new UserInfo();

        // A null or empty value counts as not bound, and any other text counts as bound.
        if (StringUtils.isEmpty(userInfo.getWechatCard()))
            tv_bind_wx_status.setText("未绑定");
        else
            tv_bind_wx_status.setText("已绑定");

        if (StringUtils.isEmpty(userInfo.getAlipayCard()))
            tv_bind_alipay_status.setText("未绑定");
        else
            tv_bind_alipay_status.setText("已绑定");

        if (StringUtils.isEmpty(userInfo.getBankCard()))
            tv_bind_card_status.setText("未绑定");
        else
            tv_bind_card_status.setText("已绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_wechat:
                // context is this activity, so the cast holds; the bind screen's result returns to
                // onActivityResult below.
                BindWechatActivity.start(((Activity) context), CODE_BIND_WECHAT);
                break;
            case R.id.ll_bind_alipay:
                BindAlipayActivity.start(((Activity) context), CODE_BIND_ALIPAY);
                break;
            case R.id.ll_bind_card:
                BindBankCardActivity.start(((Activity) context), CODE_BIND_BANK_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed binds leave the shown statuses as they were.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case CODE_BIND_WECHAT:
            case CODE_BIND_ALIPAY:
            case CODE_BIND_BANK_CARD:
                refreshInfo();
                break;
        }
    }
}
