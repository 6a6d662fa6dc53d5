/*
 * Binds the five views of a coupon zone row to the fields of CouponZoneAdapter.MyHolder by
 * resource id, and clears those fields again on unbind. The constructor does every lookup once, up
 * front. Unbind can succeed a single time; after it, the holder's view fields are null.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;

public class CouponZoneAdapter$MyHolder_ViewBinding implements Unbinder {
  private CouponZoneAdapter.MyHolder target;

  @UiThread
  public CouponZoneAdapter$MyHolder_ViewBinding(CouponZoneAdapter.MyHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row or the view has a different
    // type, and the quoted field name appears in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
    target.rec_goods = Utils.findRequiredViewAsType(source, R.id.rec_goods, "field 'rec_goods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponZoneAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws here, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tv_title = null;
    target.tv_more = null;
    target.btn_select = null;
    target.rec_goods = null;
  }
}
