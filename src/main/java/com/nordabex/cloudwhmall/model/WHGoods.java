/*
 * One warehouse goods entry: its own id, a product id, a buy type id, product name and picture,
 * price and an int select flag.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 仓库商品model
 */

public class WHGoods {

    private long id;
    /**
     * Held separately from id; the class never ties the two together.
     */
    private long productId;
    private long buyTypeId;
    private String productName;
    private String productPic;
    /**
     * Boxed Double, so it may be null until set.
     */
    private Double price;
    /**
     * Int rather than boolean, 0 until set, unlike the boolean select fields in MallGoodsCate and
     * WalkChallengeGrade.
     */
    private int isSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getBuyTypeId() {
        return buyTypeId;
    }

    public void setBuyTypeId(long buyTypeId) {
        this.buyTypeId = buyTypeId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
