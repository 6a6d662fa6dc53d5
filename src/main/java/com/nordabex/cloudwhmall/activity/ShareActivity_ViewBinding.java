/*
 * Connects ShareActivity's eleven view fields (top bar, buttons, texts and the reward row) to
 * views in its layout by id, and clears them again on unbind. The one-argument constructor uses
 * the activity's window decor view as the lookup root. The two-argument constructor resolves each
 * id against source and raises an error naming the field if a view is absent or of another type.
 * unbind sets target to null before clearing the fields, so any later unbind call throws
 * IllegalStateException.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Lookups run under the decor view, so setContentView must have run before this constructor,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // Each quoted field name appears in the error if its id cannot be found as the expected type.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.btn_poster = Utils.findRequiredViewAsType(source, R.id.btn_poster, "field 'btn_poster'", Button.class);
    target.tv_num1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tv_num1'", TextView.class);
    target.tv_num2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tv_num2'", TextView.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_recommend_link = Utils.findRequiredViewAsType(source, R.id.tv_recommend_link, "field 'tv_recommend_link'", TextView.class);
    target.tv_recommend_code = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code, "field 'tv_recommend_code'", TextView.class);
    target.btn_copy_link = Utils.findRequiredViewAsType(source, R.id.btn_copy_link, "field 'btn_copy_link'", Button.class);
    target.btn_copy_code = Utils.findRequiredViewAsType(source, R.id.btn_copy_code, "field 'btn_copy_code'", Button.class);
    target.ll_reward_ontheway = Utils.findRequiredViewAsType(source, R.id.ll_reward_ontheway, "field 'll_reward_ontheway'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding references to its views after unbind.
    target.mTopbar = null;
    target.btn_poster = null;
    target.tv_num1 = null;
    target.tv_num2 = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    target.tv_recommend_link = null;
    target.tv_recommend_code = null;
    target.btn_copy_link = null;
    target.btn_copy_code = null;
    target.ll_reward_ontheway = null;
  }
}
