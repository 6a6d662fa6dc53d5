/*
 * Connects the view fields of a WalkChallengeActivity to the views of its layout, and later
 * releases them. Each view is found by id under a root view and assigned to the field of the same
 * name. unbind nulls all eight fields and the target, and a second call to unbind throws.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class WalkChallengeActivity_ViewBinding implements Unbinder {
  private WalkChallengeActivity target;

  @UiThread
  public WalkChallengeActivity_ViewBinding(WalkChallengeActivity target) {
    // Using the decor view makes the whole window the search root, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkChallengeActivity_ViewBinding(WalkChallengeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an IllegalStateException that quotes the field
    // description.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    // view_pay is kept as a plain View, so only its presence is checked, not its type.
    target.view_pay = Utils.findRequiredView(source, R.id.view_pay, "field 'view_pay'");
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.tv_challenge_start_time = Utils.findRequiredViewAsType(source, R.id.tv_challenge_start_time, "field 'tv_challenge_start_time'", TextView.class);
    target.tv_challenge_issue = Utils.findRequiredViewAsType(source, R.id.tv_challenge_issue, "field 'tv_challenge_issue'", TextView.class);
    target.rec_grade = Utils.findRequiredViewAsType(source, R.id.rec_grade, "field 'rec_grade'", RecyclerView.class);
    target.tv_actual_price = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tv_actual_price'", TextView.class);
    target.tv_agreement_challenge = Utils.findRequiredViewAsType(source, R.id.tv_agreement_challenge, "field 'tv_agreement_challenge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkChallengeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mTopbar = null;
    target.view_pay = null;
    target.btn_pay = null;
    target.tv_challenge_start_time = null;
    target.tv_challenge_issue = null;
    target.rec_grade = null;
    target.tv_actual_price = null;
    target.tv_agreement_challenge = null;
  }
}
