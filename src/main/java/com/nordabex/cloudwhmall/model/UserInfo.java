/*
 * Profile and account data for one user: id, nickname, avatar, phone, balance, two int flags, real
 * name and three payout account strings. It implements Serializable, and because it declares no
 * serialVersionUID, the id is computed from the class structure. Adding or removing a field
 * therefore stops older serialized copies from being read back.
 */
package com.nordabex.cloudwhmall.model;

import java.io.Serializable;

/**
 * 用户信息model
 */

public class UserInfo implements Serializable {

    /**
     * A String, unlike the long ids used by GoodsSku or NoticeItem.
     */
    private String id;
    private String nickname;
    private String avatar;
    private String phone;
    /**
     * Boxed Double that may be null until set.
     */
    private Double balance;
    /**
     * Int flags rather than booleans; both read 0 until set, and this class checks no particular
     * values.
     */
    private int isStep;
    private int isHavePayPwd;
    private String realName;
    /**
     * The three account strings are independent, and any may be null; nothing here checks their
     * format.
     */
    private String alipayCard;
    private String wechatCard;
    private String bankCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public int getIsStep() {
        return isStep;
    }

    public void setIsStep(int isStep) {
        this.isStep = isStep;
    }

    public int getIsHavePayPwd() {
        return isHavePayPwd;
    }

    public void setIsHavePayPwd(int isHavePayPwd) {
        this.isHavePayPwd = isHavePayPwd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAlipayCard() {
        return alipayCard;
    }

    public void setAlipayCard(String alipayCard) {
        this.alipayCard = alipayCard;
    }

    public String getWechatCard() {
        return wechatCard;
    }

    public void setWechatCard(String wechatCard) {
        this.wechatCard = wechatCard;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
