/*
 * Lets the user bind an Alipay account by entering a real name and a phone number, prefilled from
 * the user profile cached in preferences. init reads and parses that cached JSON into userInfo.
 * bindPayInfo validates both fields, PUTs them with bindingType "1", and on success writes the new
 * values back into the cached profile before returning RESULT_OK.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_real_name)
    EditText et_real_name;
    @BindView(R.id.et_alipay)
    EditText et_alipay;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private Context context;
    /**
     * Parsed copy of the cached profile; it stays null when nothing is stored, and the success
     * handler checks for that.
     */
    private UserInfo userInfo;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindAlipayActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("支付宝绑定");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {

        String userStr = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        // With no stored user the fields start empty and must be typed in.
        if (!StringUtils.isEmpty(userStr)) {
            userInfo = FastjsonHelper.deserialize(userStr, UserInfo.class);
            et_real_name.setText(userInfo.getRealName());
            et_alipay.setText(userInfo.getAlipayCard());
        }


        btn_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                bindPayInfo();
                break;
        }

    }


    private void bindPayInfo() {
        String realName = et_real_name.getText().toString().trim();
        String alipay = et_alipay.getText().toString().trim();

        // The name is checked before the account, and the first failure stops the submit.
        if (!comm.ValidationForm(realName, "请输入真实姓名")) {
            return;
        }

        if (!comm.ValidationForm(alipay, "请输入绑定支付宝的手机号")) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("alipayAccount", alipay);
        params.put("realName", realName);
        params.put("bindingType", "1");

        showLoading("正在绑定...");
        ZWAsyncHttpClient.put(context, comm.API_BIND_PAY_INFO, params, new HttpCallback() {
            @Override
            public void OnSuccess(int StatusCode, String ResponseInfo) {
                // The result is set before finish, so the caller sees RESULT_OK.
                setResult(RESULT_OK);
                // The whole user object is rewritten to preferences with only these two fields
                // changed. With no stored user there is nothing to update.
                if (userInfo != null) {
                    userInfo.setAlipayCard(alipay);
                    userInfo.setRealName(realName);
                    SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, FastjsonHelper.serialize(userInfo));
                }

                dismissLoading();
                showToast(ResponseInfo);
                finish();
            }

            @Override
            public void OnFailure(int StatusCode, String ResponseInfo) {
                // On failure the screen stays open with its input, so the user can correct it and
                // submit again.
                dismissLoading();
                showToast(ResponseInfo);
            }
        });
    }


}
