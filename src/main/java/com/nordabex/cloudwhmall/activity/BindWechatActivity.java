/*
 * Lets the user bind a WeChat account, entered as the phone number tied to it, for payouts. It
 * prefills name and WeChat value from the cached user record and requires both fields. It PUTs
 * them with binding type "2" to the same bind-pay-info endpoint the bank-card screen uses. On
 * success it returns RESULT_OK, writes the new values back to the cached record and closes.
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

public class BindWechatActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_real_name)
    EditText et_real_name;
    @BindView(R.id.et_wechat)
    EditText et_wechat;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private Context    context;
    private UserInfo   userInfo;

    /**
     * Launched for a result so the caller can react once RESULT_OK comes back.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, BindWechatActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        // Views must be bound after setContentView and before init, which reads and writes them.
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }
    private void initTopbar() {
        mTopbar.setTitle("微信绑定");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
    private void init() {
        String user = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        // An empty or absent cache leaves userInfo null; the form then starts blank, and a later
        // success leaves the cache alone.
        if (!StringUtils.isEmpty(user)) {
            userInfo = FastjsonHelper.deserialize(user, UserInfo.class);
            et_real_name.setText(userInfo.getRealName());
            et_wechat.setText(userInfo.getWechatCard());
        }
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                bindPayInfo();
                break;
        }
    }
    private void bindPayInfo() {
        String real_name = et_real_name.getText().toString().trim();
        String wechat      = et_wechat.getText().toString().trim();
        // The name is checked before the WeChat number, and the first failing check ends the
        // method without a request.
        if (!comm.ValidationForm(real_name,"请输入真实姓名"))return;
        if (!comm.ValidationForm(wechat,"请输入绑定微信的手机号"))return;
        Map<String,Object> map = new HashMap<>();
        map.put("wechatAccount",wechat);
        map.put("realName",real_name);
        map.put("bindingType","2");
        showLoading("正在绑定...");
        ZWAsyncHttpClient.put(context, comm.API_BIND_PAY_INFO, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String data) {
                // Only when a cached record exists are wechatCard and realName updated and the
                // record serialized back under the same key, so later screens that read it see the
                // new values.
                setResult(Activity.RESULT_OK);
                if (userInfo != null) {
                    userInfo.setWechatCard(wechat);
                    userInfo.setRealName(real_name);
                    SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, FastjsonHelper.serialize(userInfo));
                }
                dismissLoading();
                showToast(data);
                finish();
            }

            @Override
            public void OnFailure(int code, String msg) {
                // Failure only hides the loader and shows the message; the input stays for another
                // try.
                dismissLoading();
                showToast(msg);
            }
        });
    }
}
