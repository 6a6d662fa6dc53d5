/*
 * One share reward entry that pairs a username with a reward amount.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 分享奖励model
 */

public class ShareReward {

    private String username;
    /**
     * Boxed, so it may be null when never set.
     */
    private Double rewardMoney;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(Double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
