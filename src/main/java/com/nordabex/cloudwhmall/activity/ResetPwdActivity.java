/*
 * Drives the password-reset screen in the same way as the sign-up screen, but with no recommend
 * code. A single click listener sends btn_code to an SMS code request, btn_confirm to the reset,
 * and tv_login to closing the screen. The reset validates phone, code and password in that order,
 * then sends them with an HTTP PUT behind a loading dialog. On success it shows the server body
 * and finishes.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.CountDownTimerUtils;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.et_account)
    EditText et_account;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_code)
    TextView  btn_code;

    /**
     * Holds this activity for HTTP calls and the countdown timer.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Runs after setContentView so the ids resolve, and before init(), which sets listeners on
        // the bound fields.
        ButterKnife.bind(this);

        context = this;
        init();
    }

    private void init() {
        tv_login.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_code.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                getSmsCode();
                break;
            case R.id.btn_confirm:
                resetPwd();
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    private void getSmsCode() {
        String account = et_account.getText().toString();

        // Returns before any request when the phone field fails validation.
        if (!comm.ValidationForm(account, "手机号不能为空")) return;

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> params_json = new HashMap<>();
        params_json.put("mobile", account);

        params.put("sendSmsParam", FastjsonHelper.serialize(params_json));

        // Only the map holding "mobile" is sent to the SMS endpoint.
        ZWAsyncHttpClient.post(context, comm.API_GET_SMS_CODE, params_json, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                showToast("发送成功");
                // Started only on success, so a failed send leaves btn_code clickable.
                CountDownTimerUtils countDownTimer = new CountDownTimerUtils(context, btn_code,60000, 1000);
                countDownTimer.start();
            }

            @Override
            public void OnFailure(int code, String message) {
                showToast(message);
            }
        });
    }


    private void resetPwd() {
        String account = et_account.getText().toString();
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();

        // The first failed check returns; with every field empty only the phone message is shown.
        if (!comm.ValidationForm(account, "手机号不能为空")) return;
        if (!comm.ValidationForm(code, "验证码不能为空")) return;
        if (!comm.ValidationForm(pwd, "密码不能为空")) return;

        Map<String, Object> params = new HashMap<>();
        params.put("telephone", account);
        params.put("validateCode", code);
        params.put("password", pwd);

        showLoading("请稍后...");
        // Uses PUT rather than the POST used for sign-up; keys match the sign-up form apart from
        // the recommend code.
        ZWAsyncHttpClient.put(context, comm.API_FORGET_PWD, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                // Both callbacks dismiss the dialog before anything else.
                dismissLoading();
                showToast(body);
                finish();
            }

            @Override
            public void OnFailure(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

}
