/*
 * Finds each bound view of WithdrawalBindActivity by id under a root view and stores it in the
 * matching field; unbind() clears those fields and refuses a second call.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class WithdrawalBindActivity_ViewBinding implements Unbinder {
  private WithdrawalBindActivity target;

  @UiThread
  public WithdrawalBindActivity_ViewBinding(WithdrawalBindActivity target) {
    // The activity window's decor view is used as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalBindActivity_ViewBinding(WithdrawalBindActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has a different type, and the message
    // names the field.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.ll_bind_wechat = Utils.findRequiredViewAsType(source, R.id.ll_bind_wechat, "field 'll_bind_wechat'", LinearLayout.class);
    target.ll_bind_alipay = Utils.findRequiredViewAsType(source, R.id.ll_bind_alipay, "field 'll_bind_alipay'", LinearLayout.class);
    target.ll_bind_card = Utils.findRequiredViewAsType(source, R.id.ll_bind_card, "field 'll_bind_card'", LinearLayout.class);
    target.tv_bind_wx_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx_status, "field 'tv_bind_wx_status'", TextView.class);
    target.tv_bind_alipay_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_alipay_status, "field 'tv_bind_alipay_status'", TextView.class);
    target.tv_bind_card_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_card_status, "field 'tv_bind_card_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalBindActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind() fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.ll_bind_wechat = null;
    target.ll_bind_alipay = null;
    target.ll_bind_card = null;
    target.tv_bind_wx_status = null;
    target.tv_bind_alipay_status = null;
    target.tv_bind_card_status = null;
  }
}
