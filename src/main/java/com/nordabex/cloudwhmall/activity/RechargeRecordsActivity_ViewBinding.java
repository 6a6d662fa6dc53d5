/*
 * Binds RechargeRecordsActivity's top bar, list and swipe layout by id from a root view and nulls
 * them in unbind. The activity must not use these fields after unbind.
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

public class RechargeRecordsActivity_ViewBinding implements Unbinder {
  private RechargeRecordsActivity target;

  @UiThread
  public RechargeRecordsActivity_ViewBinding(RechargeRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordsActivity_ViewBinding(RechargeRecordsActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_records = Utils.findRequiredViewAsType(source, R.id.rec_records, "field 'rec_records'", RecyclerView.class);
    // The field name differs from the id: the swipeLayout id is stored in mSwipeRefreshLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Clearing target first makes a second call fail at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_records = null;
    target.mSwipeRefreshLayout = null;
  }
}
