/*
 * One shopping cart line: the basket, product and SKU ids, the names, a picture, the unit price,
 * the quantity and a selection flag.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 购物车商品model
 */

public class CartGoods {

    /**
     * Identifies this cart line itself, while prodId and skuId identify what the line holds.
     */
    private long basketId;
    private long prodId;
    private long skuId;
    private String prodName;
    private String skuName;
    private String pic;
    /**
     * Boxed unit price, which is null when absent.
     */
    private Double price;
    private int prodCount;
    /**
     * A primitive, so it defaults to false. The getter is named getSelect rather than isSelect,
     * which decides the property name that bean-based JSON tools derive.
     */
    private boolean select;

    public long getBasketId() {
        return basketId;
    }

    public void setBasketId(long basketId) {
        this.basketId = basketId;
    }

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getProdCount() {
        return prodCount;
    }

    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
