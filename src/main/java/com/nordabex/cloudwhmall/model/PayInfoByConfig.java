/*
 * One payment configuration entry: id, pay amount, icon and a sign-up count, stored without any
 * checks.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 支付配置model
 */

public class PayInfoByConfig {

    private long id;
    /**
     * Boxed Double, so it can be null, while signUpNumber is a primitive that reads 0 until set.
     */
    private Double payMoney;
    private String icon;
    private int signUpNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSignUpNumber() {
        return signUpNumber;
    }

    public void setSignUpNumber(int signUpNumber) {
        this.signUpNumber = signUpNumber;
    }
}
