/*
 * Sets a flash-buy member row holder's avatar image from the item view passed in, and clears it on
 * unbind. There is only the two-argument constructor, because the holder supplies its own item
 * view as the root.
 */
package com.nordabex.cloudwhmall.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;

public class FlashBuyMemberAdapter$MyHolder_ViewBinding implements Unbinder {
  private FlashBuyMemberAdapter.MyHolder target;

  @UiThread
  public FlashBuyMemberAdapter$MyHolder_ViewBinding(FlashBuyMemberAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashBuyMemberAdapter.MyHolder target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
  }
}
