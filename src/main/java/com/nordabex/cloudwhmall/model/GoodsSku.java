/*
 * Plain data holder for one goods specification: id, picture, stock count, current and original
 * price, a name and a properties string, each with a getter and setter that store values without
 * checks.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 商品规格model
 */

public class GoodsSku {

    private long skuId;
    private String pic;
    /**
     * Primitive int, so it reads 0 until set; nothing here keeps it non-negative.
     */
    private int stocks;
    /**
     * Boxed Double, so it may be null until set, and unboxing null in arithmetic throws
     * NullPointerException; oriPrice below behaves the same way.
     */
    private Double price;
    private Double oriPrice;
    private String skuName;
    private String properties;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(Double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
