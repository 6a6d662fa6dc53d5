/*
 * Links the three view fields of MyGoodsCouponsActivity to the views with matching ids, searching
 * the activity's decor view unless another root is passed. unbind nulls the target and every
 * field, and a second unbind throws IllegalStateException. Since this screen has no balance view,
 * only the top bar, the list and the refresh layout are bound.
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

public class MyGoodsCouponsActivity_ViewBinding implements Unbinder {
  private MyGoodsCouponsActivity target;

  @UiThread
  public MyGoodsCouponsActivity_ViewBinding(MyGoodsCouponsActivity target) {
    // The content view must already be set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGoodsCouponsActivity_ViewBinding(MyGoodsCouponsActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_coupon = Utils.findRequiredViewAsType(source, R.id.rec_coupon, "field 'rec_coupon'", RecyclerView.class);
    // The field mSwipeRefreshLayout is found through the layout id swipeLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGoodsCouponsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind throw.
    this.target = null;

    target.mTopbar = null;
    target.rec_coupon = null;
    target.mSwipeRefreshLayout = null;
  }
}
