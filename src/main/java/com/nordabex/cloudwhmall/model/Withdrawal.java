/*
 * One withdrawal record: an int pay status, create and confirm date strings, a firm code, the
 * amount and the poundage.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 提现记录model
 */

public class Withdrawal {

    /**
     * Plain int, 0 until set; this class defines no meaning for particular values.
     */
    private int payStatus;
    private String createDate;
    /**
     * Both dates stay strings; either may be null when never set.
     */
    private String confirmDate;
    private String firmCode;
    /**
     * Both amounts are boxed Doubles that may be null; no net figure such as money minus poundage
     * is stored.
     */
    private Double money;
    private Double poundage;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(String firmCode) {
        this.firmCode = firmCode;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getPoundage() {
        return poundage;
    }

    public void setPoundage(Double poundage) {
        this.poundage = poundage;
    }
}
