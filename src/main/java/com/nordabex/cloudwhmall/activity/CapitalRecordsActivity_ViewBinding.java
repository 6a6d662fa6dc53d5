/*
 * Binds CapitalRecordsActivity's top bar, records list and swipe-refresh layout by view id, and
 * clears those fields again on unbind. The one-argument constructor searches the activity's
 * window. The two-argument one searches any given root. Construct it on the UI thread after the
 * layout is set, and call unbind at most once.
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

public class CapitalRecordsActivity_ViewBinding implements Unbinder {
  private CapitalRecordsActivity target;

  @UiThread
  public CapitalRecordsActivity_ViewBinding(CapitalRecordsActivity target) {
    // Delegates with the window's decor view as root, so every id is looked up across the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapitalRecordsActivity_ViewBinding(CapitalRecordsActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_records = Utils.findRequiredViewAsType(source, R.id.rec_records, "field 'rec_records'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapitalRecordsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_records = null;
    target.mSwipeRefreshLayout = null;
  }
}
