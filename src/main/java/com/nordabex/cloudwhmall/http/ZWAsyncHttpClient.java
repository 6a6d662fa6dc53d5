/*
 * Sends requests through one shared AsyncHttpClient with a persistent cookie store, wrapping each
 * caller's HttpCallback in a new ZwAsyncHttpResponseHandler. Every verb first calls getInstance,
 * which resets the shared client's headers and adds the stored bearer token for URLs containing
 * /p/, then sends to BASE_URL plus the given URL. GET sends params as RequestParams, while PUT,
 * DELETE and POST serialise them to a UTF-8 JSON body.
 */
package com.nordabex.cloudwhmall.http;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class ZWAsyncHttpClient {
    private static final String BASE_URL = "";
    /**
     * Created on the first getInstance call and reused by every later request.
     */
    private static AsyncHttpClient m_client = null;

    /**
     * The caller's context tags the request, while the client, its cookie store and the token
     * lookup use the application context.
     */
    public static void get(Context context, String url, Map<String, ?> params, HttpCallback callback) {

        // A null map gives no parameters, and each entry becomes one request parameter.
        RequestParams requestParams = setParams((Map<String, Object>) params);
        ZwAsyncHttpResponseHandler responseHandler = new ZwAsyncHttpResponseHandler(callback);

        getInstance(App.getInstance().getApplicationContext(), url).get(context, getAbsoluteUrl(url), requestParams, responseHandler);
    }

    public static void put(Context context, String url, Map<String, ?> params, HttpCallback callback) {
        ZwAsyncHttpResponseHandler responseHandler = new ZwAsyncHttpResponseHandler(callback);
        // Params go out as a JSON object body rather than as form fields.
        String json = FastjsonHelper.serialize(params);
        getInstance(App.getInstance().getApplicationContext(), url).put(context, getAbsoluteUrl(url), getEntity(url, json), "application/json", responseHandler);

    }

    public static void delete(Context context, String url, Map<String, ?> params, HttpCallback callback) {
        ZwAsyncHttpResponseHandler responseHandler = new ZwAsyncHttpResponseHandler(callback);
        String json = FastjsonHelper.serialize(params);
        getInstance(App.getInstance().getApplicationContext(), url).delete(context, getAbsoluteUrl(url), getEntity(url, json), "application/json", responseHandler);
    }


    /**
     * Works like the map form, but the list is sent as a JSON array body.
     */
    public static void delete(Context context, String url, List<String> params, HttpCallback callback) {
        ZwAsyncHttpResponseHandler responseHandler = new ZwAsyncHttpResponseHandler(callback);
        String json = FastjsonHelper.serialize(params);
        getInstance(App.getInstance().getApplicationContext(), url).delete(context, getAbsoluteUrl(url), getEntity(url, json), "application/json", responseHandler);
    }

    public static void post(Context context, String url, Map<String, ?> params, HttpCallback callback) {

        ZwAsyncHttpResponseHandler responseHandler = new ZwAsyncHttpResponseHandler(callback);

        String json = FastjsonHelper.serialize(params);

        getInstance(App.getInstance().getApplicationContext(), url).post(context, getAbsoluteUrl(url), getEntity(url, json), "application/json", responseHandler);

    }


    private static RequestParams setParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> stringEntry : params.entrySet()) {
            requestParams.put(stringEntry.getKey(), stringEntry.getValue());
        }
        requestParams.setContentEncoding("UTF-8");
        return requestParams;
    }


    /**
     * Called before every request, so the token is read fresh each time and a token saved by a
     * refresh is used by the next request. For example, /p/order with token abc gets
     * Authorization: Bearer abc, and /login gets no header.
     */
    public static AsyncHttpClient getInstance(Context context, String url) {
        if (m_client == null) {
            m_client = new AsyncHttpClient();
            PersistentCookieStore cookieStore = new PersistentCookieStore(context);
            m_client.setCookieStore(cookieStore);
        }
        String token = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.ACCESS_TOKEN);
        // Clearing first drops the previous request's header, because all requests share one
        // client and its headers.
        m_client.removeAllHeaders();
        // Only requests under "/p/" carry the bearer token
        if (url.indexOf("/p/") != -1 && !StringUtils.isEmpty(token)) {
            m_client.addHeader("Authorization", "Bearer " + token);
            LogUtils.d("网络请求--token---");
        }
        return m_client;
    }

    private static ByteArrayEntity getEntity(String url, String json) {
        ByteArrayEntity entity = null;
        try {
            LogUtils.d("网络请求--" + url + "\n" + json + "");
            // Every Java platform must support UTF-8, so this catch isn't expected to run; if it
            // did, the entity would be null.
            entity = new ByteArrayEntity(json.getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // relativeUrl is appended as it is, with no slash added between the two parts.
        return BASE_URL + relativeUrl;
    }

}
