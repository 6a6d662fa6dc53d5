/*
 * Data holder for one home-page zone: id, title, icon, price, a usable-times count and the list of
 * GoodsInfo items that belong to it.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 首页专区model
 */

public class IndexZone {

    private long id;
    private String title;
    private String icon;
    private Double price;
    /**
     * Primitive int, 0 until set.
     */
    private int usableTimes;
    /**
     * The setter keeps the caller's list reference without copying, so later changes to that list
     * show through the getter; it stays null until set.
     */
    private List<GoodsInfo> productDtoList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getUsableTimes() {
        return usableTimes;
    }

    public void setUsableTimes(int usableTimes) {
        this.usableTimes = usableTimes;
    }

    public List<GoodsInfo> getProductDtoList() {
        return productDtoList;
    }

    public void setProductDtoList(List<GoodsInfo> productDtoList) {
        this.productDtoList = productDtoList;
    }
}
