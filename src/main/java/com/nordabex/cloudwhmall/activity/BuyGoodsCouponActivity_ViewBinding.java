/*
 * Looks up the four views of a BuyGoodsCouponActivity in a root view and stores them in its
 * fields. unbind clears those fields again and throws if called twice.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class BuyGoodsCouponActivity_ViewBinding implements Unbinder {
  private BuyGoodsCouponActivity target;

  @UiThread
  public BuyGoodsCouponActivity_ViewBinding(BuyGoodsCouponActivity target) {
    // With no root given, the decor view is used, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyGoodsCouponActivity_ViewBinding(BuyGoodsCouponActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    // The pay container is looked up as a plain View with no cast, since the activity only passes
    // it to initPayView.
    target.view_pay = Utils.findRequiredView(source, R.id.view_pay, "field 'view_pay'");
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_user_count = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tv_user_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyGoodsCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a second unbind detect itself.
    this.target = null;

    target.mTopbar = null;
    target.view_pay = null;
    target.tv_amount = null;
    target.tv_user_count = null;
  }
}
