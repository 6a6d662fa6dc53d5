/*
 * Connects MakeMoneyRecordsActivity's three @BindView fields to views found by id under the given
 * root, which is the window's decor view by default. A missing view or one of the wrong type makes
 * the constructor throw.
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

public class MakeMoneyRecordsActivity_ViewBinding implements Unbinder {
  private MakeMoneyRecordsActivity target;

  @UiThread
  public MakeMoneyRecordsActivity_ViewBinding(MakeMoneyRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeMoneyRecordsActivity_ViewBinding(MakeMoneyRecordsActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_records = Utils.findRequiredViewAsType(source, R.id.rec_records, "field 'rec_records'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyRecordsActivity target = this.target;
    // unbind works once: it nulls the activity's view fields, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_records = null;
    target.mSwipeRefreshLayout = null;
  }
}
