/*
 * Binds FlashBuyActivity's top bar, tab filter, goods list and swipe layout by resource id, and
 * clears those fields on unbind.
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

public class FlashBuyActivity_ViewBinding implements Unbinder {
  private FlashBuyActivity target;

  @UiThread
  public FlashBuyActivity_ViewBinding(FlashBuyActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashBuyActivity_ViewBinding(FlashBuyActivity target, View source) {
    this.target = target;

    // The required lookup fails when the layout lacks the id. The quoted field name is used in the
    // error message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", CustomTabTitle.class);
    target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashBuyActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.tabFilter = null;
    target.rec_goods = null;
    target.mSwipeRefreshLayout = null;
  }
}
