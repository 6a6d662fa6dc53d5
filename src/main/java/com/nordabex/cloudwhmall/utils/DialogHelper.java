/*
 * Static helpers that show QMUI and DialogPlus dialogs for permission prompts, an expired login, a
 * lost network, calling support, saving a support image and sharing a bitmap. Each QMUI dialog is
 * built on ActivityUtils' top activity, is skipped when that activity is null or finishing, and
 * uses mCurrentDialogStyle, which BasePayActivity also reads. Static fields keep the token and
 * network dialogs so a new one is only built when none is showing. Another static field keeps the
 * share dialog so its click handler can dismiss it.
 */
package com.nordabex.cloudwhmall.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.comm.comm;

import java.io.File;

public class DialogHelper {

    /**
     * Public and mutable. Changing it changes the style of every QMUI dialog created here
     * afterwards, and of BasePayActivity's zero-pay confirmation.
     */
    public static int mCurrentDialogStyle = R.style.QMUI_Dialog;

    /**
     * Kept across calls so repeated token or network failures do not stack dialogs. A new one is
     * only built when the previous one is absent or no longer showing.
     */
    private static QMUIDialog noTokenDlg;
    private static QMUIDialog noNetDlg;
    private static DialogPlus dialogPlus;

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Cancel passes false and OK
     * passes true to shouldRequest.again, telling PermissionUtils whether to ask again. With no
     * usable top activity nothing is shown and again is never called.
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) return;
        new QMUIDialog.MessageDialogBuilder(topActivity).
                setTitle(android.R.string.dialog_alert_title).
                setCancelable(false).
                setMessage(R.string.permission_rationale_message).
                addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    shouldRequest.again(false);
                }).
                addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    shouldRequest.again(true);
                }).
                create(mCurrentDialogStyle).show();
    }

    /**
     * Shown after a permission was refused for good. OK opens this app's system settings page, and
     * cancel only closes the dialog.
     */
    public static void showOpenAppSettingDialog() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) return;
        new QMUIDialog.MessageDialogBuilder(topActivity).
                setTitle(android.R.string.dialog_alert_title).
                setCancelable(false).
                setMessage(R.string.permission_denied_forever_message).
                addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).
                addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        PermissionUtils.launchAppDetailsSettings();
                    }
                }).
                create(mCurrentDialogStyle).show();
    }

    public static void showInvalidTokenDialog(String msg) {
        // Nothing is shown while the login screen is already on top; the match is made by simple
        // class name.
        if (ActivityUtils.getTopActivity() != null &&
                ActivityUtils.getTopActivity().getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
            return;
        }
        if (noTokenDlg == null || (noTokenDlg != null && !noTokenDlg.isShowing())) {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null || topActivity.isFinishing()) return;
            noTokenDlg = new QMUIDialog.MessageDialogBuilder(topActivity).
                    setTitle(android.R.string.dialog_alert_title).
                    setCancelable(false).
                    setMessage(msg).
                    addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // The top activity is checked again at tap time, since it may have
                            // changed while the dialog was open. The login screen is started and
                            // then the top activity is finished.
                            if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
                                ActivityUtils.startActivity(LoginActivity.class);
                                ActivityUtils.getTopActivity().finish();
                            }

                        }
                    }).
                    create(mCurrentDialogStyle);
            noTokenDlg.show();
        }

    }


    /**
     * The dialog cannot be cancelled and has a single OK button that opens the wireless settings
     * screen.
     */
    public static void showNoNetDialog() {
        if (noNetDlg == null || (noNetDlg != null && !noNetDlg.isShowing())) {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null || topActivity.isFinishing()) return;
            noNetDlg = new QMUIDialog.MessageDialogBuilder(topActivity).
                    setTitle("网络连接失败，请检查网络").
                    setCancelable(false).
                    setMessage("跳转到网络设置？").
                    addAction("确定", new QMUIDialogAction.ActionListener() {

                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            NetworkUtils.openWirelessSettings();
                        }
                    }).
                    create(mCurrentDialogStyle);
            noNetDlg.show();
        }
    }

    public void hideNoNetDlg() {
        if (noNetDlg != null) {
            noNetDlg.dismiss();
        }
    }

    public static void showCallDialog(final Activity activity, String tel) {
        // A null or empty number falls back to the customer_mobile string resource. The final copy
        // below is needed because tel is reassigned and the listener can only capture an
        // effectively final variable.
        if (StringUtils.isEmpty(tel)) {
            tel = activity.getResources().getString(R.string.customer_mobile);
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_call, null);
        ViewHolder holder = new ViewHolder(contentView);

        TextView tv_number = contentView.findViewById(R.id.tv_number);

        tv_number.setText(tel);

        final String mobile = tel;
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setOnClickListener(new OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Clicks on other views are ignored. Without the CALL_PHONE permission the
                        // tap returns silently and no call is placed.
                        if (view.getId() == R.id.ll_call) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public static void showCallWechatDialog(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_wechat, null);
        ViewHolder holder = new ViewHolder(contentView);
        ImageView img = contentView.findViewById(R.id.img);
        img.setImageResource(R.mipmap.img_wechat_service);

        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setOnClickListener(new OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.ll_save) {
                            // The bundled image is saved as a JPEG under BASE_DIR/imgs/, named by
                            // the current milliseconds so earlier saves are not overwritten. The
                            // media-scanner broadcast then makes the file visible to gallery apps.
                            Bitmap bitmap = ImageUtils.getBitmap(R.mipmap.img_wechat_service);
                            String picName = comm.BASE_DIR + "imgs/" + System.currentTimeMillis() + ".jpg";
                            if (!ImageUtils.save(bitmap, picName, Bitmap.CompressFormat.JPEG)) {
                                ToastUtils.showShort("保存失败");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(picName)));
                            activity.sendBroadcast(intent);
                            ToastUtils.showShort("保存成功");
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public static void showShareDialog(Activity activity, Bitmap bitmap) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        ViewHolder holder = new ViewHolder(contentView);

        // Assigned to the static field because the click lambda below must refer to the dialog it
        // belongs to. Any click dismisses the dialog before the item is handled.
        dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    if (dialogPlus != null){
                        dialogPlus.dismiss();
                    }
                    switch (view.getId()) {
                        case R.id.ll_item1:
                            ShareUtils.shareWx(bitmap, 0);
                            break;
                        case R.id.ll_item2:
                            ShareUtils.shareWx(bitmap, 1);
                            break;
                        // Uses the same save-and-scan steps as the support image, but under
                        // posters/. A failed save breaks out before the broadcast.
                        case R.id.ll_item3:
                            String picName = comm.BASE_DIR + "posters/" + System.currentTimeMillis() + ".jpg";
                            if (!ImageUtils.save(bitmap, picName, Bitmap.CompressFormat.JPEG)) {
                                ToastUtils.showShort("保存失败");
                                break;
                            }
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(picName)));
                            activity.sendBroadcast(intent);
                            ToastUtils.showShort("保存成功");
                            break;
                    }
                })
                .create();
        dialogPlus.show();
    }

}
