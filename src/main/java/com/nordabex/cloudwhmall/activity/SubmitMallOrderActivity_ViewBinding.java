/*
 * Connects the eleven views of the order confirmation layout to SubmitMallOrderActivity's fields
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, and the two-argument form searches any given root. Each lookup throws, naming the
 * field, if its id is missing or the view is not of the stated type, so a layout change must keep
 * every id and type.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class SubmitMallOrderActivity_ViewBinding implements Unbinder {
  private SubmitMallOrderActivity target;

  @UiThread
  public SubmitMallOrderActivity_ViewBinding(SubmitMallOrderActivity target) {
    // Needs setContentView to have run first, which onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitMallOrderActivity_ViewBinding(SubmitMallOrderActivity target, View source) {
    // The target is kept so unbind can clear the same activity's fields later.
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.ll_select_addr = Utils.findRequiredViewAsType(source, R.id.ll_select_addr, "field 'll_select_addr'", LinearLayout.class);
    target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_no_addr_info = Utils.findRequiredViewAsType(source, R.id.tv_no_addr_info, "field 'tv_no_addr_info'", TextView.class);
    target.tv_addr_receiver = Utils.findRequiredViewAsType(source, R.id.tv_addr_receiver, "field 'tv_addr_receiver'", TextView.class);
    target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tv_addr_detail'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitMallOrderActivity target = this.target;
    // Clearing the target first makes a second unbind throw, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.ll_select_addr = null;
    target.rec_goods = null;
    target.tv_freight = null;
    target.et_remark = null;
    target.tv_no_addr_info = null;
    target.tv_addr_receiver = null;
    target.tv_addr_detail = null;
    target.tv_total_price = null;
    target.tv_total_num = null;
    target.btn_submit = null;
  }
}
