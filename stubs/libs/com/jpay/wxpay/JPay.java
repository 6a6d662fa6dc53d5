// Stand-in for JPay's WeChat pay wrapper (com.jpay.wxpay.JPay), written from PayUtils: a billing
// stand-in that never pays; every request is answered on the main thread with onPayCancel().
package com.jpay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class JPay {
    public static JPay getIntance(Activity activity) {
        return new JPay();
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, WxPayListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onPayCancel);
    }

    public interface WxPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }
}
