/*
 * One product review: the reviewer's picture and nickname, the score, text and time, and the
 * product and order item it belongs to. The prodId and orderItemId pair matches the per-item
 * fields the evaluation screen submits, and GoodsInfo carries a list of these reviews.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 商品评价model
 */

public class GoodsCommDto {

    private String pic;
    private String nickName;
    /**
     * Held as a float, so values such as 4.5 fit.
     */
    private float score;
    private String content;
    private String recTime;
    private long prodId;
    private long orderItemId;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecTime() {
        return recTime;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }
}
