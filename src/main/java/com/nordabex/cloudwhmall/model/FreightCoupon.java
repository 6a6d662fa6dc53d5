/*
 * Plain data holder for a coupon record, with a getter and setter for each of its eight fields.
 * The three-argument constructor fills only id, title and stepMoney; the other fields stay 0 or
 * null.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 领取运费优惠券model
 */

public class FreightCoupon {

    private long id;
    private String title;
    private String icon;
    /**
     * stepMoney is a boxed Double, so it is null until set, and unboxing it while unset would
     * throw a NullPointerException.
     */
    private Double stepMoney;
    private long createTime;
    private int totalNumber;
    private int stepNumber;
    /**
     * isDel has package access, unlike the private fields, so code in the same package can read it
     * directly.
     */
    int isDel;

    public FreightCoupon() {
    }


    public FreightCoupon(long id, String title, Double stepMoney) {
        this.id = id;
        this.title = title;
        this.stepMoney = stepMoney;
    }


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

    public Double getStepMoney() {
        return stepMoney;
    }

    public void setStepMoney(Double stepMoney) {
        this.stepMoney = stepMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }


}
