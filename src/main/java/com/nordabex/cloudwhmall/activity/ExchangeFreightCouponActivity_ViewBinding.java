/*
 * Finds ExchangeFreightCouponActivity's top bar, coupon list, refresh layout and step-count text
 * by id and writes them into its fields, then nulls them on unbind. Bind only after the layout is
 * set; unbinding twice throws.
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

public class ExchangeFreightCouponActivity_ViewBinding implements Unbinder {
  private ExchangeFreightCouponActivity target;

  @UiThread
  public ExchangeFreightCouponActivity_ViewBinding(ExchangeFreightCouponActivity target) {
    // Uses the window's decor view, so the lookups span the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeFreightCouponActivity_ViewBinding(ExchangeFreightCouponActivity target,
      View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_coupon = Utils.findRequiredViewAsType(source, R.id.rec_coupon, "field 'rec_coupon'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_step_num = Utils.findRequiredViewAsType(source, R.id.tv_step_num, "field 'tv_step_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeFreightCouponActivity target = this.target;
    // target is nulled before the fields, so this check catches any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_coupon = null;
    target.mSwipeRefreshLayout = null;
    target.tv_step_num = null;
  }
}
