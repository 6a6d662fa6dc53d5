/*
 * Shows the app name and version read from the installed package, and opens phone or WeChat
 * support dialogs. start launches it from any Context. Views are bound in onCreate right after
 * setContentView, and both contact rows send their taps to the same onClick.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.utils.DialogHelper;

/**
 * 关于我们：应用名称、版本号，联系客服电话、微信
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.ll_call)
    LinearLayout ll_call;
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        // The fields stay null before this call.
        ButterKnife.bind(this);

        mTopbar.setTitle("关于我们");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tv_app_name.setText(AppUtils.getAppName());
        // The version name is read from package info at run time, so it follows each build with no
        // code change.
        tv_version.setText("版本号：" + AppUtils.getAppVersionName());
        ll_call.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Only the two rows registered above reach this
        // method, and any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_call://客服电话
                DialogHelper.showCallDialog(this, "");
                break;
            case R.id.ll_wechat://微信客服
                DialogHelper.showCallWechatDialog(this);
                break;
        }
    }
}
