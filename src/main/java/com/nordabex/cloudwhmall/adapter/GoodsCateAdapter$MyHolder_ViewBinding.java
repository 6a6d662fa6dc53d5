/*
 * Looks up the title text and selection marker of a category row for GoodsCateAdapter.MyHolder,
 * and nulls both on unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;

public class GoodsCateAdapter$MyHolder_ViewBinding implements Unbinder {
  private GoodsCateAdapter.MyHolder target;

  @UiThread
  public GoodsCateAdapter$MyHolder_ViewBinding(GoodsCateAdapter.MyHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the source view or the view found there has a
    // different type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCateAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_select = null;
  }
}
