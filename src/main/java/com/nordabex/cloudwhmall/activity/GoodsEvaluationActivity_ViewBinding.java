/*
 * Fills the five view fields of GoodsEvaluationActivity from a view tree and clears them again.
 * The one-argument constructor searches the window's decor view, the two-argument constructor does
 * the lookups, and unbind nulls the fields and can succeed only once.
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

public class GoodsEvaluationActivity_ViewBinding implements Unbinder {
  private GoodsEvaluationActivity target;

  @UiThread
  public GoodsEvaluationActivity_ViewBinding(GoodsEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsEvaluationActivity_ViewBinding(GoodsEvaluationActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type under source, and the quoted field name
    // labels the error if the view is absent.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_evaluation = Utils.findRequiredViewAsType(source, R.id.rec_evaluation, "field 'rec_evaluation'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_positive_rating = Utils.findRequiredViewAsType(source, R.id.tv_positive_rating, "field 'tv_positive_rating'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsEvaluationActivity target = this.target;
    // The first unbind clears target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_evaluation = null;
    target.mSwipeRefreshLayout = null;
    target.tv_positive_rating = null;
    target.tv_num = null;
  }
}
