/*
 * Holds only the image URL string of one home-page banner.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 首页轮播图model
 */

public class IndexBanner {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
