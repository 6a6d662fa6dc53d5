// Stand-in for BaseRecyclerViewAdapterHelper 2.x listener.OnItemChildClickListener, written from
// its callers: a RecyclerView item-touch listener that reports a tap on a child view registered
// with BaseViewHolder.addOnClickListener, with the row's adapter position.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches every touch through a GestureDetector but never claims one, since onInterceptTouchEvent
 * always returns false. On a single tap it finds the row under the point and checks that row's
 * registered child ids in their order. It reports the first child that is shown, enabled and whose
 * bounds, mapped into RecyclerView coordinates, contain the tap.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mDetector;
    private RecyclerView mRecyclerView;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        if (mDetector == null) {
            mDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return onTap(ev.getX(), ev.getY());
                }
            });
        }
        mDetector.onTouchEvent(e);
        return false;
    }

    private boolean onTap(float x, float y) {
        View row = mRecyclerView.findChildViewUnder(x, y);
        if (row == null || !(mRecyclerView.getChildViewHolder(row) instanceof BaseViewHolder)) {
            return false;
        }
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.getChildViewHolder(row);
        for (int id : holder.getChildClickViewIds()) {
            View child = row.findViewById(id);
            if (child == null || !child.isShown() || !child.isEnabled()) {
                continue;
            }
            Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
            mRecyclerView.offsetDescendantRectToMyCoords(child, rect);
            if (rect.contains((int) x, (int) y)) {
                onSimpleItemChildClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, holder.getAdapterPosition());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
