/*
 * Sells the step-to-freight service: it loads a pay configuration, shows its icon and sign-up
 * count, and lets the user start a payment. Tapping the open button posts a pay-order request with
 * the configuration's amount and id, then passes the server response to PayActivity. When
 * PayActivity returns RESULT_OK, the cached user is marked as having the step service. That user
 * goes back to the caller as the userInfo extra, this screen closes, and the freight coupon screen
 * opens. Nothing happens on the button until the configuration has loaded.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.PayInfoByConfig;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenStep2FreightServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for PayActivity; it is the only code onActivityResult acts on.
     */
    private final int CODE_PAY = 0;
    private Context context;
    /**
     * Taken from the App singleton in init; changed and returned to the caller after a successful
     * payment.
     */
    private UserInfo userInfo;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.tv_person_num)
    TextView tv_person_num;
    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.btn_open)
    Button btn_open;
    /**
     * Stays null until the pay-config request returns a body that deserializes; onClick ignores
     * the open button until then.
     */
    private PayInfoByConfig payInfo;

    /**
     * Launched for a result so the caller receives the updated user after payment.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OpenStep2FreightServiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_step2freight_service);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    /**
     * 初始化标题栏
     */
    private void initTopbar() {
        mTopbar.setTitle("开通步数换运费服务");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
    }

    private void init() {
        // The request is asynchronous, so the button can be pressed before payInfo arrives;
        // onClick guards that case.
        getInfo();
        btn_open.setOnClickListener(this);
        userInfo = App.getInstance().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open) {
            // pay config not loaded yet
            if (payInfo == null)
                return;
            getPayOrder(payInfo.getPayMoney(), payInfo.getId());
        }
    }

    /**
     * 支付配置
     */
    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("payType", 1);

        ZWAsyncHttpClient.get(context, comm.API_GET_PAY_INFO_BY_CONFIG, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                // If deserialization yields null, the image and count stay unset and the open
                // button remains inert.
                payInfo = FastjsonHelper.deserialize(response, PayInfoByConfig.class);

                if (payInfo != null)
                    setData();
            }

            @Override
            public void OnFailure(int code, String msg) {
                // Only a toast is shown; payInfo keeps its earlier value, which is null on the
                // first load.
                showToast(msg);
            }
        });
    }

    private void setData() {
        GlideUtils.loadImg(context, payInfo.getIcon(), img);

        // The sign-up count fills the %s, so a count of 128 gives 已有128人开通.
        tv_person_num.setText(String.format("已有%s人开通", payInfo.getSignUpNumber()));
    }

    /**
     * 生成支付订单
     */
    private void getPayOrder(Double amount, long id) {
        Map<String, Object> params = new HashMap<>();
        // All values are sent as strings; amount + "" uses Double's string form, so 9.9 becomes
        // "9.9" and 10 becomes "10.0".
        params.put("tradeAmount", amount + "");
        params.put("busiType", "" + comm.BUILD_PAY_ORDER_TYPE_OPEB_STEP);//5-开通步数换运费
        params.put("buyTypeID", id + "");

        showLoading("正在生成订单...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_PAY_ORDER, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();

                // The unparsed response goes to PayActivity with the same amount and business
                // type, under request code CODE_PAY.
                PayActivity.start((Activity) context, response, amount, comm.BUILD_PAY_ORDER_TYPE_OPEB_STEP, CODE_PAY);
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case CODE_PAY:
                // Marks the step service as on in the local user, then returns that user in this
                // screen's own launch intent under the userInfo extra.
                userInfo.setIsStep(1);
                setResult(RESULT_OK, getIntent().putExtra("userInfo", userInfo));
                // finish only schedules closing, so starting the coupon screen afterwards from
                // this context still works; setResult was called first so the caller receives it.
                finish();
                ExchangeFreightCouponActivity.start(context);
                break;
        }
    }
}
