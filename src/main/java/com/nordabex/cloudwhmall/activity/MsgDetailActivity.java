/*
 * Shows a single message in detail. start puts the message id into the intent, and init reads it
 * back and requests the message from the server with the id appended to the detail path. On
 * success the JSON body becomes a NoticeItem held in mData, and setData fills the title, the
 * publish time and a WebView with the content. On failure only a toast is shown. ButterKnife
 * binding must finish before init, because the callback writes into the bound views.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.NoticeItem;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.WebviewUtils;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.webView)
    WebView webView;
    private Context context;
    private String msgId;
    private NoticeItem mData;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * The extra key "msgId" must match the key init reads; if only one side changes, msgId arrives
     * null.
     */
    public static void start(Context context, String msgId) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra("msgId", msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // This must run before initTopbar and init, since both use the bound fields.
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("消息详情");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {
        // If the caller set no extra, msgId is null and string concatenation turns it into the
        // text "null" in the request path.
        msgId = getIntent().getStringExtra("msgId");
        getDetail();
    }

    private void getDetail() {
        // For example, an id of 42 gives the detail path followed by "/42".
        String url = comm.API_GET_MSG_DETAIL + "/" + msgId;
        ZWAsyncHttpClient.get(context, url, null,
                new HttpCallback() {
                    @Override
                    public void OnSuccess(int code, String result) {
                        mData = FastjsonHelper.deserialize(result, NoticeItem.class);
                        // When deserialize yields null, the screen keeps its empty layout and no
                        // error is shown.
                        if (mData != null) {
                            setData();
                        }
                    }

                    @Override
                    public void OnFailure(int code, String error) {
                        showToast(error);
                    }
                });
    }

    private void setData() {
        tv_title.setText(mData.getTitle());
        // A span of 0 in units of one day shows publishTime itself.
        String publishTime = TimeUtils.getString(mData.getPublishTime(), 0, TimeConstants.DAY);
        tv_time.setText(publishTime);
        WebviewUtils.loadWebview(webView, mData.getContent());
    }
}
