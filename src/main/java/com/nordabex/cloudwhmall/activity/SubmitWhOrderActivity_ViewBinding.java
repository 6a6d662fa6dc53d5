/*
 * Binds each view field of SubmitWhOrderActivity by looking up its resource id under a root view,
 * and clears those fields again in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Utils.findRequiredViewAsType fails with the given field description if
 * a view is absent or has the wrong type.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

import org.angmarch.views.NiceSpinner;

public class SubmitWhOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private SubmitWhOrderActivity target;

  @UiThread
  public SubmitWhOrderActivity_ViewBinding(SubmitWhOrderActivity target) {
    // Uses the activity's decor view, so every id is looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitWhOrderActivity_ViewBinding(SubmitWhOrderActivity target, View source) {
    this.target = target;

    // Each field name string appears only in the error raised when that view cannot be bound.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.sp_coupon = Utils.findRequiredViewAsType(source, R.id.sp_coupon, "field 'sp_coupon'", NiceSpinner.class);
    target.ll_select_addr = Utils.findRequiredViewAsType(source, R.id.ll_select_addr, "field 'll_select_addr'", LinearLayout.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_no_addr_info = Utils.findRequiredViewAsType(source, R.id.tv_no_addr_info, "field 'tv_no_addr_info'", TextView.class);
    target.tv_addr_receiver = Utils.findRequiredViewAsType(source, R.id.tv_addr_receiver, "field 'tv_addr_receiver'", TextView.class);
    target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tv_addr_detail'", TextView.class);
    target.tv_actual_price = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tv_actual_price'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_freight_coupon_num = Utils.findRequiredViewAsType(source, R.id.tv_freight_coupon_num, "field 'tv_freight_coupon_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitWhOrderActivity target = this.target;
    // A second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mTopbar = null;
    target.sp_coupon = null;
    target.ll_select_addr = null;
    target.et_remark = null;
    target.tv_no_addr_info = null;
    target.tv_addr_receiver = null;
    target.tv_addr_detail = null;
    target.tv_actual_price = null;
    target.tv_goods_price = null;
    target.tv_total_num = null;
    target.tv_freight = null;
    target.btn_submit = null;
    target.tv_freight_coupon_num = null;
  }
}
