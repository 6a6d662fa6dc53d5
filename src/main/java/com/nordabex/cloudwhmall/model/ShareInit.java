/*
 * Plain data holder for the share page's first values, with a getter and setter for each of its
 * seven fields.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 分享页初始数据
 */

public class ShareInit {

    private int id;
    private String recommendCode;
    private int countValidUser;
    /**
     * totalOnTheWay and recommendReward are boxed Doubles and stay null until set. The int
     * counters default to 0 instead.
     */
    private Double totalOnTheWay;
    private String recommendLink;
    private Double recommendReward;
    private int totalInvite;

    public int getCountValidUser() {
        return countValidUser;
    }

    public void setCountValidUser(int countValidUser) {
        this.countValidUser = countValidUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getRecommendLink() {
        return recommendLink;
    }

    public void setRecommendLink(String recommendLink) {
        this.recommendLink = recommendLink;
    }

    public Double getRecommendReward() {
        return recommendReward;
    }

    public void setRecommendReward(Double recommendReward) {
        this.recommendReward = recommendReward;
    }

    public int getTotalInvite() {
        return totalInvite;
    }

    public void setTotalInvite(int totalInvite) {
        this.totalInvite = totalInvite;
    }

    public Double getTotalOnTheWay() {
        return totalOnTheWay;
    }

    public void setTotalOnTheWay(Double totalOnTheWay) {
        this.totalOnTheWay = totalOnTheWay;
    }
}
