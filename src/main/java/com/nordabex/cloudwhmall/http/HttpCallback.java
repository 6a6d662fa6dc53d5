/*
 * Reports a request's status code with its body on success or error text on failure.
 */
package com.nordabex.cloudwhmall.http;

public interface HttpCallback {
    void OnSuccess(int code, String content);
    void OnFailure(int code, String error);
}
