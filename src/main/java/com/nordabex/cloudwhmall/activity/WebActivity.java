/*
 * Shows a page in a WebView, either from a URL passed in the intent or, when none is given, from
 * agreement HTML fetched by a numeric type. The start overloads fill the title, url, type and
 * needAgreeBtn extras, which onCreate and init read back. With needAgreeBtn set, the back button
 * is left out and an agree button is shown. Pressing agree records that the user agreement or
 * privacy policy was read, then closes the screen. For the walk challenge agreement, a
 * customer-service button also appears.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.nordabex.cloudwhmall.utils.WebviewUtils;

/**
 * 浏览器
 */

public class WebActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.btn_customer)
    Button btn_customer;

    @BindView(R.id.btn_agree)
    Button btn_agree;


    /**
     * Set from the intent in onCreate, where an absent extra gives false. initTopbar and init both
     * read it, so it must be set before they run.
     */
    private Boolean needAgreeBtn;//是否需要显示同意按钮
    private Context context;
    /**
     * Agreement type from the intent, 0 when absent; kept in a field so onClick can tell which
     * read flag to store.
     */
    private int type;

    /**
     * @param context 上下文
     * @param type    详情编号
     */
    public static void start(Context context, String pageTitle, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, String pageTitle, String urlStr) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("url", urlStr);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     * @param type    详情编号
     */
    public static void start(Activity context, String pageTitle, int type, Boolean needAgreeBtn, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("type", type);
        intent.putExtra("needAgreeBtn", needAgreeBtn);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        context = this;
        needAgreeBtn = getIntent().getBooleanExtra("needAgreeBtn", false);
        // Setting the result this early means every way of closing returns RESULT_OK, not only the
        // agree button.
        setResult(RESULT_OK);
        initTopbar();
        init();
    }

    private void initTopbar() {
        String title = getIntent().getStringExtra("title");
        mTopbar.setTitle(title);

        // When the back button is left out, the agree button is the screen's own way out.
        if (!needAgreeBtn) {
            mTopbar.addLeftBackImageButton()
                    .setOnClickListener(v -> finish());
        }

    }

    private void init() {
        btn_customer.setOnClickListener(this);


        type = getIntent().getIntExtra("type", 0);
        String url = getIntent().getStringExtra("url");
        // An empty or missing url falls back to fetching agreement content by type; otherwise the
        // URL is loaded directly with JavaScript on and a single-column layout.
        if (StringUtils.isEmpty(url)) {
            getDetail(type);
            if (type == comm.AGREEMENT_TYPE_WALK_CHALLENGE) {
                btn_customer.setVisibility(View.VISIBLE);
            }
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(url);
        }

        if (needAgreeBtn) {
            btn_agree.setVisibility(View.VISIBLE);
            btn_agree.setOnClickListener(this);
        }
    }

    private void getDetail(int type) {
        String url = comm.API_GET_AGREE_CONTENT + "/" + type;
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                // The response is read as a JSON object whose content field holds the page, which
                // WebviewUtils.loadWebview puts into the view.
                String content = JSONObject.parseObject(result).getString("content");
                WebviewUtils.loadWebview(webView, content);
            }

            @Override
            public void OnFailure(int code, String result) {
                showToast(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_customer:
                //联系客服
                DialogHelper.showCallDialog((Activity) context, "");
                break;
            case R.id.btn_agree:
                // Only the user agreement and the privacy policy record a "read" flag; any other
                // type just closes.
                setResult(RESULT_OK);
                //用户协议
                if (type == comm.AGREEMENT_TYPE_REGISTER) {
                    SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.AGREEMENT_USER, "read");
                } else if (type == comm.AGREEMENT_TYPE_PRIVATE_POLICY) {
                    SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.AGREEMENT_PRIVACY, "read");
                }
                finish();
                break;
        }
    }

}
