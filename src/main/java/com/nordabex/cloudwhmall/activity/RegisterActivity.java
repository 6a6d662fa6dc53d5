/*
 * Drives the sign-up screen: once the layout is inflated and its views bound, one click listener
 * sends taps to requesting an SMS code, submitting registration, opening the agreement or privacy
 * page, or closing the screen. Both network actions read the phone field first and stop if
 * comm.ValidationForm rejects it. Registration posts phone, code, password and an optional
 * recommend code behind a loading dialog, then on success shows the server body as a toast and
 * finishes. A successful code request starts a countdown on btn_code.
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

import com.blankj.utilcode.util.StringUtils;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.CountDownTimerUtils;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_recommendCode)
    EditText et_recommendCode;
    @BindView(R.id.btn_code)
    TextView  btn_code;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_agreement2)
    TextView tv_agreement2;
    /**
     * Holds this activity; used as the context for web pages, HTTP calls and the countdown timer.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because binding looks the ids up in the inflated layout;
        // init() uses these fields, so it must come after.
        ButterKnife.bind(this);

        context = this;
        init();
    }

    private void init() {
        tv_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_agreement2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps on any id not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_code:
                getSmsCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_agreement:
                WebActivity.start(context,"用户协议",comm.AGREEMENT_TYPE_REGISTER);
                break;
            case R.id.tv_agreement2:
                WebActivity.start(context,"隐私政策",comm.AGREEMENT_TYPE_PRIVATE_POLICY);
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    private void getSmsCode() {
        String account = et_account.getText().toString();

        // Stops before any request when the phone check fails; the second argument is the message
        // tied to that check.
        if (!comm.ValidationForm(account, "手机号不能为空")) return;

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> params_json = new HashMap<>();
        params_json.put("mobile", account);

        params.put("sendSmsParam", FastjsonHelper.serialize(params_json));

        // The body sent holds only the "mobile" entry.
        ZWAsyncHttpClient.post(context, comm.API_GET_SMS_CODE, params_json, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                showToast("发送成功");
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves btn_code free to tap again.
                CountDownTimerUtils countDownTimer = new CountDownTimerUtils(context, btn_code,60000, 1000);
                countDownTimer.start();
            }

            @Override
            public void OnFailure(int code, String message) {
               showToast(message);
            }
        });
    }


    private void register() {
        String account = et_account.getText().toString();
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        String recommendCode = et_recommendCode.getText().toString();

        // Checks run in order and the first failure returns, so with code and password both empty
        // only the code message appears.
        if (!comm.ValidationForm(account, "手机号不能为空")) return;
        if (!comm.ValidationForm(code, "验证码不能为空")) return;
        if (!comm.ValidationForm(pwd, "密码不能为空")) return;

        Map<String, Object> params = new HashMap<>();
        params.put("telephone", account);
        params.put("validateCode", code);
        params.put("password", pwd);
        // StringUtils.isEmpty is true only for null or "", so an empty field omits the key, while
        // a field holding spaces is still sent.
        if(!StringUtils.isEmpty(recommendCode)){
            params.put("recommendCode", recommendCode);
        }

        // Both callbacks dismiss this dialog, so it never outlives the request.
        showLoading("请稍后...");
        ZWAsyncHttpClient.post(context, comm.API_REGISTER, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                dismissLoading();
                // The toast shows the raw response body as text.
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
