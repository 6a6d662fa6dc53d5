/*
 * Connects the image, name and price views of a zone goods cell to the fields of
 * MainZoneGoodsAdapter.MyHolder. Unbind clears them so the holder stops referencing the views, and
 * a second unbind throws IllegalStateException.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;

public class MainZoneGoodsAdapter$MyHolder_ViewBinding implements Unbinder {
  private MainZoneGoodsAdapter.MyHolder target;

  @UiThread
  public MainZoneGoodsAdapter$MyHolder_ViewBinding(MainZoneGoodsAdapter.MyHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the stated type.
    target.img_goods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'img_goods'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainZoneGoodsAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_goods = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
  }
}
