/*
 * Holds only a numeric poster id, which is 0 until set.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 分享海报model
 */

public class SharePoster {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
