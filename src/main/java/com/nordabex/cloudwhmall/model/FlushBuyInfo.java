/*
 * Describes one flash-buy event: the product image, name, price and sign-up price, how many take
 * part, the expiry, the details, the users who signed up, and flags for sign-up, status and
 * reward. The nested TakePartInfo entries hold the sign-up users, and FlashBuyMemberAdapter shows
 * them as avatars.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 闪购会model
 */

public class FlushBuyInfo {

    private long id;
    private String productMain;
    private String productName;
    /**
     * productPrice and signUpPrice are boxed, so either is null when absent.
     */
    private Double productPrice;
    private Double signUpPrice;
    /**
     * A count held as an int, separate from takePartNum, which is held as text.
     */
    private int participateNumber;
    /**
     * The expiry is kept as received text and is not parsed here.
     */
    private String expirationDate;
    private String takePartNum;
    private String productDetail;
    /**
     * Each entry carries only an avatar, which the adapter reads through getAvatar.
     */
    private List<TakePartInfo> fastBuyTakePartInfoList;
    /**
     * signUp and reward are boxed Booleans, so they may be null when absent, and unboxing one in
     * an if test then throws. Boolean.TRUE.equals avoids that.
     */
    private Boolean signUp;
    /**
     * A plain status code whose meaning is not defined in this class.
     */
    private int status;
    private Boolean reward;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductMain() {
        return productMain;
    }

    public void setProductMain(String productMain) {
        this.productMain = productMain;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public Double getSignUpPrice() {
        return signUpPrice;
    }

    public void setSignUpPrice(Double signUpPrice) {
        this.signUpPrice = signUpPrice;
    }

    public int getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(int participateNumber) {
        this.participateNumber = participateNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getTakePartNum() {
        return takePartNum;
    }

    public void setTakePartNum(String takePartNum) {
        this.takePartNum = takePartNum;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public List<TakePartInfo> getFastBuyTakePartInfoList() {
        return fastBuyTakePartInfoList;
    }

    public void setFastBuyTakePartInfoList(List<TakePartInfo> fastBuyTakePartInfoList) {
        this.fastBuyTakePartInfoList = fastBuyTakePartInfoList;
    }

    public Boolean getSignUp() {
        return signUp;
    }

    public void setSignUp(Boolean signUp) {
        this.signUp = signUp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getReward() {
        return reward;
    }

    public void setReward(Boolean reward) {
        this.reward = reward;
    }

    /**
     * 报名用户
     */
    public static class TakePartInfo {

        /**
         * Passed unchanged to the image loader for the member row.
         */
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
