/*
 * Carries what ProductSkuDialog reads: the SKUs whose attributes become its choices, the image and
 * selling price it shows until a full SKU is chosen, and the currency and measurement unit strings
 * it puts before prices and after stock counts.
 */
package com.nordabex.cloudwhmall.view.sku;

import com.wuhenzhizao.sku.bean.Sku;

import java.util.List;

/**
 * 规格弹框用的商品信息
 */
public class Product {
    /**
     * Must be set, and each SKU's attribute list non-null, before ProductSkuDialog.setData, which
     * loops over them without a null check.
     */
    private List<Sku> skus;
    private String mainImage;
    private String currencyUnit;
    private String measurementUnit;
    private Double sellingPrice;
    private Double originPrice;

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setOriginPrice(Double originPrice) {
        this.originPrice = originPrice;
    }
}
