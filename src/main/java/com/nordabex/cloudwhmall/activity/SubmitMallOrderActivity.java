/*
 * Order confirmation screen for mall goods, entered with either basket ids or a single product,
 * shop, sku and count. On creation it posts those items to the build endpoint. The reply fills the
 * totals, freight, address and goods list, and sets shopId and actualTotal, which submitOrder
 * later reuses. Picking another address calls the build again with that address id. Submitting
 * posts the shop id, remark and address id, opens payment with the returned order numbers, reports
 * RESULT_OK and closes.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.SubmitMallOrderAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.Address;
import com.nordabex.cloudwhmall.model.CartGoods;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认商城订单界面
 */
public class SubmitMallOrderActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;//导航栏
    @BindView(R.id.ll_select_addr)
    LinearLayout ll_select_addr;//选择收货地址
    @BindView(R.id.rec_goods)
    RecyclerView rec_goods;//商品
    @BindView(R.id.tv_freight)
    TextView tv_freight;//运费
    @BindView(R.id.et_remark)
    EditText et_remark;//备注

    @BindView(R.id.tv_no_addr_info)
    TextView tv_no_addr_info;//未填写地址
    @BindView(R.id.tv_addr_receiver)
    TextView tv_addr_receiver;//收货人
    @BindView(R.id.tv_addr_detail)
    TextView tv_addr_detail;//收货地址详情

    @BindView(R.id.tv_total_price)
    TextView tv_total_price;//总价
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;//总数量
    @BindView(R.id.btn_submit)
    Button btn_submit;//提交

    private LinearLayoutManager linearLayoutManager;
    private SubmitMallOrderAdapter mAdapter;
    private List<CartGoods> mData;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private final int COED_SELECT_ADDR = 0;
    /**
     * Set only from a non-empty userAddr in a build reply. Orders can be submitted only when it
     * has a non-empty address id.
     */
    private Address mAddress;
    /**
     * Shop of the first shop group in the latest build reply. It stays empty until a build
     * succeeds, and submitOrder sends it as is.
     */
    private String shopId = "";
    /**
     * Payable amount from the latest build reply. It is null until then and is passed on to
     * PayActivity.
     */
    private Double actualTotal;

    /**
     * 页面入口，按购物车条目下单
     */
    public static void start(Activity activity, String[] ids, int requestCode) {
        // Started for a result so the caller can see RESULT_OK after a successful submit.
        // buildOrderInfo checks the ids extra before any single-product extras.
        Intent intent = new Intent(activity, SubmitMallOrderActivity.class);
        intent.putExtra("ids", ids);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 页面入口，按单个商品下单
     */
    public static void start(Context context, String prodId, String shopId, String skuId, int count) {
        // Started without a result code, so no caller is told when the order is submitted.
        Intent intent = new Intent(context, SubmitMallOrderActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_mall_order);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("确认订单");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
    }

    private void init() {
        // Gives each goods row full width and wrapped height, whatever the row layout declares.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_goods.setLayoutManager(linearLayoutManager);
        mAdapter = new SubmitMallOrderAdapter();
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_goods.getParent());
        rec_goods.setAdapter(mAdapter);

        // The first build uses address id "0", the same value onActivityResult sends when the
        // picker returns no data.
        buildOrderInfo("0");

        ll_select_addr.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_addr:
                AddressSelectActivity.start((Activity) context, "select", COED_SELECT_ADDR);
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    /**
     * 请求商城订单确认信息
     */
    private void buildOrderInfo(String addrId) {
        // Basket ids win when present. Otherwise a non-empty skuId adds one orderItem, with count
        // defaulting to 0. If neither is present, only addrId is sent. For example, prodId "p",
        // shopId "s", skuId "k" and count 2 give {addrId:"0", orderItem:{prodCount:2, prodId:"p",
        // shopId:"s", skuId:"k"}}.
        String[] ids = getIntent().getStringArrayExtra("ids");
        String skuId = getIntent().getStringExtra("skuId");
        Map<String, Object> data = new HashMap<>();
        data.put("addrId", addrId);
        if (ids != null) {
            data.put("basketIds", ids);
        } else {
            if (!StringUtils.isEmpty(skuId)) {
                Map<String, Object> orderItem = new HashMap<>();
                int prodCount = getIntent().getIntExtra("count", 0);
                String prodId = getIntent().getStringExtra("prodId");
                String shopId = getIntent().getStringExtra("shopId");
                orderItem.put("prodCount", prodCount);
                orderItem.put("prodId", prodId);
                orderItem.put("shopId", shopId);
                orderItem.put("skuId", skuId);
                data.put("orderItem", orderItem);
            }
        }
        // The loading dialog is dismissed in the failure callback and at the end of the success
        // callback.
        showLoading("请稍后...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_MALL_ORDER, data, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                Double total = jsonObject.getDouble("total");//商品总额
                actualTotal = jsonObject.getDouble("actualTotal");//实际应付
                int totalCount = jsonObject.getInteger("totalCount");//商品总数
                Double freight = jsonObject.getDouble("totalFreight");//总运费
                //设置底部总价
                tv_total_price.setText(String.valueOf(actualTotal));
                tv_total_num.setText("共" + totalCount + "件，");
                //设置运费信息
                tv_freight.setText("￥" + freight);
                //设置收货地址
                if (!StringUtils.isEmpty(jsonObject.getString("userAddr"))) {
                    // When userAddr is empty, mAddress keeps its earlier value, so an address
                    // chosen before is not cleared by a rebuild.
                    mAddress = FastjsonHelper.deserialize(jsonObject.getString("userAddr"), Address.class);
                }
                showAddrInfo();
                //设置商品list
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("shopCartOrders"));
                // Only the first shop group, and within it the first discount group, are read. Its
                // items alone fill the list, and its shopId is the one later submitted.
                shopId = jsonArray.getJSONObject(0).getString("shopId");
                String itemsInfo = JSONArray.parseArray(jsonArray.getJSONObject(0).getString("shopCartItemDiscounts")).getJSONObject(0).getString("shopCartItems");
                mData = FastjsonHelper.deserializeList(itemsInfo, CartGoods.class);
                mAdapter.setNewData(mData);
                dismissLoading();
            }

            @Override
            public void OnFailure(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * 显示地址相关信息
     */
    private void showAddrInfo() {
        // The placeholder shows unless an address with a non-empty id is present. In that case it
        // leaves the receiver and detail texts as they are. The detail joins province, city and
        // area with no gaps and adds a space before the street. For example, "A", "B", "C" and "D"
        // give "ABC D".
        if (mAddress == null || StringUtils.isEmpty(mAddress.getAddrId())) {
            tv_no_addr_info.setVisibility(View.VISIBLE);
        } else {
            tv_no_addr_info.setVisibility(View.GONE);
            tv_addr_receiver.setText(mAddress.getReceiver());
            tv_addr_detail.setText(mAddress.getProvince() + mAddress.getCity() + mAddress.getArea() + " " + mAddress.getAddr());
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Uses the same address test as showAddrInfo. Without an address, only a toast appears and
        // nothing is posted.
        if (mAddress == null || StringUtils.isEmpty(mAddress.getAddrId())) {
            showToast("请先选择收货地址");
        } else {
            String remark = et_remark.getText().toString().trim();
            Map<String, Object> data = new HashMap<>();
            //订单店铺参数
            Map<String, Object> orderShopParam = new HashMap<>();
            orderShopParam.put("shopId", shopId);
            // The trimmed remark is sent only when non-empty, so blank input leaves out the
            // remarks key.
            if (!StringUtils.isEmpty(remark)) {
                orderShopParam.put("remarks", remark);
            }
            // The shop parameter is sent as a one-element list built from the shopId of the last
            // build.
            data.put("orderShopParam", Arrays.asList(orderShopParam));
            //地址
            data.put("addrId", mAddress.getAddrId());
            showLoading("正在提交...");
            ZWAsyncHttpClient.post(context, comm.API_SUBMIT_MALL_ORDER, data, new HttpCallback() {
                @Override
                public void OnSuccess(int code, String result) {
                    dismissLoading();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String orderNumbers = jsonObject.getString("orderNumbers");
                    // Payment receives the actualTotal from the last build, not a value recomputed
                    // here.
                    PayActivity.start(context, orderNumbers, actualTotal, comm.BUILD_PAY_ORDER_TYPE_MALL);
                    // The result is set before finishing so a caller that started this screen for
                    // a result gets RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void OnFailure(int code, String message) {
                    dismissLoading();
                    showToast(message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == COED_SELECT_ADDR) {
            // The picker returns an Address under "address", and its id triggers a fresh build.
            // That rebuild refreshes the totals, freight and address shown, since they may change
            // with the address.
            buildOrderInfo(data == null ? "0" : ((Address) data.getSerializableExtra("address")).getAddrId());
        }
    }

}
