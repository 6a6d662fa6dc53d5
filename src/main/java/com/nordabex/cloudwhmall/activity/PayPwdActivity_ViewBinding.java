/*
 * Binds PayPwdActivity's annotated view fields. The constructor looks up each view by id under a
 * root view and stores it, typed, in the activity's field. unbind later nulls every field and
 * detaches the target. Binding has to finish before onCreate touches any of these fields, which is
 * why ButterKnife.bind runs right after setContentView.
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
import com.toxicant.hua.pswinputview.PswInputView;
import com.nordabex.cloudwhmall.R;

public class PayPwdActivity_ViewBinding implements Unbinder {
  private PayPwdActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole content set by
   * setContentView.
   */
  @UiThread
  public PayPwdActivity_ViewBinding(PayPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPwdActivity_ViewBinding(PayPwdActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the named type. Otherwise ButterKnife raises an error naming
    // the field from the description string.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.psw_input = Utils.findRequiredViewAsType(source, R.id.psw_input, "field 'psw_input'", PswInputView.class);
    target.psw_input_confirm = Utils.findRequiredViewAsType(source, R.id.psw_input_confirm, "field 'psw_input_confirm'", PswInputView.class);
    target.ll_pwd_1 = Utils.findRequiredViewAsType(source, R.id.ll_pwd_1, "field 'll_pwd_1'", LinearLayout.class);
    target.ll_pwd_2 = Utils.findRequiredViewAsType(source, R.id.ll_pwd_2, "field 'll_pwd_2'", LinearLayout.class);
    target.ll_mobile_code = Utils.findRequiredViewAsType(source, R.id.ll_mobile_code, "field 'll_mobile_code'", LinearLayout.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  /**
   * The target is cleared before the fields, so a second call hits the null check and throws
   * instead of silently running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.psw_input = null;
    target.psw_input_confirm = null;
    target.ll_pwd_1 = null;
    target.ll_pwd_2 = null;
    target.ll_mobile_code = null;
    target.tv_mobile = null;
    target.et_code = null;
    target.btn_code = null;
    target.btn_confirm = null;
  }
}
