/*
 * Holds a login result: a string user id plus an access token and a refresh token.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 登录model
 */

public class LoginModel {

    private String userId;
    /**
     * The snake_case field names carry into the accessor names, such as getAccess_token and
     * setRefresh_token.
     */
    private String access_token;
    private String refresh_token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
