/*
 * Shows an order preview for goods held in the warehouse and submits it, where the amount to pay
 * is the freight minus an optional freight coupon. Either start method puts its request into the
 * Intent: an array of ids, or a single product with shop, SKU and count. buildOrderInfo posts that
 * request with an address id, then fills the totals, the address and the coupon spinner from the
 * response. setFreightCoupons keeps actualPrice in step with the spinner, and picking a new
 * address calls buildOrderInfo again. submitOrder posts the address, remark and coupon, then opens
 * PayActivity with actualPrice.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.nordabex.cloudwhmall.model.Address;
import com.nordabex.cloudwhmall.model.FreightCoupon;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class SubmitWhOrderActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.sp_coupon)
    NiceSpinner sp_coupon;
    @BindView(R.id.ll_select_addr)
    LinearLayout ll_select_addr;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_no_addr_info)
    TextView tv_no_addr_info;
    @BindView(R.id.tv_addr_receiver)
    TextView tv_addr_receiver;
    @BindView(R.id.tv_addr_detail)
    TextView tv_addr_detail;
    @BindView(R.id.tv_actual_price)
    TextView tv_actual_price;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_freight_coupon_num)
    TextView tv_freight_coupon_num;

    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private final int COED_SELECT_ADDR = 0;
    /**
     * Set only from the build response's userAddr; submitOrder refuses to run while this is null
     * or has an empty addrId.
     */
    private Address mAddress;
    /**
     * Coupons from the latest build response; once setFreightCoupons runs, index 0 holds a
     * placeholder so list indices line up with spinner indices.
     */
    private List<FreightCoupon> freightCoupons;
    /**
     * Freight from the latest build response; the base from which actualPrice is derived.
     */
    private Double totalFreight;
    /**
     * Freight after the chosen coupon, never below 0; this is the amount handed to PayActivity.
     */
    private Double actualPrice = 0D;
    /**
     * Id given to the placeholder coupon; submitOrder sends no coupon when the selection carries
     * this id.
     */
    private long NoneSelectId = -1L;

    /**
     * Path for several ids at once; started for a result, so the caller gets the RESULT_OK set
     * when submit is tapped.
     */
    public static void start(Activity activity, String[] ids, int requestCode){
        Intent intent = new Intent(activity, SubmitWhOrderActivity.class);
        intent.putExtra("ids", ids);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Path for a single product; started without a result, and buildOrderInfo uses this path only
     * when no ids extra is present and skuId is non-empty.
     */
    public static void start(Context context, String prodId, String shopId, String skuId, int count){
        Intent intent = new Intent(context, SubmitWhOrderActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_wh_order);
        ButterKnife.bind(this);
        context = this;
        initTopbar();
        init();
    }

    private void initTopbar(){
        mTopbar.setTitle("提交订单");
        mTopbar.addLeftBackImageButton().setOnClickListener( v -> finish());
    }

    private void init(){
        // The first build sends addrId "0"; if the response carries a userAddr, that becomes the
        // displayed address.
        buildOrderInfo("0");

        ll_select_addr.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_select_addr:
                AddressSelectActivity.start((Activity)context, "select", COED_SELECT_ADDR);
                break;
            case R.id.btn_submit:
                // The OK result is recorded on every tap, before submitOrder checks the address or
                // the request returns.
                setResult(Activity.RESULT_OK);
                submitOrder();
                break;
        }
    }

    /**
     * Called on start and after each address pick; the ids extra takes precedence over the
     * single-product extras, and if neither is present only addrId is sent.
     */
    private void buildOrderInfo(String addrId){
        String[] ids = getIntent().getStringArrayExtra("ids");
        String skuId = getIntent().getStringExtra("skuId");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("addrId", addrId);
        if (ids != null) {
            params.put("productWareIds", ids);
        } else if (!StringUtils.isEmpty(skuId)) {
            Map<String, Object> orderItem = new HashMap<String, Object>();
            int count = getIntent().getIntExtra("count", 0);
            String prodId = getIntent().getStringExtra("prodId");
            String shopId = getIntent().getStringExtra("shopId");

            orderItem.put("prodCount", count);
            orderItem.put("prodId", prodId);
            orderItem.put("shopId", shopId);
            orderItem.put("skuId", skuId);
            params.put("orderItem", orderItem);
        }

        showLoading("请稍后...");
        ZWAsyncHttpClient.post(context, comm.API_BUILD_WAREHOUSE_ORDER, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String content) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                Double total = jsonObject.getDouble("total");
                Double actualTotal = jsonObject.getDouble("actualTotal");
                int totalCount = jsonObject.getInteger("totalCount");
                totalFreight = jsonObject.getDouble("totalFreight");
                String freightCouponOfJson = jsonObject.getString("possessStepCouponList");

                // 显示 商品金额、商品数、运费
                tv_goods_price.setText("￥" + total);
                tv_total_num.setText("共发货" + totalCount + "件");
                tv_freight.setText("￥" + totalFreight);

                // 运费券列表
                freightCoupons = FastjsonHelper.deserializeList(freightCouponOfJson, FreightCoupon.class);

                // 当前选中收货地址
                if (!StringUtils.isEmpty(jsonObject.getString("userAddr"))) {
                    mAddress = FastjsonHelper.deserialize(jsonObject.getString("userAddr"), Address.class);
                }
                showAddrInfo();
                dismissLoading();
                // Must run after totalFreight is assigned above, because the price calculation
                // reads it.
                setFreightCoupons();
            }

            @Override
            public void OnFailure(int statusCode, String error_msg) {
                dismissLoading();
                // Any error text containing the sold-out phrase is replaced with a fixed sold-out
                // message.
                if(error_msg.indexOf("已售罄")!=-1) error_msg="商品已售罄，明日8:00准时开抢！";
                showToast(error_msg);
                // Closes the screen on any build failure, since no totals or coupons were loaded.
                finish();
            }
        });
    }

    private void setFreightCoupons(){
        if (freightCoupons == null || freightCoupons.size() == 0) {
            tv_freight_coupon_num.setText("(无)");
            sp_coupon.setEnabled(false);
            // With no coupons the full freight is payable, e.g. freight 8.0 gives a shown price of
            // ￥8.0.
            actualPrice = totalFreight;
            tv_actual_price.setText("￥" + actualPrice);
            return;
        }

        sp_coupon.setEnabled(true);

        tv_freight_coupon_num.setText("(共" + freightCoupons.size() + "张)");

        List<String> freightCouponTitles = new ArrayList<>();
        // Placeholder at index 0 with stepMoney 0, so choosing it charges the full freight and
        // moves the server coupons to indices 1..n.
        freightCoupons.add(0, new FreightCoupon(NoneSelectId, "不选择运费券", 0D));

        for (FreightCoupon coupon : freightCoupons) {
            String couponTitle = StringUtils.isEmpty(coupon.getTitle()) ? "" : coupon.getTitle();
            freightCouponTitles.add(couponTitle);
        }

        sp_coupon.attachDataSource(freightCouponTitles);
        // Preselects index 1, the first server coupon.
        if (freightCouponTitles.size() > 1) {
            sp_coupon.setSelectedIndex(1);
        }

        sp_coupon.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            // Reads the coupon by the spinner's index; e.g. freight 10.0 with a 3.0 coupon gives
            // 7.0, and with a 12.0 coupon gives -2.0, which is raised to 0.
            Double freightCouponPrice = freightCoupons.get(sp_coupon.getSelectedIndex()).getStepMoney();
            actualPrice = totalFreight - freightCouponPrice;
            if (actualPrice < 0) actualPrice = 0D;
            tv_actual_price.setText("￥" + actualPrice);
        });

        // Applies the same calculation to the preselected item at once, so the price label is
        // filled without waiting for a user selection.
        Double freightCouponPrice = freightCoupons.get(sp_coupon.getSelectedIndex()).getStepMoney();
        actualPrice = totalFreight - freightCouponPrice;
        if (actualPrice < 0) actualPrice = 0D;
        tv_actual_price.setText("￥" + actualPrice);
    }

    private void showAddrInfo(){
        if (mAddress == null || StringUtils.isEmpty(mAddress.getAddrId())) {
            tv_no_addr_info.setVisibility(View.VISIBLE);
        } else {
            tv_no_addr_info.setVisibility(View.GONE);
            tv_addr_receiver.setText(mAddress.getReceiver());
            // Province, city and area are joined with no separator, followed by a space and the
            // street address.
            tv_addr_detail.setText(mAddress.getProvince() + mAddress.getCity() + mAddress.getArea() + " " + mAddress.getAddr());
        }
    }

    private void submitOrder() {
        if (mAddress == null || StringUtils.isEmpty(mAddress.getAddrId())) {
            showToast("请先选择收货地址");
            return;
        }

        String remark = et_remark.getText().toString().trim();
        int couponSelectedIndex = sp_coupon.getSelectedIndex();

        FreightCoupon selectedFreightCoupon = null;
        // Bounds check on the spinner index; if no coupon list exists, no coupon is sent.
        if(freightCoupons != null && couponSelectedIndex < freightCoupons.size()){
            selectedFreightCoupon = freightCoupons.get(couponSelectedIndex);
        }

        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(remark)) {
            params.put("remarks", remark);
        }
        params.put("addrId", mAddress.getAddrId());
        // The coupon id is sent as a one-element list; the placeholder id is left out.
        if (selectedFreightCoupon != null && selectedFreightCoupon.getId() != NoneSelectId) {
            params.put("stepCoupon", Arrays.asList(selectedFreightCoupon.getId()));
        }

        showLoading("正在提交...");
        ZWAsyncHttpClient.post(context, comm.API_SUBMIT_WAREHOUSE_ORDER, params, new HttpCallback() {
            @Override
            public void OnSuccess(int stateCode, String content) {
                dismissLoading();
                // The order numbers come back as one string value and are passed on unchanged.
                String orderNumber = JSONObject.parseObject(content).getString("orderNumbers");
                // Pays actualPrice as computed on the client, which is the freight minus the
                // coupon rather than the goods total.
                PayActivity.start(context, orderNumber, actualPrice, comm.BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT);
                finish();
            }

            @Override
            public void OnFailure(int statusCode, String errMsg) {
                dismissLoading();
                showToast(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current preview as it is.
        if(resultCode != Activity.RESULT_OK ) return;

        switch (requestCode){
            case COED_SELECT_ADDR:
                // Rebuilds the whole preview for the chosen address, falling back to "0" when no
                // data Intent is returned.
                buildOrderInfo(data == null ? "0" : ((Address) data.getSerializableExtra("address")).getAddrId());
                break;
        }
    }
}
