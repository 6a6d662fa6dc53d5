/*
 * Fills the view fields of a ZoneGoodsActivity: the top bar, tab filter, goods grid and
 * swipe-refresh layout are found by id under a root view and cast to their types, and unbind nulls
 * them again; an instance can unbind only once.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.view.CustomTabTitle;

public class ZoneGoodsActivity_ViewBinding implements Unbinder {
    private ZoneGoodsActivity target;

    @UiThread
    public ZoneGoodsActivity_ViewBinding(ZoneGoodsActivity target) {
        // Uses the decor view as the root, which covers everything set as the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZoneGoodsActivity_ViewBinding(ZoneGoodsActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type raises an exception whose message names the
        // field.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", CustomTabTitle.class);
        target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZoneGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.mTopbar = null;
        target.tabFilter = null;
        target.rec_goods = null;
        target.mSwipeRefreshLayout = null;
    }
}
