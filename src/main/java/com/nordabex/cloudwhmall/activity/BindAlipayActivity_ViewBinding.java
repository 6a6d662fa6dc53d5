/*
 * Looks up the four views of a BindAlipayActivity in a root view and stores them in its fields,
 * then clears those fields again in unbind; the constructor must run on the UI thread after the
 * layout is set, and unbind may be called only once per binding.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class BindAlipayActivity_ViewBinding implements Unbinder {
  private BindAlipayActivity target;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.et_real_name = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'et_real_name'", EditText.class);
    target.et_alipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'et_alipay'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAlipayActivity target = this.target;
    // A second unbind finds target null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.et_real_name = null;
    target.et_alipay = null;
    target.btn_submit = null;
  }
}
