/*
 * Count-down timer that shows the remaining whole seconds on a TextView. It blocks taps on the
 * view while counting and makes it tappable again with a retry label when done.
 */
package com.nordabex.cloudwhmall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.nordabex.cloudwhmall.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context context;
    /**
     * @param mTextView           传入的控件
     * @param millisInFuture      总的时间
     * @param countDownInterval   间隔时间
     */
    public CountDownTimerUtils(Context context, TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
        this.context = context;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the fraction, so 59,500 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒");  //设置倒计时时间
        mTextView.setTextColor(context.getResources().getColor(R.color.theme));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(context.getResources().getColor(R.color.theme));
    }
}
