/*
 * Starts a payment from an Activity: Pay posts the caller's parameters to the WeChat or Alipay
 * endpoint chosen by payType, and on a reply hands the response text to exePay. exePay reads the
 * reply according to the same payType, and then calls startWXPay or startAliPay, which go through
 * the matching JPay instance. The calls run in order: Pay, then the HTTP callback, then exePay,
 * then the JPay listener. Only a successful payment sets RESULT_OK and finishes the Activity.
 * Errors and cancellations only show a toast.
 */
package com.nordabex.cloudwhmall.jpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jpay.wxpay.JPay;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;

import java.util.Map;

import org.json.JSONObject;

public class PayUtils {
    /**
     * params must hold a "payType" key, and its value picks the URL. The whole map is passed to
     * ZWAsyncHttpClient.post along with that URL.
     */
    public static void Pay(final Activity context, Map<String, String> params) {
        final String payType = params.get("payType");
        String url = "";
        // "1" selects the WeChat endpoint and "2" the Alipay one; any other value keeps url empty.
        if (payType.equals("1")) {
            url = comm.API_WXPAY_URL;
        } else if (payType.equals("2")) {
            url = comm.API_ALIPAY_URL;
        }
        // The payType check runs only after the request answers, so an empty type still costs a
        // request.
        ZWAsyncHttpClient.post(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String response) {
                if (StringUtils.isEmpty(payType)) {
                    ToastUtils.showShort("请选择支付方式");
                    return;
                }
                exePay(context, response, payType);
            }

            @Override
            public void OnFailure(int statusCode, String response) {
                // An empty or unknown type leaves the URL empty, so that request fails here.
                ToastUtils.showShort(StringUtils.isEmpty(payType) ? "请选择支付方式" : response);
            }
        });
    }

    /**
     * Reads the server reply by type. For "1" the reply is a JSON object; for "2" it is passed on
     * unchanged. Any JSON error, such as a missing field, is caught below and shown as a toast
     * starting with "异常：".
     */
    private static void exePay(Activity activity, String result, String payType) {
        try {
            if (null != result) {
                System.out.println("TestPayPrepay result>" + result);
                if (payType.equals("1")) {
                    JSONObject weixinResult = new JSONObject(result);
                    // A "code" key marks an error reply, and its "message" is shown, for example
                    // "返回错误:x". Without that key, all six signing fields must be present, or
                    // getString throws into the catch.
                    if (!weixinResult.has("code")) {
                        String paySign = weixinResult.getString("sign");
                        String timestamp = weixinResult.getString("timestamp");
                        String noncestr = weixinResult.getString("noncestr");
                        String partnerid = weixinResult.getString("partnerid");
                        String prepayid = weixinResult.getString("prepayid");
                        String appid =  weixinResult.getString("appid");
                        Toast.makeText(activity, "正在调起支付", Toast.LENGTH_SHORT).show();
                        startWXPay(activity, appid, partnerid, prepayid, noncestr, timestamp, paySign);
                    } else {
                        String error = weixinResult.getString("message");
                        Log.d("PAY_GET", "返回错误" + error);

                        Toast.makeText(activity, "返回错误:" + error, Toast.LENGTH_SHORT).show();
                    }
                } else if (payType.equals("2")) {
                    Toast.makeText(activity, "正在调起支付", Toast.LENGTH_SHORT).show();
                    // The raw response string is used as the Alipay order info without any
                    // parsing.
                    startAliPay(activity, result);
                }
            } else {
                System.out.println("get  prepayid exception, is null");
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only onPaySuccess closes the Activity. Error and cancel just show a toast and leave the
     * Activity open.
     */
    private static void startWXPay(final Activity context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        JPay.getIntance(context).toWxPay(appId, partnerId, prepayId, nonceStr, timeStamp, sign, new JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the caller the payment went through before this screen closes.
                context.setResult(Activity.RESULT_OK);
                context.finish();
            }

            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(context, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(context, "取消了支付", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works like startWXPay through the Alipay JPay instance and handles the same three outcomes.
     */
    private static void startAliPay(final Activity context, String orderInfo) {
        com.jpay.alipay.JPay.getIntance(context).toAliPay(orderInfo, new com.jpay.alipay.JPay.AliPayListener() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                context.setResult(Activity.RESULT_OK);
                context.finish();
            }

            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(context, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(context, "取消了支付", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
