/*
 * Launch screen that runs three steps in order: a permission request, a one-second pause, and then
 * agreement checks. Granting the permissions starts a thread that waits and then calls toActivity.
 * toActivity opens the user agreement page, then the privacy page, then MainActivity, moving on
 * only once the earlier step's stored flag is non-empty. Each agreement page is opened for a
 * result, and an OK result calls toActivity again, so the chain moves one step per accepted page.
 */
package com.nordabex.cloudwhmall.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.List;

public class SplashActivity extends BaseActivity {
    private Context context;
    /**
     * Request codes handed to WebActivity and matched again in onActivityResult. They must differ
     * so each agreement page can be told apart.
     */
    private final int CODE_AGREEMENT_USER = 0;
    private final int CODE_AGREEMENT_PRIVACY = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestPermission();
    }

    /**
     * The sleep and the navigation run off the main thread. Any exception, including an interrupt
     * during the sleep, is only printed and no next screen opens.
     */
    private void init() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    toActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The checks run in a fixed order, and a null or empty stored value counts as not agreed. For
     * example, if the user flag is set but the privacy flag is empty, the privacy page opens with
     * code 1. Only when both flags are set does MainActivity start and the splash close.
     */
    private void toActivity() {
        String agreeUser = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.AGREEMENT_USER);
        String agreePrivacy = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.AGREEMENT_PRIVACY);
        if (StringUtils.isEmpty(agreeUser)) {
            WebActivity.start((Activity) context, "用户协议", comm.AGREEMENT_TYPE_REGISTER, true, CODE_AGREEMENT_USER);
            return;
        } else if (StringUtils.isEmpty(agreePrivacy)) {
            WebActivity.start((Activity) context, "隐私协议", comm.AGREEMENT_TYPE_PRIVATE_POLICY, true, CODE_AGREEMENT_PRIVACY);
            return;
        }
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * 动态请求权限
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,//访问网络
            Manifest.permission.INTERNET,//网络
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写文件到SD卡
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取SD卡文件
            Manifest.permission.CAMERA,//相机
            Manifest.permission.READ_PHONE_STATE,//读取设备信息
            Manifest.permission.VIBRATE,//振动
            Manifest.permission.CALL_PHONE,//拨打电话
    };

    /**
     * A denial that is not permanent asks again at once, so the prompt repeats until all
     * permissions are granted or one is denied forever. A permanent denial shows the settings
     * dialog, and init never runs.
     */
    private void requestPermission() {
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, final PermissionUtils.OnRationaleListener.ShouldRequest request) {
                        // The dialog receives the pending request, so it decides whether the
                        // system prompt is shown again.
                        DialogHelper.showRationaleDialog(request);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.file(LogUtils.D, permissionsGranted);
                        init();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            DialogHelper.showOpenAppSettingDialog();
                        } else {
                            requestPermission();
                        }
                    }
                })
                .theme(new PermissionUtils.ThemeCallback() {
                    @Override
                    public void onActivityCreate(final Activity activity) {
                        // Applies full screen to the helper activity that hosts the permission
                        // prompt, not to this splash activity.
                        ScreenUtils.setFullScreen(activity);
                    }
                })
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed agreement page ends here, and the splash stays on screen with no
        // further navigation.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_AGREEMENT_USER || requestCode == CODE_AGREEMENT_PRIVACY) {
            toActivity();
        }
    }
}
