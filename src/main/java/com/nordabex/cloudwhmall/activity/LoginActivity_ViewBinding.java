/*
 * Fills the seven view fields of LoginActivity from a view tree and clears them again. The
 * one-argument constructor searches the window's decor view, the two-argument constructor does the
 * lookups, and unbind nulls every field and can succeed only once.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type under source, and the quoted field name
    // labels the error if the view is absent.
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_reset_pwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tv_reset_pwd'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_agreement2 = Utils.findRequiredViewAsType(source, R.id.tv_agreement2, "field 'tv_agreement2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target on the first call makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_register = null;
    target.btn_login = null;
    target.tv_reset_pwd = null;
    target.et_account = null;
    target.et_pwd = null;
    target.tv_agreement = null;
    target.tv_agreement2 = null;
  }
}
