/*
 * Looks up each bound view of WithDrawalActivity by id under a root view and assigns it to the
 * matching field, then clears all those fields again in unbind().
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class WithDrawalActivity_ViewBinding implements Unbinder {
  private WithDrawalActivity target;

  @UiThread
  public WithDrawalActivity_ViewBinding(WithDrawalActivity target) {
    // When no explicit root is given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawalActivity_ViewBinding(WithDrawalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message carries the quoted field name.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_min_money = Utils.findRequiredViewAsType(source, R.id.tv_min_money, "field 'tv_min_money'", TextView.class);
    target.tv_poundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tv_poundage'", TextView.class);
    target.tv_actual_money = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tv_actual_money'", TextView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    // view_pay is held as a plain View, so only its presence is checked, not its type.
    target.view_pay = Utils.findRequiredView(source, R.id.view_pay, "field 'view_pay'");
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawalActivity target = this.target;
    // A second unbind() throws here, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.tv_balance = null;
    target.tv_min_money = null;
    target.tv_poundage = null;
    target.tv_actual_money = null;
    target.et_amount = null;
    target.view_pay = null;
    target.tv_agreement = null;
  }
}
