/*
 * Lets the user bind a bank card as a payout method. The screen prefills name and card number from
 * the user record cached in shared preferences and requires all four fields. It then sends them
 * with binding type "3" as a PUT to the bind-pay-info endpoint. On success it reports RESULT_OK to
 * the caller, updates the cached record and closes. The UserInfo read in init is the same object
 * written back on success.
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

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_real_name)
    EditText et_real_name;
    @BindView(R.id.et_card)
    EditText et_card;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_idCard)
    EditText et_idCard;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private Context    context;
    private UserInfo   userInfo;

    /**
     * Started for a result so the calling screen learns through RESULT_OK that the binding
     * succeeded.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        // Binding must follow setContentView, because initTopbar and init use the bound fields.
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }
    private void initTopbar() {
        mTopbar.setTitle("银行卡绑定");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
    private void init() {
        String user = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER);
        // With no cached user, userInfo stays null, the fields start empty, and a successful bind
        // then skips updating the cache.
        if (!StringUtils.isEmpty(user)) {
            userInfo = FastjsonHelper.deserialize(user, UserInfo.class);
            et_real_name.setText(userInfo.getRealName());
            et_card.setText(userInfo.getBankCard());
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
        String card      = et_card.getText().toString().trim();
        String bank      = et_bank.getText().toString().trim();
        String idCard    = et_idCard.getText().toString().trim();
        // Checks run in field order and the method returns at the first one that fails, so no
        // request is sent unless all four pass.
        if (!comm.ValidationForm(real_name,"请输入真实姓名"))return;
        if (!comm.ValidationForm(card,"请输入银行卡账号"))return;
        if (!comm.ValidationForm(bank,"请输入开户行银行名称"))return;
        if (!comm.ValidationForm(idCard,"请输入身份证号"))return;
        Map<String,Object> map = new HashMap<>();
        map.put("bankAccount",card);
        map.put("realName",real_name);
        map.put("bindingType","3");
        map.put("bankName",bank);
        map.put("idCard",idCard);
        showLoading("正在绑定...");
        ZWAsyncHttpClient.put(context, comm.API_BIND_PAY_INFO, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String data) {
                // The result is set before finish so the caller receives RESULT_OK. Only card
                // number and real name are written back to the cache; bank name and ID number are
                // not.
                setResult(Activity.RESULT_OK);
                if (userInfo != null) {
                    userInfo.setBankCard(card);
                    userInfo.setRealName(real_name);
                    SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, FastjsonHelper.serialize(userInfo));
                }
                dismissLoading();
                // The server's success data is used as the toast text.
                showToast(data);
                finish();
            }

            @Override
            public void OnFailure(int code, String msg) {
                // On failure the screen stays open with the input kept, so the user can retry.
                dismissLoading();
                showToast(msg);
            }
        });
    }
}
