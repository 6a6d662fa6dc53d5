/*
 * Links the four view fields of MyFreightCouponActivity, including the balance TextView and the
 * refresh layout, to the views with matching ids, and clears them again. The one-argument
 * constructor searches the activity's decor view, so the content view must be set first. unbind
 * nulls the target and every field. A second call throws IllegalStateException.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class MyFreightCouponActivity_ViewBinding implements Unbinder {
  private MyFreightCouponActivity target;

  @UiThread
  public MyFreightCouponActivity_ViewBinding(MyFreightCouponActivity target) {
    // The window's decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFreightCouponActivity_ViewBinding(MyFreightCouponActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_coupon = Utils.findRequiredViewAsType(source, R.id.rec_coupon, "field 'rec_coupon'", RecyclerView.class);
    // The layout id swipeLayout is bound to the field mSwipeRefreshLayout; the names differ, and
    // only the id is used for lookup.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFreightCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a repeat unbind fails the check above instead of nulling fields
    // twice.
    this.target = null;

    target.mTopbar = null;
    target.rec_coupon = null;
    target.mSwipeRefreshLayout = null;
    target.tv_total_price = null;
  }
}
