/*
 * Connects MineFragment's @BindView fields to the views of an inflated layout and later releases
 * them. The constructor looks up each id in the source view and casts it to the field's type, and
 * it fails at once if a view is missing or has another type; the description string passed with
 * each lookup names the field in that error. unbind clears every field and the stored target, so
 * it works once, and a second call throws IllegalStateException.
 */
package com.nordabex.cloudwhmall.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.nordabex.cloudwhmall.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when an id is absent from source or its view is not the
    // given class, so a layout that drops or retypes one of these views fails here instead of
    // later on a click.
    target.ll_shop_cart = Utils.findRequiredViewAsType(source, R.id.ll_shop_cart, "field 'll_shop_cart'", LinearLayout.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", QMUIRadiusImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    target.btn_more_order = Utils.findRequiredViewAsType(source, R.id.btn_more_order, "field 'btn_more_order'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    // The field name and the id differ for this view: mSwipeRefreshLayout is bound to
    // R.id.swipeLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btn_receive_freight = Utils.findRequiredViewAsType(source, R.id.btn_receive_freight, "field 'btn_receive_freight'", Button.class);
    target.ll_userinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'll_userinfo'", LinearLayout.class);
    target.ll_freight_coupons = Utils.findRequiredViewAsType(source, R.id.ll_freight_coupons, "field 'll_freight_coupons'", LinearLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.ll_order_to_freight = Utils.findRequiredViewAsType(source, R.id.ll_order_to_freight, "field 'll_order_to_freight'", LinearLayout.class);
    target.ll_order_to_receive = Utils.findRequiredViewAsType(source, R.id.ll_order_to_receive, "field 'll_order_to_receive'", LinearLayout.class);
    target.ll_order_finish = Utils.findRequiredViewAsType(source, R.id.ll_order_finish, "field 'll_order_finish'", LinearLayout.class);
    target.ll_my_goods_coupons = Utils.findRequiredViewAsType(source, R.id.ll_my_goods_coupons, "field 'll_my_goods_coupons'", LinearLayout.class);
    target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", ImageView.class);
    target.ll_my_wallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'll_my_wallet'", LinearLayout.class);
    target.ll_walk_challenge = Utils.findRequiredViewAsType(source, R.id.ll_walk_challenge, "field 'll_walk_challenge'", LinearLayout.class);
    target.tv_step_num = Utils.findRequiredViewAsType(source, R.id.tv_step_num, "field 'tv_step_num'", TextView.class);
    target.ll_recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
    target.ll_bind_pay = Utils.findRequiredViewAsType(source, R.id.ll_bind_pay, "field 'll_bind_pay'", LinearLayout.class);
    target.ll_about_us = Utils.findRequiredViewAsType(source, R.id.ll_about_us, "field 'll_about_us'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its views can still be
    // nulled after this.target becomes null.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null; setStepShow checks for this, while the
    // other methods that touch views assume the views are still bound.
    target.ll_shop_cart = null;
    target.img_avatar = null;
    target.tv_user_name = null;
    target.tv_user_id = null;
    target.btn_more_order = null;
    target.ll_address = null;
    target.mSwipeRefreshLayout = null;
    target.btn_receive_freight = null;
    target.ll_userinfo = null;
    target.ll_freight_coupons = null;
    target.tv_balance = null;
    target.ll_order_to_freight = null;
    target.ll_order_to_receive = null;
    target.ll_order_finish = null;
    target.ll_my_goods_coupons = null;
    target.ll_logout = null;
    target.ll_share = null;
    target.btn_share = null;
    target.ll_my_wallet = null;
    target.ll_walk_challenge = null;
    target.tv_step_num = null;
    target.ll_recharge = null;
    target.ll_bind_pay = null;
    target.ll_about_us = null;
  }
}
