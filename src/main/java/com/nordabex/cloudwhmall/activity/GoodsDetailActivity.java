/*
 * Shows one product's detail screen. start() packs the product type, product id and zone id into
 * the Intent, and onCreate binds the views and runs init, which picks the button set by type and
 * fetches the detail. On success, getGoodsDetail stores mGoods, turns its SKU list into mProduct
 * for the spec dialog, then fills the labels, banner, web content and review list. Choosing a spec
 * in the dialog sets mSelectSkuId and mSelectCount. Until that id is non-empty, each add-to-cart,
 * add-to-warehouse, buy or delivery click stops with a toast.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.GoodsEvaluationAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.GoodsCommDto;
import com.nordabex.cloudwhmall.model.GoodsInfo;
import com.nordabex.cloudwhmall.model.GoodsSku;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.WebviewUtils;
import com.nordabex.cloudwhmall.view.sku.Product;
import com.nordabex.cloudwhmall.view.sku.ProductSkuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every click itself through onClick, keyed on the view id, so each listener set in init
 * lands in one switch.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    public static final int TYPE_MALL_GOODS = 0;
    public static final int TYPE_WH_GOODS = 1;

    /**
     * Set from the "type" extra in init and defaults to -1 when the extra is absent; -1 matches
     * neither case, so no type-specific buttons are made visible. Being static, it holds the value
     * from the most recent init of any instance.
     */
    private static int goodsType = -1;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.xbanner)
    XBanner mBanner;
    @BindView(R.id.rec_evaluation)
    RecyclerView rec_evaluation;
    @BindView(R.id.tv_comm_num)
    TextView tv_comm_num;
    //加入购物车按钮
    @BindView(R.id.btn_add_cart)
    Button btn_add_cart;
    //立即购买按钮
    @BindView(R.id.btn_buy_now)
    Button btn_buy_now;
    //申请配送按钮
    @BindView(R.id.btn_delivery)
    Button btn_delivery;
    //添加到仓库按钮
    @BindView(R.id.btn_add_wh)
    Button btn_add_wh;

    //商品图文详情网页
    @BindView(R.id.wb_info)
    WebView wb_info;
    //sku点击
    @BindView(R.id.ll_sku_pro)
    LinearLayout ll_sku_pro;
    //规格展示
    @BindView(R.id.tv_sku_name)
    TextView tv_sku_name;

    //已售
    @BindView(R.id.tv_sold_num)
    TextView tv_sold_num;
    //库存
    @BindView(R.id.tv_stock_num)
    TextView tv_stock_num;
    //商品名称
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    //商品简介
    @BindView(R.id.tv_goods_brief)
    TextView tv_goods_brief;
    //商品现价
    @BindView(R.id.tv_price)
    TextView tv_price;
    //商品原价
    @BindView(R.id.tv_price_market)
    TextView tv_price_market;
    //好评率
    @BindView(R.id.tv_positive_rating)
    TextView tv_positive_rating;

    @BindView(R.id.ll_call)
    LinearLayout ll_call;
    @BindView(R.id.ll_shop_cart)
    LinearLayout ll_shop_cart;


    /**
     * The last deserialized detail response; it stays null until the first successful fetch.
     */
    private GoodsInfo mGoods;

    /**
     * Rebuilt from mGoods after each successful fetch; onClick treats null as data still loading.
     */
    private Product mProduct;
    /**
     * Created on the first spec click and reused after that, so it keeps the Product it was given
     * at creation even if a later fetch rebuilds mProduct.
     */
    private ProductSkuDialog dialog;
    private String prodId;
    /**
     * Empty until the spec dialog reports a choice; isSelectSkuProperty reads empty as nothing
     * selected.
     */
    private String mSelectSkuId = "";

    private GoodsEvaluationAdapter evaluationAdapter;
    private List<GoodsCommDto> mEvaData;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Callers pass TYPE_MALL_GOODS or TYPE_WH_GOODS; addWarehouse later reads zoneId back from
     * this Intent as its buyType.
     */
    public static void start(Context context,int type,String goodsId,String zoneId) {
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra("type",type);
        starter.putExtra("goodsId",goodsId);
        starter.putExtra("zoneId",zoneId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);

        context = this;

        initTopbar();

        init();

    }

    private void initTopbar() {
        mTopbar.setTitle("详情");
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }

    private void init() {

        // Both extras are read here once; prodId is reused by every detail fetch, the cart request
        // and the review-list screen.
        goodsType = getIntent().getIntExtra("type",-1);
        prodId = getIntent().getStringExtra("goodsId");

        // Mall goods show the cart and buy buttons and the cart entry; warehouse goods show the
        // add-to-warehouse and delivery buttons and hide the cart entry and the stock label.
        switch (goodsType) {
            case TYPE_MALL_GOODS:
                //加入购物车按钮
                btn_add_cart.setVisibility(View.VISIBLE);
                //立即购买按钮
                btn_buy_now.setVisibility(View.VISIBLE);
                ll_shop_cart.setVisibility(View.VISIBLE);
                break;
            case TYPE_WH_GOODS:
                //添加到仓库按钮
                btn_add_wh.setVisibility(View.VISIBLE);
                //申请配送按钮
                btn_delivery.setVisibility(View.VISIBLE);
                ll_shop_cart.setVisibility(View.GONE);
                tv_stock_num.setVisibility(View.GONE);
                break;
        }


        // Gives each review row full width and content height instead of the manager's default
        // child params.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_evaluation.setLayoutManager(linearLayoutManager);

        // The fetch starts before the listeners below are set, but its result only arrives later
        // through the callback.
        getGoodsDetail();

        ll_sku_pro.setOnClickListener(this);

        //拨打电话
        ll_call.setOnClickListener(this);
        //加入购物车
        btn_add_cart.setOnClickListener(this);
        //立即购买
        btn_buy_now.setOnClickListener(this);
        //添加到仓库
        btn_add_wh.setOnClickListener(this);
        //申请配送
        btn_delivery.setOnClickListener(this);
        //进入购物车
        ll_shop_cart.setOnClickListener(this);
        //进入评论列表
        tv_comm_num.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_cart:
                //加入购物车
                if (isSelectSkuProperty()) {
                    addShopCart();
                }
                break;
            case R.id.btn_add_wh:
                //添加到仓库
                if (isSelectSkuProperty()) {
                    showAddWhDialog();
                }
                break;
            case R.id.btn_buy_now:
                //立即购买
                if (isSelectSkuProperty()) {
                    // The ids are joined to "" to pass them as strings. mGoods is set here,
                    // because a spec can only be chosen after mProduct has been built from it.
                    SubmitMallOrderActivity.start(context,"" + mGoods.getProdId(),"" + mGoods.getShopId(),mSelectSkuId,mSelectCount);
                }

                break;
            case R.id.btn_delivery:
                //申请配送
                if (isSelectSkuProperty()) {
                    SubmitWhOrderActivity.start(context,"" + mGoods.getProdId(),"" + mGoods.getShopId(),mSelectSkuId,mSelectCount);
                }
                break;
            case R.id.ll_call:
                //进入拨打电话流程
                DialogHelper.showCallDialog(this,"");
                break;
            case R.id.ll_shop_cart:
                //进入购物车
                CartActivity.start(context);
                break;
            case R.id.ll_sku_pro:
                //sku属性
                if (mProduct != null) {
                    showSkuDialog();
                } else {
                    showToast("正在处理数据");
                }
                break;
            case R.id.tv_comm_num:
                //进入评论列表
                GoodsEvaluationActivity.start(context,prodId);
                break;
            default:
                break;
        }
    }

    /**
     * Shared gate for the four order actions; it shows a toast and returns false while no SKU id
     * is set.
     */
    private Boolean isSelectSkuProperty() {
        if (StringUtils.isEmpty(mSelectSkuId)) {
            showToast("请先选择规格");
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation first; only the second action ("确定") dismisses the dialog and sends
     * the warehouse request.
     */
    public void showAddWhDialog() {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("确认添加到仓库")
                .setCancelable(true)
                .setMessage("消耗兑换券次数兑换此商品？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        addWarehouse();
                    }
                })
                .create(DialogHelper.mCurrentDialogStyle).show();

    }

    private void addWarehouse() {
        String zoneId = getIntent().getStringExtra("zoneId");
        Map<String, Object> map = new HashMap<>();
        showLoading("请稍后...");
        // The parameters travel in the query string, so the body map stays empty; the zone id is
        // sent as buyType.
        String poststr = comm.API_ADD_GOODS_TO_WAREHOUSE + "?buyType=" + zoneId +"&productSkuId=" + mSelectSkuId;
        ZWAsyncHttpClient.post(context, poststr, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                showToast(response);
            }

            @Override
            public void OnFailure(int code, String error) {
                dismissLoading();
                String message = error;
                // Any error text containing the sold-out marker is replaced with a fixed restock
                // message; other errors are shown as received.
                if (error.indexOf("已售罄") != -1) {
                    message = "商品已售罄，明日8:00准时开抢！";
                }
                showToast(message);
            }
        });
    }

    private void addShopCart() {
        Map<String, Object> map = new HashMap<>();
        showLoading("请稍后...");
        // The count is sent as a string, and the shop id is always "1" whatever mGoods holds.
        map.put("count", "" + mSelectCount);
        map.put("prodId", prodId);
        map.put("shopId", "1");
        map.put("skuId", mSelectSkuId);
        String poststr = comm.API_ADD_OR_UPDATE_CART_GOODS;
        ZWAsyncHttpClient.post(context, poststr, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                showToast(response);
                // A second fetch after success rebuilds mGoods and mProduct and redraws the sold
                // and stock numbers.
                getGoodsDetail();
            }

            @Override
            public void OnFailure(int code, String error) {
                dismissLoading();
                showToast(error);
            }
        });
    }

    private void getGoodsDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("prodId", prodId);
        showLoading("正在获取数据...");
        String api_url = comm.API_GET_GOODS_DETAIL;
        ZWAsyncHttpClient.get(context, api_url, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String response) {
                dismissLoading();
                // A null result from deserialization leaves the screen and mProduct as they were.
                mGoods = FastjsonHelper.deserialize(response, GoodsInfo.class);
                if (mGoods != null) {
                    mProduct = goodsModelExchange();
                    showGoodsView();
                    setGoodsEvaluations();
                }
            }

            @Override
            public void OnFailure(int code, String error) {
                dismissLoading();
                showToast(error);
            }
        });
    }

    private void showGoodsView() {
        tv_price.setText("￥" + mGoods.getPrice());
        // The original price is written only when it is above zero, but the strike-through flag is
        // added either way.
        if (mGoods.getOriPrice() > 0) {
            tv_price_market.setText("￥" + mGoods.getOriPrice());
        }
        tv_price_market.getPaint().setFlags(tv_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_sold_num.setText("已购买" + mGoods.getSoldNum());
        tv_stock_num.setText("/剩余" + mGoods.getTotalStocks() + "件");
        tv_goods_name.setText(mGoods.getProdName());
        tv_goods_brief.setText(StringUtils.isEmpty(mGoods.getBrief()) ? "暂无介绍" : mGoods.getBrief());
        tv_positive_rating.setText("好评" + mGoods.getPositiveRating() +"%");
        tv_comm_num.setText("共" + mGoods.getProdCommNum() + "条");
        WebviewUtils.loadWebview(wb_info,StringUtils.isEmpty(mGoods.getContent()) ? "暂无介绍" : mGoods.getContent());
        // Uses the imgs list when it is set, otherwise the single main picture.
        setBanners(StringUtils.isEmpty(mGoods.getImgs()) ? mGoods.getPic() : mGoods.getImgs());
    }

    private void setBanners(String pic) {
        if (StringUtils.isEmpty(pic)) {
            return;
        }
        // Comma-separated URLs, e.g. "a.jpg,b.jpg" gives two banner items, in that order.
        String[] imgs =  pic.split(",");
        List<SimpleBannerInfo> bannerList = new ArrayList<>();

        for (int i = 0; i < imgs.length; i ++){
            String banner = imgs[i];
            // Each item captures its own URL, which loadBanner reads back through getXBannerUrl.
            bannerList.add(new SimpleBannerInfo(){
                @Override
                public Object getXBannerUrl() {
                    return banner;
                }
            });
        }
        mBanner.setBannerData(R.layout.custom_banner_image,bannerList);
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                SimpleBannerInfo item = (SimpleBannerInfo) model;
                ImageView imageView = view.findViewById(R.id.img);
                GlideUtils.loadImg(context, item.getXBannerUrl().toString(),
                        imageView);
            }
        });
    }

    /**
     * Maps each GoodsSku onto the dialog's Sku type, with the id as a string and the SKU picture
     * falling back to the product's main picture. A null SKU list gives a Product with no SKUs.
     */
    private Product goodsModelExchange() {
        Product product = new Product();
        List<Sku> skus = new ArrayList<>();
        List<GoodsSku> goodsSkus = mGoods.getSkuList();
        if (goodsSkus != null) {
            for (GoodsSku goodsSku : goodsSkus) {
                Sku sku = new Sku();
                sku.setId("" + goodsSku.getSkuId());
                sku.setMainImage(StringUtils.isEmpty(goodsSku.getPic()) ?
                        mGoods.getPic() : goodsSku.getPic());
                sku.setStockQuantity(goodsSku.getStocks());
                sku.setSellingPrice(goodsSku.getPrice());
                sku.setOriginPrice(goodsSku.getOriPrice());
                sku.setSkuName(goodsSku.getSkuName());
                skus.add(sku);
                // The attribute list is set after the add, which still works because the list
                // holds the same Sku object.
                sku.setAttributes(skuPro2Ls(goodsSku.getProperties()));
            }
        }
        product.setSkus(skus);
        product.setMainImage(mGoods.getPic());
        product.setCurrencyUnit("￥");
        product.setMeasurementUnit("件");
        product.setSellingPrice(mGoods.getPrice());
        // Both product-level prices take the current price; the per-SKU original prices come from
        // each GoodsSku above.
        product.setOriginPrice(mGoods.getPrice());
        return product;
    }

    /**
     * Parses "key:value" pairs separated by semicolons. For example, "color:red;size:L" gives two
     * attributes, color=red and size=L. An empty string gives an empty list, and every segment
     * needs a colon so that items[1] exists.
     */
    private List<SkuAttribute> skuPro2Ls(String properties) {
        List<SkuAttribute> skuAttributes = new ArrayList<>();
        if (StringUtils.isEmpty(properties)) {
            return skuAttributes;
        }
        String[] pros = properties.split(";");
        for (String pro : pros) {
            String[] items = pro.split(":");
            String key = items[0];
            String value = items[1];
            SkuAttribute attribute = new SkuAttribute();
            attribute.setKey(key);
            attribute.setValue(value);
            skuAttributes.add(attribute);
        }
        return skuAttributes;
    }

    /**
     * The callback is the only place that sets the selected SKU and count and writes them to
     * tv_sku_name, e.g. "Large X2".
     */
    private void showSkuDialog() {
        if (dialog == null) {
            dialog = new ProductSkuDialog(this);
            dialog.setData(mProduct, new ProductSkuDialog.Callback() {
                @Override
                public void onAdded(Sku selectedSku, int quantity) {
                    mSelectSkuId = selectedSku.getId();
                    mSelectCount = quantity;
                    String skuText = (StringUtils.isEmpty(selectedSku.getSkuName()) ? "" : selectedSku.getSkuName()) +
                            " X" + quantity;
                    tv_sku_name.setText(skuText);
                }
            });
            // Warehouse goods can't change the quantity, so the dialog's quantity buttons are
            // disabled once at creation.
            if (goodsType == TYPE_WH_GOODS) {
                dialog.setQuantityBtnDisable();
            }
        }
        dialog.show();
    }

    /**
     * Builds a new adapter on every successful fetch, replacing the old one with the latest review
     * list.
     */
    private void setGoodsEvaluations() {
        mEvaData = mGoods.getProdCommDto();
        evaluationAdapter = new GoodsEvaluationAdapter();
        evaluationAdapter.setNewData(mEvaData);
        rec_evaluation.setAdapter(evaluationAdapter);

    }


    /**
     * Quantity reported by the spec dialog; it stays 0 until a spec is chosen and is sent with
     * cart, buy and delivery requests.
     */
    private int mSelectCount = 0;

    /**
     * Banner auto-scroll runs only while the screen is visible; onStop pauses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }
}
