/*
 * Shows the signed-in user's avatar and nickname from the cached profile and lets the user change
 * either one. Renaming takes input from a dialog. A new avatar is picked, compressed to a file in
 * a per-user folder, uploaded, and its returned path is saved. Both paths end in setUserInfo,
 * which sends only the changed field. On success it updates the screen and the cached object, then
 * returns that object as the activity result.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.wgd.gdcp.gdcplibrary.GDCompress;
import com.wgd.gdcp.gdcplibrary.GDCompressImageListener;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.FileHelper;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.http.req_multi_form;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideLoader;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.ll_avatar)
    LinearLayout ll_avatar;
    @BindView(R.id.img_avatar)
    QMUIRadiusImageView img_avatar;
    @BindView(R.id.ll_username)
    LinearLayout ll_username;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    /**
     * Profile deserialized from shared preferences in init; updated in place after each change and
     * returned to the caller.
     */
    private UserInfo userInfo;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private final int REQUEST_SELECT_IMAGES_CODE = 0;

    /**
     * Started for a result so the caller can read the updated userInfo extra.
     */
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar(){
        mTopbar.setTitle("个人资料");
        mTopbar.addLeftBackImageButton().setOnClickListener( v -> finish());
    }

    private void init(){
        // Without an access token, the screen shows the expired-login dialog and returns before
        // any click listener or profile data is set up.
        if ( StringUtils.isEmpty(SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.ACCESS_TOKEN))) {
            DialogHelper.showInvalidTokenDialog("登录已失效，请重新登录");
            return;
        }

        userInfo = FastjsonHelper.deserialize(
                SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.USER),
                UserInfo.class);

        ll_avatar.setOnClickListener(this);
        ll_username.setOnClickListener(this);

        GlideUtils.loadImg(context, userInfo.getAvatar(), img_avatar);
        tv_user_name.setText(userInfo.getNickname());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_avatar:
                selectPics();
                break;
            case R.id.ll_username:
                showUserNameDialog();
                break;
        }
    }

    private void showUserNameDialog(){
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle("用户名")
                .setPlaceholder("在此输入您的用户名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        // An empty avatar argument means only the nickname is sent.
                        setUserInfo("", text.toString());
                        dialog.dismiss();
                    } else {
                        showToast("请填入用户名");
                    }
                })
                .create(DialogHelper.mCurrentDialogStyle).show();
    }

    private void selectPics(){
        // Picks exactly one image, with the camera offered and videos hidden.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setSingleType(true)
                .setMaxCount(1)
                .setImageLoader(new GlideLoader())
                .start((Activity) context, REQUEST_SELECT_IMAGES_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK ) return;
        switch (requestCode){
            case REQUEST_SELECT_IMAGES_CODE:
                // Only the first selected path is used, and nothing happens if the list is null or
                // empty.
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                if (images != null && images.size() > 0) {
                    String imagePath = images.get(0);
                    compressImg(imagePath);
                }
                break;
        }
    }

    private void compressImg(final String imagePath){
        String userId = SharedPreferenceUtils.getParam(context,
                SharedPreferenceUtils.USER_ID);

        // Compressed files go under the user's own folder; a name such as 1700000000000.jpg comes
        // from the current time in milliseconds.
        final String imgDir = comm.BASE_DIR + userId + "/img";
        FileUtils.createOrExistsDir(imgDir);
        final String compressImagePath = imgDir + "/" + System.currentTimeMillis() + ".jpg";

        showLoading("处理中...");

        new GDCompress(context, imagePath, compressImagePath, new GDCompressImageListener() {
            @Override
            public void OnSuccess(final String path) {
                dismissLoading();
                // Upload is started from the UI thread because uploadImg shows toasts and a
                // loading dialog.
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImg(path);
                    }
                });
            }

            @Override
            public void OnError(int errorCode, String errMsg) {
                dismissLoading();
                showToast("图片压缩失败");
            }
        });
    }

    private void uploadImg(String filePath){
        // Stops with a toast if the compressed file was not written.
        if (!FileUtils.isFileExists(filePath)) {
            showToast("文件不存在");
            return;
        }

        File file = new File(filePath);
        // Multipart request carrying the image under the form field "file".
        req_multi_form req = new req_multi_form();

        Map<String, File> fileField = new HashMap<>();
        fileField.put("file", file);
        req.setFileField(fileField);
        req.setAction(comm.API_UPLOAD_FILE);
        showLoading("上传中...");
        FileHelper.uploadFile(req, new FileHelper.CallBack() {
            @Override
            public void success(String path) {
                // The upload's loading dialog stays open; setUserInfo dismisses it when the
                // profile request finishes.
                setUserInfo(path, "");
            }

            @Override
            public void error() {
                dismissLoading();
                showToast("上传失败");
            }
        });
    }

    /**
     * Each caller passes exactly one non-empty argument, so each request changes either the avatar
     * or the nickname.
     */
    private void setUserInfo(final String avatar, final String userName){
        Map<String, Object> params = new HashMap<String, Object>();
        if(!StringUtils.isEmpty(avatar)) params.put("avatarUrl", avatar);
        if(!StringUtils.isEmpty(userName)) params.put("nickName", userName);

        ZWAsyncHttpClient.put(context, comm.API_SET_USERINFO, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String content) {
                // The response body is taken as the new stored value for whichever field was sent,
                // not the value that was submitted.
                if(!StringUtils.isEmpty(avatar)) {
                    GlideUtils.loadLocalImg(context, content, img_avatar);
                    userInfo.setAvatar(content);
                }
                if(!StringUtils.isEmpty(userName)) {
                    tv_user_name.setText(content);
                    userInfo.setNickname(content);
                }
                // Attaches the updated profile to the launching Intent and returns it as the
                // result, so the caller sees every successful change even if several are made
                // before leaving.
                setResult(Activity.RESULT_OK, getIntent().putExtra("userInfo", userInfo));
                dismissLoading();
                showToast("修改成功");
            }

            @Override
            public void OnFailure(int statusCode, String error_msg) {
                dismissLoading();
                showToast(error_msg);
            }
        });
    }
}
