/*
 * Pairs a numeric error code with its message text. Both default to 0 and null when they are not
 * set.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 错误信息model
 */

public class ErrorInfo {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
