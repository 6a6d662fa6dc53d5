/*
 * Connects a WithdrawalRecordsActivity to its layout: the constructors find the top bar, tab
 * filter, records list and swipe-refresh layout by id and store them in the activity's fields, and
 * unbind sets those fields back to null so the views are no longer held.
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

public class WithdrawalRecordsActivity_ViewBinding implements Unbinder {
    private WithdrawalRecordsActivity target;

    @UiThread
    public WithdrawalRecordsActivity_ViewBinding(WithdrawalRecordsActivity target) {
        // Searches the whole window's decor view, so the activity's content must already be set
        // for the views to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalRecordsActivity_ViewBinding(WithdrawalRecordsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", CustomTabTitle.class);
        target.rec_records = Utils.findRequiredViewAsType(source, R.id.rec_records, "field 'rec_records'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawalRecordsActivity target = this.target;
        // A second unbind throws, since the target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.tabFilter = null;
        target.rec_records = null;
        target.mSwipeRefreshLayout = null;
    }
}
