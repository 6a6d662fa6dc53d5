/*
 * Shows share posters from the server in a horizontal card carousel, and opens a share dialog with
 * the bitmap of the card in focus. init first requires a stored user id; without one a login
 * dialog is shown and neither the request nor the share button listener is set up. Otherwise
 * getPosters fetches the list into mData, and setData builds the adapter and attaches
 * CardScaleHelper. buildShareImg later reads that helper's current position to pick the card view
 * and its image.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.SharePosterAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.SharePoster;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.util.List;

public class SharePostersActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.recyclerView)
    SpeedRecyclerView mRecyclerView;
    @BindView(R.id.btn_share)
    QMUIRoundButton btn_share;

    private Context context;
    private String userId;
    private List<SharePoster> mData;

    /**
     * Stays null until the poster reply arrives; mData becomes non-null in the same callback that
     * creates it, so buildShareImg's empty-list check runs before it is used.
     */
    private CardScaleHelper mCardScaleHelper = null;
    /**
     * Bitmap taken from the focused card's ImageView for the last share.
     */
    private Bitmap mBitmap;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SharePostersActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_posters);
        ButterKnife.bind(this);
        context=this;
        initTopbar();
        init();
    }
    private void initTopbar(){
        mTopbar.setTitle("分享海报");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init(){
        // An empty stored user id is treated as not logged in and stops setup here.
        userId = SharedPreferenceUtils.getParam(this, SharedPreferenceUtils.USER_ID);
        if(StringUtils.isEmpty(userId)) {
            DialogHelper.showInvalidTokenDialog("未登录，请前去登录");
            return;
        }
        getPosters();
        btn_share.setOnClickListener(this);
    }

    private void getPosters(){
        ZWAsyncHttpClient.get(context, comm.API_GET_SHARE_POSTERS,null, new HttpCallback() {
            @Override
            public void OnSuccess(int httpcode, String strResult) {
                // A null parse leaves the carousel without an adapter.
                mData = FastjsonHelper.deserializeList(strResult, SharePoster.class);
                if(mData != null){
                    setData();
                }
            }
            @Override
            public void OnFailure(int statusCode, String strErrMsg) {
                showToast(strErrMsg);
            }
        });
    }

    private void setData(){
        // Layout manager and adapter are created only once data exists; CardScaleHelper is
        // attached after the adapter and starts at position 0.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(new SharePosterAdapter(mData));

        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                if (StringUtils.isEmpty(userId)) {
                    DialogHelper.showInvalidTokenDialog("未登录，请前去登录");
                    return;
                }
                buildShareImg();
                break;
        }
    }

    private void buildShareImg() {
        // No posters, a focus position past the list end, or a card that is not laid out each end
        // the click without a dialog.
        if (mData == null || mData.size() == 0) return;
        int currentItemPos = mCardScaleHelper.getCurrentItemPos();
        if (currentItemPos >= mData.size()) return;
        // the current item is an adapter position, not a child index of the recycled list
        View itemView = mRecyclerView.getLayoutManager().findViewByPosition(currentItemPos);
        if (itemView == null) return;
        ImageView img = itemView.findViewById(R.id.img);
        Drawable drawable = img.getDrawable();
        // The card's ImageView must hold a BitmapDrawable; the dialog opens only if its bitmap
        // exists and has not been recycled.
        mBitmap = ((BitmapDrawable) drawable).getBitmap();
        if(mBitmap != null && !mBitmap.isRecycled()) {
            DialogHelper.showShareDialog((Activity) context, mBitmap);
        }
    }
}
