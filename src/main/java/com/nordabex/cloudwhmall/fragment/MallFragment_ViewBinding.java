/*
 * Finds the four views of a MallFragment's layout by id and stores them in its fields, then clears
 * them on unbind. Each lookup fails with an exception naming the field if the id is absent or the
 * view has another type. The fragment's init uses all four fields right after binding.
 */
package com.nordabex.cloudwhmall.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_cate = Utils.findRequiredViewAsType(source, R.id.rec_cate, "field 'rec_cate'", RecyclerView.class);
    target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    // A second unbind throws here, and the fields cleared below are exactly those set in the
    // constructor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_cate = null;
    target.rec_goods = null;
    target.mSwipeRefreshLayout = null;
  }
}
