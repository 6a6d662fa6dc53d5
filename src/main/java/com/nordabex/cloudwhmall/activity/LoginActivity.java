/*
 * Logs a user in with phone number and password, and routes the other links on the login screen.
 * onCreate binds the views, init sends every click to onClick, and onClick dispatches by view id.
 * login checks both fields, posts them, and stores the returned user id and tokens. It then
 * fetches the user profile and opens MainActivity whether or not that fetch succeeds.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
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
import com.nordabex.cloudwhmall.model.LoginModel;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_reset_pwd)
    TextView tv_reset_pwd;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_agreement2)
    TextView tv_agreement2;

    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        this.context = this;
        init();
    }

    private void init() {
        // The activity itself listens to all five views, and onClick tells them apart by id.
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_reset_pwd.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_agreement2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()){
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_agreement:
                WebActivity.start(context, "用户协议", comm.AGREEMENT_TYPE_REGISTER);
                break;
            case R.id.tv_agreement2:
                WebActivity.start(context, "隐私政策", comm.AGREEMENT_TYPE_PRIVATE_POLICY);
                break;
            case R.id.tv_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tv_reset_pwd:
                startActivity(new Intent(context,ResetPwdActivity.class));
                break;

        }

    }

    private void login() {
        String account = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();

        // A false result from comm.ValidationForm stops login before any request. The phone field
        // is checked first, so when both are empty only the phone check runs.
        if (!comm.ValidationForm(account, "手机号不能为空")) { return;}
        if (!comm.ValidationForm(pwd, "密码不能为空")) { return;}

        Map<String, String> params = new HashMap<>();
        params.put("principal",account);
        params.put("credentials",pwd);
        params.put("loginType","mobile");


        // Both callbacks of the login request dismiss this indicator before doing anything else.
        showLoading("请稍后...");
        // The grant type travels in the query string, while the credentials and login type go in
        // the params map.
        ZWAsyncHttpClient.post(context, comm.API_LOGIN + "?grant_type=mobile",params,  new HttpCallback() {

            @Override
            public void OnSuccess(int code, String result) {
                dismissLoading();

                LoginModel loginModel = FastjsonHelper.deserialize(result, LoginModel.class);
                //存储用户信息
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER_ID, loginModel.getUserId());
                // The user id and tokens are saved before the profile request is sent, so they are
                // stored however that request ends.
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.ACCESS_TOKEN, loginModel.getAccess_token());
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.REFRESH_TOKEN, loginModel.getRefresh_token());
                // 缓存用户信息（同MineFragment.getUserInfo），支付和钱包等页面从缓存读取
                ZWAsyncHttpClient.get(context, comm.API_GET_USER_INFO, null, new HttpCallback() {
                    @Override
                    public void OnSuccess(int statusCode, String responseString) {
                        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, responseString);
                        openMain();
                    }

                    @Override
                    public void OnFailure(int statusCode, String error) {
                        // A failed profile fetch still opens the main screen; only the USER entry
                        // stays unwritten.
                        openMain();
                    }
                });
            }

            @Override
            public void OnFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);

            }
        });


    }

    /**
     * finish removes the login screen, so Back from MainActivity does not return to it.
     */
    private void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
