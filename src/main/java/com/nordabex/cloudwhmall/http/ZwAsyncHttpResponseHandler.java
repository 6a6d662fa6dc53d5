/*
 * Turns the async client's success and failure events into calls on one HttpCallback. Bodies are
 * decoded to text; an empty body becomes an empty string on success and RES_ERROR_UNKNOWN on
 * failure. A 401 body is parsed as ErrorInfo, and its code decides whether to show the
 * invalid-token dialog, start a token refresh, or pass the body on. refreshToken stores the new
 * tokens so that later requests made through ZWAsyncHttpClient send them.
 */
package com.nordabex.cloudwhmall.http;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.ErrorInfo;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ZwAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Each response calls it once, except that an exception thrown from inside it is caught and
     * followed by an OnFailure call with RES_ERROR_UNKNOWN.
     */
    private HttpCallback callback;

    public ZwAsyncHttpResponseHandler(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // An empty or missing body (as in a 204 reply) is passed as "", never null.
            String content = bytes == null ? "" : new String(bytes, "UTF-8");
            this.callback.OnSuccess(statusCode, (StringUtils.isEmpty(content) ? "" : content));
        } catch (Exception e) {
            // Reached when decoding fails or when the callback's own OnSuccess throws.
            this.callback.OnFailure(statusCode, comm.RES_ERROR_UNKNOWN);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
            // responseBody is decoded with the default charset. A null body throws here and ends
            // in the catch below with RES_ERROR_UNKNOWN.
            String content = new String(responseBody);
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // On 401 the body is read as ErrorInfo, and its code selects the case below;
                // anything thrown while parsing or reading it ends in the catch.
                ErrorInfo data = FastjsonHelper.deserialize(content, ErrorInfo.class);
                switch (data.getCode()) {
                    // An expired refresh token tells the caller, then shows the invalid-token
                    // dialog.
                    case comm.RES_STATUS_ERROR_REFRESH_TOKEN:
                        this.callback.OnFailure(statusCode, data.getMessage());
                        DialogHelper.showInvalidTokenDialog(data.getMessage());
                        break;
                    // An expired access token reports the failure and starts a refresh; the failed
                    // request is not retried.
                    case comm.RES_STATUS_ERROR_ACCESS_TOKEN:
                        this.callback.OnFailure(statusCode, data.getMessage());
                        refreshToken();
                        break;
                    default:
                        // Other 401 codes pass the raw body through, or RES_ERROR_UNKNOWN if it is
                        // empty.
                        this.callback.OnFailure(statusCode, (StringUtils.isEmpty(content) ? comm.RES_ERROR_UNKNOWN : content));
                        break;
                }
                // Returning here stops the generic failure call below from reporting the 401 a
                // second time.
                return;
            }
            // Every failure other than 401 passes the body text, or RES_ERROR_UNKNOWN when the
            // body is empty.
            this.callback.OnFailure(statusCode, (StringUtils.isEmpty(content) ? comm.RES_ERROR_UNKNOWN : content));
        } catch (Exception e) {
            this.callback.OnFailure(statusCode, comm.RES_ERROR_UNKNOWN);
        }


    }


    /**
     * Asks the token endpoint for new tokens using the stored refresh token and saves both on
     * success, so the next request picks them up in getInstance; a failed refresh is ignored.
     */
    private void refreshToken() {
        ToastUtils.cancel();
        Map<String, String> map = new HashMap<>();
        map.put("prodId", "18");
        // The grant type and refresh token travel in the query string, while the map goes as the
        // JSON body.
        String url = comm.API_GET_REFRESH_TOKEN + "?grant_type=refresh_token&refresh_token=" + SharedPreferenceUtils.getParam(App.getInstance().getApplicationContext(), SharedPreferenceUtils.REFRESH_TOKEN) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
        ZWAsyncHttpClient.post(App.getInstance().getApplicationContext(), url, map, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String content) {
                // The reply is read as a JSON object; a missing access_token or refresh_token key
                // yields null, which is passed to setParam as it is.
                JSONObject data = JSONObject.parseObject(content);
                String access_token = data.getString("access_token");
                String refresh_token = data.getString("refresh_token");
                SharedPreferenceUtils.setParam(App.getInstance().getApplicationContext(), SharedPreferenceUtils.ACCESS_TOKEN, access_token);
                SharedPreferenceUtils.setParam(App.getInstance().getApplicationContext(), SharedPreferenceUtils.REFRESH_TOKEN, refresh_token);
            }

            @Override
            public void OnFailure(int code, String error) {

            }
        });
    }

}
