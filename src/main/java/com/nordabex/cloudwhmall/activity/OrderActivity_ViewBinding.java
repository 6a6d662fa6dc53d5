/*
 * Looks up OrderActivity's four bound views by id, assigns them to its fields, and sets them back
 * to null on unbind.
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

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // With no root given, views are searched for in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the string names
    // the field in the error message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_order = Utils.findRequiredViewAsType(source, R.id.rec_order, "field 'rec_order'", RecyclerView.class);
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", CustomTabTitle.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind throws, because the target is cleared on the next line and checked here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_order = null;
    target.tabFilter = null;
    target.mSwipeRefreshLayout = null;
  }
}
