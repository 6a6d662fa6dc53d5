/*
 * Lets the user rate and review each item of one order, then submit all the reviews in a single
 * request. The caller starts it for a result and passes the order's items as a JSON list together
 * with the order number. onCreate parses that JSON into OrderGoods rows for the adapter, which
 * collects the scores and texts. On submit the adapter's evaluations are posted with the order
 * number. Only a successful reply sets RESULT_OK and closes the screen.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.OrderEvaluationAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.OrderGoods;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单商品评价：每件商品打分、写评论，一起提交
 */
public class AddGoodsEvaluationActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_evaluation)
    RecyclerView rec_evaluation;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * The same object as this, kept so that lambdas and anonymous callbacks can pass the activity
     * as a Context.
     */
    private Context context;
    private String orderNumber;
    private OrderEvaluationAdapter adapter;

    /**
     * @param goodsJson   订单商品列表的json（List<OrderGoods>）
     * @param orderNumber 订单号
     */
    public static void start(Activity activity, String goodsJson, String orderNumber, int requestCode) {
        Intent intent = new Intent(activity, AddGoodsEvaluationActivity.class);
        intent.putExtra("goodsJson", goodsJson);
        intent.putExtra("orderNumber", orderNumber);
        // Started for a result, so the caller learns of a successful submit through RESULT_OK in
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_evaluation);
        ButterKnife.bind(this);
        context = this;

        mTopbar.setTitle("商品评价");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        orderNumber = getIntent().getStringExtra("orderNumber");
        // Parsed from the JSON that start put in the Intent. Its entries, in order, become the
        // adapter's rows.
        List<OrderGoods> goods = FastjsonHelper.deserializeList(getIntent().getStringExtra("goodsJson"), OrderGoods.class);
        adapter = new OrderEvaluationAdapter(goods);
        rec_evaluation.setLayoutManager(new LinearLayoutManager(context));
        rec_evaluation.setAdapter(adapter);
        btn_submit.setOnClickListener(v -> submit());
    }

    /**
     * 提交评价：{orderNumber, prodCommList:[{prodId, orderItemId, score, content}]}
     */
    private void submit() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        // The evaluations are read from the adapter when the button is tapped, so everything the
        // user entered before tapping is included.
        params.put("prodCommList", adapter.getEvaluations());
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoading("正在提交...");
        ZWAsyncHttpClient.post(context, comm.API_ORDER_ADD_EVALUATION, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String message) {
                dismissLoading();
                showToast(message);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void OnFailure(int code, String message) {
                // On failure the screen stays open with its inputs, so the user can submit again.
                dismissLoading();
                showToast(message);
            }
        });
    }
}
