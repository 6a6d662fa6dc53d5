/*
 * Connects each annotated view field of GoodsDetailActivity to its view in the layout, and later
 * releases them. The one-argument constructor searches under the activity window's decor view, and
 * the two-argument one searches under any given root. A lookup fails if the view is missing or of
 * the wrong type. unbind clears the stored target first and then nulls every field, and it may run
 * only once.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.stx.xhb.androidx.XBanner;
import com.nordabex.cloudwhmall.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private GoodsDetailActivity target;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Delegates with the decor view as the root, so setContentView must have run before this
    // point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class; the quoted
    // field name identifies the field in that error.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_evaluation = Utils.findRequiredViewAsType(source, R.id.rec_evaluation, "field 'rec_evaluation'", RecyclerView.class);
    target.btn_add_cart = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'btn_add_cart'", Button.class);
    target.btn_buy_now = Utils.findRequiredViewAsType(source, R.id.btn_buy_now, "field 'btn_buy_now'", Button.class);
    target.btn_delivery = Utils.findRequiredViewAsType(source, R.id.btn_delivery, "field 'btn_delivery'", Button.class);
    target.btn_add_wh = Utils.findRequiredViewAsType(source, R.id.btn_add_wh, "field 'btn_add_wh'", Button.class);
    target.wb_info = Utils.findRequiredViewAsType(source, R.id.wb_info, "field 'wb_info'", WebView.class);
    target.ll_sku_pro = Utils.findRequiredViewAsType(source, R.id.ll_sku_pro, "field 'll_sku_pro'", LinearLayout.class);
    target.tv_sku_name = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tv_sku_name'", TextView.class);
    target.tv_sold_num = Utils.findRequiredViewAsType(source, R.id.tv_sold_num, "field 'tv_sold_num'", TextView.class);
    target.tv_stock_num = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'tv_stock_num'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_brief = Utils.findRequiredViewAsType(source, R.id.tv_goods_brief, "field 'tv_goods_brief'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_positive_rating = Utils.findRequiredViewAsType(source, R.id.tv_positive_rating, "field 'tv_positive_rating'", TextView.class);
    target.tv_comm_num = Utils.findRequiredViewAsType(source, R.id.tv_comm_num, "field 'tv_comm_num'", TextView.class);
    target.ll_call = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'll_call'", LinearLayout.class);
    target.ll_shop_cart = Utils.findRequiredViewAsType(source, R.id.ll_shop_cart, "field 'll_shop_cart'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mBanner'", XBanner.class);
    target.tv_price_market = Utils.findRequiredViewAsType(source, R.id.tv_price_market, "field 'tv_price_market'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be collected once the activity is gone, and any
    // later use of these fields on the activity sees null.
    target.mTopbar = null;
    target.rec_evaluation = null;
    target.btn_add_cart = null;
    target.btn_buy_now = null;
    target.btn_delivery = null;
    target.btn_add_wh = null;
    target.wb_info = null;
    target.ll_sku_pro = null;
    target.tv_sku_name = null;
    target.tv_sold_num = null;
    target.tv_stock_num = null;
    target.tv_goods_name = null;
    target.tv_goods_brief = null;
    target.tv_price = null;
    target.tv_positive_rating = null;
    target.tv_comm_num = null;
    target.ll_call = null;
    target.ll_shop_cart = null;
    target.mBanner = null;
    target.tv_price_market = null;
  }
}
