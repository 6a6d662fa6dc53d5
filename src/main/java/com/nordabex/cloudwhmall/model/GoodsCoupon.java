/*
 * A shopping voucher entry with a title, an icon and buyTotalTimes, an int that defaults to 0 when
 * absent.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 购物券model
 */

public class GoodsCoupon {

    private int buyTotalTimes;
    private String title;
    private String icon;

    public int getBuyTotalTimes() {
        return buyTotalTimes;
    }

    public void setBuyTotalTimes(int buyTotalTimes) {
        this.buyTotalTimes = buyTotalTimes;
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
}
