/*
 * One product line of an order: product id, order item id, picture, product name, SKU name, unit
 * price and count, stored without validation.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 订单商品model
 */

public class OrderGoods {

    /**
     * Both ids are primitive longs that read 0 until set; the class never relates prodId to
     * orderItemId.
     */
    private long prodId;
    private long orderItemId;
    private String pic;
    private String prodName;
    private String skuName;
    /**
     * Boxed and may be null, unlike the int prodCount, which reads 0 until set; no line total is
     * stored here.
     */
    private Double price;
    private int prodCount;

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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
}
