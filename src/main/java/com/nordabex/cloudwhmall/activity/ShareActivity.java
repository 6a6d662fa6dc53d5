/*
 * Shows the invite screen: invited and valid user counts, two reward amounts, and the user's
 * referral link and code. onCreate builds the top bar, then init starts one GET request whose
 * reply, parsed into ShareInit, fills the text views through setData. The copy buttons copy
 * whatever text setData last put in the link and code views, once comm.ValidationForm accepts it.
 * A single onClick routes every button by view id: the poster screen, RewardOnTheWayActivity, a
 * web page at comm.API_H5_ROOKIE_LIST, or the clipboard.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.ShareInit;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.btn_poster)
    Button btn_poster;
    @BindView(R.id.tv_num1)
    TextView tv_num1;
    @BindView(R.id.tv_num2)
    TextView tv_num2;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_recommend_link)
    TextView tv_recommend_link;
    @BindView(R.id.tv_recommend_code)
    TextView tv_recommend_code;
    @BindView(R.id.btn_copy_link)
    Button btn_copy_link;
    @BindView(R.id.btn_copy_code)
    Button btn_copy_code;
    @BindView(R.id.ll_reward_ontheway)
    LinearLayout ll_reward_ontheway;

    /**
     * Clipboard service, looked up again on each copy click.
     */
    private ClipboardManager cm;
    private Context context;

    /**
     * No extras are passed, so all the screen's data comes from the network request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        context=this;
        initTopbar();
        init();
    }

    private void initTopbar(){
        mTopbar.setTitle("邀请好友").setTextColor(Color.WHITE);
        mTopbar.addLeftImageButton(R.mipmap.icon_left_white, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> finish());
        // This button gets id qmui_topbar_right_view, which onClick matches to open the web page;
        // that is why the activity is its listener.
        Button button = mTopbar.addRightTextButton("新人榜",R.id.qmui_topbar_right_view);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
    }

    private void init(){
        getShareInfo();
        btn_poster.setOnClickListener(this);
        btn_copy_link.setOnClickListener(this);
        btn_copy_code.setOnClickListener(this);
        ll_reward_ontheway.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        String str;
        switch (v.getId()) {
            case R.id.btn_poster:
                SharePostersActivity.start(context);
                break;
            case R.id.btn_copy_link:
                str=tv_recommend_link.getText().toString();
                // If comm.ValidationForm rejects the text (given a message for that case), the
                // click ends without touching the clipboard.
                if(!comm.ValidationForm(str,"未获取到分享链接")) return;
                cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // The link goes in as a raw URI clip, while the code below goes in as plain text.
                ClipData linkClip = ClipData.newRawUri("Label", Uri.parse(str));
                cm.setPrimaryClip(linkClip);
                showToast("已复制");
                break;
            case R.id.btn_copy_code:
                str=tv_recommend_code.getText().toString();
                if(!comm.ValidationForm(str,"未获取到分享码")) return;
                cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData codeClip = ClipData.newPlainText("Label", str);
                cm.setPrimaryClip(codeClip);
                showToast("已复制");
                break;
            case R.id.ll_reward_ontheway:
                RewardOnTheWayActivity.start(context);
                break;
            case R.id.qmui_topbar_right_view:
                WebActivity.start(context,"新人榜",comm.API_H5_ROOKIE_LIST);
                break;
        }
    }

    private void getShareInfo(){
        ZWAsyncHttpClient.get(context, comm.API_GET_SHARE_INFO,null, new HttpCallback() {
            @Override
            public void OnSuccess(int httpcode, String strResult) {
                // A null parse result leaves the views unchanged, and a failure only shows the
                // server message.
                ShareInit shareInit = FastjsonHelper.deserialize(strResult, ShareInit.class);
                if(shareInit != null){
                    setData(shareInit);
                }
            }
            @Override
            public void OnFailure(int statusCode, String strErrMsg) {
                showToast(strErrMsg);
            }
        });
    }

    /**
     * The two counts are turned into text by string concatenation, and both reward amounts go
     * through comm.get2Decimal.
     */
    private void setData(ShareInit data){
        //总邀请人
        tv_num1.setText(data.getTotalInvite()+"");
        //有效邀请人
        tv_num2.setText(data.getCountValidUser()+"");
        //邀请奖金
        tv_price1.setText(comm.get2Decimal(data.getRecommendReward()));
        //在途奖金
        tv_price2.setText(comm.get2Decimal(data.getTotalOnTheWay()));
        //分享链接
        tv_recommend_link.setText(data.getRecommendLink());
        //分享码
        tv_recommend_code.setText(data.getRecommendCode());
    }



}
