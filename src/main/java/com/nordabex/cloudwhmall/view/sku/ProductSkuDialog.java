/*
 * Lets the user pick one SKU of a product and a count in a full-width dialog at the bottom of the
 * screen. setData turns the distinct attribute values of all SKUs into buttons. Each tap toggles a
 * choice and calls refresh, which greys values with no in-stock match, resolves the SKU once every
 * attribute is chosen, and redraws image, price, stock and caption. Confirm checks stock, then
 * hands the SKU and count to the Callback and dismisses.
 */
package com.nordabex.cloudwhmall.view.sku;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部规格弹框：按属性选规格、选数量，确定后回调onAdded
 */
public class ProductSkuDialog extends Dialog {
    /**
     * Values per row; five values give a row of 3 and a row of 2.
     */
    private static final int COLUMNS = 3;

    private ImageView imgSku;
    private TextView tvPrice;
    private TextView tvStock;
    private TextView tvSelected;
    private TextView tvQuantity;
    private LinearLayout llAttrs;
    private Button btnMinus;
    private Button btnPlus;

    private Product product;
    private Callback callback;
    //属性名 -> 可选值
    private Map<String, List<String>> attrs = new LinkedHashMap<>();
    //属性名 -> 已选值
    private Map<String, String> selected = new HashMap<>();
    /**
     * Every value button, tagged with its {attribute name, value} pair for refresh.
     */
    private List<TextView> valueViews = new ArrayList<>();
    private Sku selectedSku;
    /**
     * Minus never takes it below 1; refresh lowers it to the chosen SKU's stock when that stock is
     * positive.
     */
    private int quantity = 1;

    public ProductSkuDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_sku);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        imgSku = findViewById(R.id.img_sku);
        tvPrice = findViewById(R.id.tv_sku_price);
        tvStock = findViewById(R.id.tv_sku_stock);
        tvSelected = findViewById(R.id.tv_sku_selected);
        tvQuantity = findViewById(R.id.tv_sku_quantity);
        llAttrs = findViewById(R.id.ll_sku_attrs);
        btnMinus = findViewById(R.id.btn_sku_minus);
        btnPlus = findViewById(R.id.btn_sku_plus);

        findViewById(R.id.img_sku_close).setOnClickListener(v -> dismiss());
        btnMinus.setOnClickListener(v -> {
            if (quantity > 1) {
                quantity--;
                tvQuantity.setText("" + quantity);
            }
        });
        btnPlus.setOnClickListener(v -> {
            // With no SKU chosen there is no stock to compare with, so the count may grow; confirm
            // checks it again.
            if (selectedSku != null && quantity >= selectedSku.getStockQuantity()) {
                ToastUtils.showShort("超出库存");
                return;
            }
            quantity++;
            tvQuantity.setText("" + quantity);
        });
        findViewById(R.id.btn_sku_confirm).setOnClickListener(v -> {
            if (selectedSku == null) {
                // Shows the caption refresh last wrote: the 请选择 list of unchosen attributes, or
                // 暂无可选规格.
                ToastUtils.showShort(tvSelected.getText());
                return;
            }
            // Needed despite the plus check: the count can grow before any SKU is chosen, and
            // refresh keeps it above a stock of 0.
            if (selectedSku.getStockQuantity() < quantity) {
                ToastUtils.showShort("库存不足");
                return;
            }
            callback.onAdded(selectedSku, quantity);
            dismiss();
        });
    }

    /**
     * Must run before the dialog is used, as it sets the product and callback everything else
     * reads. SKUs (颜色=红, 尺码=S) and (颜色=红, 尺码=M) give 颜色 → [红] and 尺码 → [S, M], in first-seen order
     * since attrs is a LinkedHashMap.
     */
    public void setData(Product product, Callback callback) {
        this.product = product;
        this.callback = callback;
        for (Sku sku : product.getSkus()) {
            for (SkuAttribute attr : sku.getAttributes()) {
                if (!attrs.containsKey(attr.getKey())) {
                    attrs.put(attr.getKey(), new ArrayList<>());
                }
                if (!attrs.get(attr.getKey()).contains(attr.getValue())) {
                    attrs.get(attr.getKey()).add(attr.getValue());
                }
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Map.Entry<String, List<String>> entry : attrs.entrySet()) {
            TextView tvKey = new TextView(getContext());
            tvKey.setText(entry.getKey());
            tvKey.setTextColor(Color.parseColor("#333333"));
            tvKey.setPadding(0, 20, 0, 10);
            llAttrs.addView(tvKey);
            LinearLayout row = null;
            for (int i = 0; i < entry.getValue().size(); i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(COLUMNS);
                    llAttrs.addView(row);
                }
                // Inflated with row's layout params but not attached; row.addView attaches it.
                TextView tvValue = (TextView) inflater.inflate(R.layout.item_sku_value, row, false);
                final String key = entry.getKey();
                final String value = entry.getValue().get(i);
                tvValue.setText(value);
                tvValue.setTag(new String[]{key, value});
                tvValue.setOnClickListener(v -> {
                    // 再点一次取消选择
                    if (value.equals(selected.get(key))) {
                        // refresh disables values with no in-stock match, so taps reach only
                        // enabled or chosen values.
                        selected.remove(key);
                    } else {
                        selected.put(key, value);
                    }
                    refresh();
                });
                row.addView(tvValue);
                valueViews.add(tvValue);
            }
        }
        refresh();
    }

    /**
     * 仓库商品数量固定，不能加减
     */
    public void setQuantityBtnDisable() {
        btnMinus.setEnabled(false);
        btnPlus.setEnabled(false);
    }

    private void refresh() {
        for (TextView tv : valueViews) {
            String[] kv = (String[]) tv.getTag();
            boolean isSelected = kv[1].equals(selected.get(kv[0]));
            // A chosen value stays enabled even without stock, so it can be tapped again to clear
            // it.
            boolean enabled = isSelected || hasStock(kv[0], kv[1]);
            tv.setEnabled(enabled);
            tv.setTextColor(isSelected ? Color.WHITE : Color.parseColor(enabled ? "#333333" : "#CCCCCC"));
            tv.setBackgroundColor(Color.parseColor(isSelected ? "#FF5A1F" : "#F2F2F2"));
        }
        selectedSku = findSelectedSku();
        //已选的值、未选的属性名
        StringBuilder values = new StringBuilder();
        StringBuilder unselected = new StringBuilder();
        // With 颜色=红 chosen and 尺码 open, values is " 红" and unselected " 尺码", so the caption reads
        // 请选择 尺码.
        for (String key : attrs.keySet()) {
            if (selected.containsKey(key)) {
                values.append(" ").append(selected.get(key));
            } else {
                unselected.append(" ").append(key);
            }
        }
        if (selectedSku != null) {
            GlideUtils.loadImg(getContext(), selectedSku.getMainImage(), imgSku);
            tvPrice.setText(product.getCurrencyUnit() + selectedSku.getSellingPrice());
            tvStock.setText("库存" + selectedSku.getStockQuantity() + product.getMeasurementUnit());
            tvSelected.setText("已选：" + (StringUtils.isEmpty(selectedSku.getSkuName()) ?
                    values.toString().trim() : selectedSku.getSkuName()));
            // Quantity 5 with stock 3 becomes 3; a stock of 0 leaves it, and confirm then refuses
            // with 库存不足.
            if (quantity > selectedSku.getStockQuantity() && selectedSku.getStockQuantity() > 0) {
                quantity = selectedSku.getStockQuantity();
            }
        } else {
            GlideUtils.loadImg(getContext(), product.getMainImage(), imgSku);
            tvPrice.setText(product.getCurrencyUnit() + product.getSellingPrice());
            tvStock.setText("");
            tvSelected.setText(unselected.length() == 0 ? "暂无可选规格" : "请选择" + unselected);
        }
        tvQuantity.setText("" + quantity);
    }

    /**
     * 在其他已选属性下，选这个值是否还有有库存的规格
     */
    private boolean hasStock(String key, String value) {
        for (Sku sku : product.getSkus()) {
            if (sku.getStockQuantity() > 0 && matches(sku, key, value)) return true;
        }
        return false;
    }

    private boolean matches(Sku sku, String key, String value) {
        for (SkuAttribute attr : sku.getAttributes()) {
            // Wants the candidate value for key and the current choice for every other attribute;
            // unchosen attributes accept anything. With 颜色=红 chosen, testing 尺码=M passes SKU (红,
            // M) and fails (蓝, M). A null key matches no name, so only the choices count.
            String want = attr.getKey().equals(key) ? value : selected.get(attr.getKey());
            if (want != null && !want.equals(attr.getValue())) return false;
        }
        return true;
    }

    private Sku findSelectedSku() {
        // selected only holds names from attrs, so equal sizes mean every attribute has a choice.
        if (selected.size() < attrs.size()) return null;
        for (Sku sku : product.getSkus()) {
            // The first SKU in list order matching every choice wins.
            if (matches(sku, null, null)) return sku;
        }
        return null;
    }

    public interface Callback {
        void onAdded(Sku selectedSku, int quantity);
    }
}
