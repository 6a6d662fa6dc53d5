package com.nordabex.cloudwhmall.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordabex.cloudwhmall.App;

public class BaseFragment extends Fragment {
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showLongToast(String msg) {
        ToastUtils.showLong(msg);
    }

    public void cancelToast() {
        ToastUtils.cancel();
    }

    public void showLoading(Context context, String msg) {
        showLoading(context, msg, false);
    }

    public void showLoading(Context context, String msg, Boolean cancelable) {
        //仅在不存在时创建
        if (App.getInstance().progressDialog == null) {
            // A dialog still showing from an earlier call is reused with the Context it was first
            // built with. The context passed in now is then ignored.
            App.getInstance().progressDialog = new ProgressDialog(context);
            App.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        App.getInstance().progressDialog.setMessage(StringUtils.isEmpty(msg) ? "" : msg);
        App.getInstance().progressDialog.setCancelable(cancelable);
        App.getInstance().progressDialog.show();
        // After 30000 ms, this dismisses the dialog if it is still the shared one and showing.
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
            // Clearing the reference makes the next showLoading build a fresh dialog for its own
            // screen.
            App.getInstance().progressDialog = null;
            return true;
        } else {
            return false;
        }
    }
}
