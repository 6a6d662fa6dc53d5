package com.nordabex.cloudwhmall.base;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.R;

/**
 * Loading state lives in App.getInstance().progressDialog, which BaseFragment shares, so only one
 * loading dialog is tracked at a time.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置沉浸式状态栏
        QMUIStatusBarHelper.translucent(this, ColorUtils.getColor(R.color.transparent));
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showLongToast(String msg) {
        ToastUtils.showLong(msg);
    }

    public void cancelToast() {
        ToastUtils.cancel();
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void showLoading(String msg, Boolean cancelable) {
        // Each call replaces the shared dialog with a new one, dismissing one still showing. It is
        // attached to the top activity, not necessarily this one.
        dismissLoading();
        App.getInstance().progressDialog = new ProgressDialog(ActivityUtils.getTopActivity());
        App.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        App.getInstance().progressDialog.setMessage(StringUtils.isEmpty(msg) ? "" : msg);
        App.getInstance().progressDialog.setCancelable(cancelable);
        App.getInstance().progressDialog.show();
        // After 30 * 1000 = 30000 ms, this dismisses the dialog it opened if it is still the shared
        // one. The toast appears only if it was showing.
        final ProgressDialog dialog = App.getInstance().progressDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().progressDialog == dialog && dismissLoading()) showToast("请求超时");
            }
        }, 30 * 1000);//30秒超时
    }

    public Boolean dismissLoading() {
        if (App.getInstance().progressDialog != null && App.getInstance().progressDialog.isShowing()) {
            App.getInstance().progressDialog.dismiss();
            // Clearing the reference makes the next showLoading build a fresh dialog.
            App.getInstance().progressDialog = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps this screen's dialog from staying up after it leaves the
        // foreground; a dialog that a newer screen opened on top is left to that screen.
        if (App.getInstance().progressDialog == null
                || ((ContextWrapper) App.getInstance().progressDialog.getContext()).getBaseContext() == this) dismissLoading();
    }
}
