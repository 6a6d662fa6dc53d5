/*
 * Fills AddGoodsEvaluationActivity's top bar, evaluation list and submit button fields from the
 * view tree, and sets them back to null on unbind. The one-argument form searches the activity
 * window's decor view.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class AddGoodsEvaluationActivity_ViewBinding implements Unbinder {
  private AddGoodsEvaluationActivity target;

  @UiThread
  public AddGoodsEvaluationActivity_ViewBinding(AddGoodsEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGoodsEvaluationActivity_ViewBinding(AddGoodsEvaluationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout that lacks
    // one of these three views fails at bind time rather than on first use.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_evaluation = Utils.findRequiredViewAsType(source, R.id.rec_evaluation, "field 'rec_evaluation'", RecyclerView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGoodsEvaluationActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_evaluation = null;
    target.btn_submit = null;
  }
}
