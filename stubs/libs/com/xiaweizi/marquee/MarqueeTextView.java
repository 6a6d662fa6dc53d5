// Stand-in for MarqueeTextView (com.xiaweizi.marquee), written from MainFragment: a one-line
// TextView whose text scrolls in from the right and out to the left, one pass per
// setRndDuration milliseconds, repeated until the view is detached.
package com.xiaweizi.marquee;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    private int mDuration = 10000;
    private ValueAnimator mAnimator;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(null);
    }

    public void setRndDuration(int duration) {
        mDuration = duration;
    }

    public void startScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(-getWidth(), (int) getPaint().measureText(getText().toString()));
        mAnimator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
