/*
 * Connects the topbar, share button and card list of a SharePostersActivity layout to the
 * activity's fields. unbind releases them again.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.view.jameson.library.SpeedRecyclerView;
import com.nordabex.cloudwhmall.R;

public class SharePostersActivity_ViewBinding implements Unbinder {
  private SharePostersActivity target;

  @UiThread
  public SharePostersActivity_ViewBinding(SharePostersActivity target) {
    // Searches the whole activity window through its decor view. This only works once the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePostersActivity_ViewBinding(SharePostersActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", QMUIRoundButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SpeedRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePostersActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call always throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.btn_share = null;
    target.mRecyclerView = null;
  }
}
