/*
 * Connects RewardOnTheWayActivity's top bar, list and swipe layout to their layout ids, and clears
 * them again. A view that is missing or of the wrong type makes the lookup throw, with the quoted
 * field name in the error. unbind() nulls the three fields and drops target, so calling it a
 * second time throws IllegalStateException.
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

public class RewardOnTheWayActivity_ViewBinding implements Unbinder {
  private RewardOnTheWayActivity target;

  @UiThread
  public RewardOnTheWayActivity_ViewBinding(RewardOnTheWayActivity target) {
    // Searches from the window decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardOnTheWayActivity_ViewBinding(RewardOnTheWayActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_records = Utils.findRequiredViewAsType(source, R.id.rec_records, "field 'rec_records'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardOnTheWayActivity target = this.target;
    // Blocks a second unbind; target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_records = null;
    target.mSwipeRefreshLayout = null;
  }
}
