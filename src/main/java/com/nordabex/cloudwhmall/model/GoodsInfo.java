/*
 * Holds one product for lists and the detail page: ids, name, main picture and extra images,
 * current and original price, sold and stock counts, brief and full content, a rating, the review
 * count, its SKUs and some reviews. MallGoodsAdapter reads pic, prodName, price and soldNum from
 * it.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 商品model
 */

public class GoodsInfo {

    private long prodId;
    private long shopId;
    private String prodName;
    private String pic;
    /**
     * A single String, unlike the typed lists below, and this class does not split it.
     */
    private String imgs;
    /**
     * price and oriPrice are boxed Doubles and are null when absent. price is the value list cards
     * show after the ￥ sign.
     */
    private Double price;
    private Double oriPrice;
    private int soldNum;
    private int totalStocks;
    private String brief;
    private String content;
    /**
     * The rating is held as text rather than a number, so it is displayed as received.
     */
    private String positiveRating;
    /**
     * Kept separately from prodCommDto, so it need not equal that list's size.
     */
    private int prodCommNum;
    private List<GoodsSku> skuList;
    /**
     * Reviews in GoodsCommDto form. The list is null when absent.
     */
    private List<GoodsCommDto> prodCommDto;

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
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

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public int getTotalStocks() {
        return totalStocks;
    }

    public void setTotalStocks(int totalStocks) {
        this.totalStocks = totalStocks;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPositiveRating() {
        return positiveRating;
    }

    public void setPositiveRating(String positiveRating) {
        this.positiveRating = positiveRating;
    }

    public int getProdCommNum() {
        return prodCommNum;
    }

    public void setProdCommNum(int prodCommNum) {
        this.prodCommNum = prodCommNum;
    }

    public List<GoodsSku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<GoodsSku> skuList) {
        this.skuList = skuList;
    }

    public List<GoodsCommDto> getProdCommDto() {
        return prodCommDto;
    }

    public void setProdCommDto(List<GoodsCommDto> prodCommDto) {
        this.prodCommDto = prodCommDto;
    }
}
