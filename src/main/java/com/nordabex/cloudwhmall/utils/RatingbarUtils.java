/*
 * Installs a touch listener on a rating bar that decides for each gesture whether it is vertical,
 * and swallows the gesture's later events once it is.
 */
package com.nordabex.cloudwhmall.utils;

import android.view.MotionEvent;
import android.view.View;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingbarUtils {

    /**
     * 列表里的评分条不响应上下滑动：竖向滑动交给列表滚动，点击和横向拖动照常评分
     */
    public static void RatingbarBanScroll(MaterialRatingBar ratingBar) {
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            // Set once a move is more vertical than horizontal, and stays set until the next
            // ACTION_DOWN.
            private boolean scrolling;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        scrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Compares total travel from the down point: dx 5, dy 12 counts as
                        // vertical; dx 12, dy 5 does not.
                        if (!scrolling && Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
                            scrolling = true;
                        }
                        // Returning true consumes the event, so the bar's own handling does not
                        // run and no rating changes; false lets it run.
                        return scrolling;
                    case MotionEvent.ACTION_UP:
                        return scrolling;
                }
                // DOWN and any unhandled action reach here, so the bar always sees the start of a
                // gesture.
                return false;
            }
        });
    }
}
