/*
 * One line of a funds history: a type code, the amount, when it was created, and a serial number.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 资金明细model
 */

public class CapitalRecord {

    private int type;
    /**
     * Boxed, so the amount is null when absent, and unboxing it then throws NullPointerException.
     */
    private Double amount;
    private String createTime;
    private String serialNumber;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
