/*
 * Lets the logged-in user set a payment password in three animated steps on one screen: enter it,
 * confirm it, then submit with an SMS code sent to the cached phone number. Each PswInputView
 * callback stores its entry and slides the next LinearLayout in. A mismatched confirmation jumps
 * straight back to the first page. btn_code asks the server for a code and btn_confirm posts both
 * entries with that code. On success the cached user is marked as having a payment password,
 * RESULT_OK is set and the screen closes.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toxicant.hua.pswinputview.PswInputView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.CountDownTimerUtils;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启用/修改支付密码
 *
 */

public class PayPwdActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.psw_input)
    PswInputView psw_input;
    @BindView(R.id.psw_input_confirm)
    PswInputView psw_input_confirm;
    @BindView(R.id.ll_pwd_1)
    LinearLayout ll_pwd_1;
    @BindView(R.id.ll_pwd_2)
    LinearLayout ll_pwd_2;
    @BindView(R.id.ll_mobile_code)
    LinearLayout ll_mobile_code;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    private Context context;
    /**
     * Each entry stays null until its input view's callback fires, and setPayPwd refuses to submit
     * while either one is empty.
     */
    private String mPwd, mPwdConfirm;
    /**
     * Parsed from the cached USER preference in init and set only when that preference is
     * non-empty; the button listeners that read it are attached only after it is set.
     */
    private UserInfo userInfo;
    /**
     * Read from the "isFirst" extra; it defaults to true when the caller passed none.
     */
    private Boolean isFirst;

    /**
     * Four separate instances are needed because each carries its own listener. The two pairs load
     * the same anim resources, and a shared instance would let the second setAnimationListener
     * call replace the first.
     */
    private Animation animation1Show, animation2Show, animation1Hide, animation2Hide;

    /**
     * Opens the screen for a result; the caller gets RESULT_OK only after the server accepts the
     * new password.
     */
    public static void start(Activity activity, Boolean isFirst, int request) {
        Intent intent = new Intent(activity, PayPwdActivity.class);
        intent.putExtra("isFirst", isFirst);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }


    private void initTopbar() {
        mTopbar.setTitle("支付密码");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }


    private void init() {
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        animation1Show = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        animation1Hide = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
        animation2Show = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        animation2Hide = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
        // Listeners are attached before the input callbacks exist, so every page switch already
        // has its visibility handling.
        animationEvent();
        // On the first entry the value is kept and the boxes are cleared. Page one then slides out
        // to the left while page two slides in from the right.
        psw_input.setInputCallBack(pwd -> {
            mPwd = pwd;
            psw_input.clearResult();
            ll_pwd_1.startAnimation(animation1Hide);
            ll_pwd_2.startAnimation(animation1Show);

        });
        // On the second entry the value is compared with mPwd. On a match the confirm page slides
        // out and the SMS-code page slides in.
        psw_input_confirm.setInputCallBack(pwd -> {
            mPwdConfirm = pwd;
            psw_input_confirm.clearResult();
            if (!mPwd.equals(mPwdConfirm)) {
                showToast("两次密码不一致，请重新输入！");
                // A mismatch switches back to page one at once, without animation. mPwd stays set
                // until the user types a new first entry, which overwrites it.
                ll_pwd_1.setVisibility(View.VISIBLE);
                ll_pwd_2.setVisibility(View.GONE);
                return;
            }
            ll_pwd_2.startAnimation(animation2Hide);
            ll_mobile_code.startAnimation(animation2Show);
        });
        String userJson = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        if (StringUtils.isEmpty(userJson)) {
            DialogHelper.showInvalidTokenDialog("未登录，请前去登录");
            // Returning here leaves btn_code and btn_confirm without listeners, so neither request
            // can run when no user is cached.
            return;
        }
        userInfo = FastjsonHelper.deserialize(userJson, UserInfo.class);
        tv_mobile.setText(userInfo.getPhone());
        btn_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getSmsCode();
                break;
            case R.id.btn_confirm:
                setPayPwd();
                break;
        }
    }


    // 获取验证码
    private void getSmsCode() {
        if (!comm.ValidationForm(userInfo.getPhone(), "手机号不能为空")) return;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> callMap = new HashMap<>();
        callMap.put("mobile", userInfo.getPhone());
        params.put("sendSmsParam", FastjsonHelper.serialize(callMap));
        // Posts the cached user's mobile number to the SMS-code endpoint. On success a countdown
        // starts on btn_code; on failure the server message is shown.
        ZWAsyncHttpClient.post(context, comm.API_GET_SMS_CODE, callMap, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String msg) {
                showToast("发送成功");
                // 60 * 1000 gives 60 000 ms in total with a 1 000 ms step, so the helper runs 60
                // ticks on btn_code.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(context, btn_code, 60 * 1000, 1000);
                countDownTimerUtils.start();
            }

            @Override
            public void OnFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }


    /**
     * 设置支付密码
     */
    private void setPayPwd() {
        // Checks run in the order SMS code, password, confirmation. The first empty one stops the
        // submit and shows its own message.
        String smsCode = et_code.getText().toString();
        if (!comm.ValidationForm(smsCode, "验证码不能为空"))
            return;
        if (!comm.ValidationForm(mPwd, "密码不能为空"))
            return;
        if (!comm.ValidationForm(mPwdConfirm, "确认密码不能为空"))
            return;

        // Both entries are sent; they were already required to match before the SMS page could be
        // reached.
        Map<String, Object> params = new HashMap<>();
        params.put("smsCode", smsCode);
        params.put("newPayPassword", mPwd);
        params.put("repayPassword", mPwdConfirm);

        // The loading indicator is dismissed in both callbacks.
        showLoading("请稍后...");
        ZWAsyncHttpClient.post(context, comm.API_SET_PAY_PASSWORD, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String msg) {
                // RESULT_OK is set before finish so the caller of start receives it. The cached
                // user is rewritten with isHavePayPwd 1 so later reads of the USER preference see
                // a password as set.
                setResult(RESULT_OK);
                userInfo.setIsHavePayPwd(1);
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, FastjsonHelper.serialize(userInfo));
                dismissLoading();
                showToast(msg);
                finish();
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }


    //===========================动画====================================
    private void animationEvent() {
        animation1Show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_pwd_2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation1Hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_pwd_1.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2Show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_mobile_code.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2Hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_pwd_2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
