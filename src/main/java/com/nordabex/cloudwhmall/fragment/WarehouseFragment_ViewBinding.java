/*
 * Finds each of the fragment's five bound views in the inflated layout by id and stores it in the
 * matching field, then clears those fields again on unbind.
 */
package com.nordabex.cloudwhmall.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class WarehouseFragment_ViewBinding implements Unbinder {
  private WarehouseFragment target;

  @UiThread
  public WarehouseFragment_ViewBinding(WarehouseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name appears in that error.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseFragment target = this.target;
    // A second unbind throws; otherwise the target is dropped first and each field is then nulled,
    // so the fragment holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rec_goods = null;
    target.btn_submit = null;
    target.mSwipeRefreshLayout = null;
    target.cb_select_all = null;
  }
}
