// Stand-in for JPay's Alipay wrapper (com.jpay.alipay.JPay), written from PayUtils: a billing
// stand-in that never pays; every request is answered on the main thread with onPayCancel().
package com.jpay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class JPay {
    public static JPay getIntance(Activity activity) {
        return new JPay();
    }

    public void toAliPay(String orderInfo, AliPayListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onPayCancel);
    }

    public interface AliPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }
}
