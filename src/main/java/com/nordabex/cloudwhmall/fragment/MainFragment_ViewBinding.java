/*
 * Finds the views of a MainFragment's layout by resource id and stores them in the fragment's
 * fields, then clears those fields again on unbind. The constructor does every lookup against the
 * given root view. Each lookup fails with an exception if the id is absent or the view has a
 * different type, and the quoted field name goes into that error. unbind may run only once per
 * binding, and every field it clears is one the constructor set.
 */
package com.nordabex.cloudwhmall.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.stx.xhb.androidx.XBanner;
import com.xiaweizi.marquee.MarqueeTextView;
import com.nordabex.cloudwhmall.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null means unbind has already run.
   */
  private MainFragment target;

  /**
   * Must run after the layout is inflated, because source must be the root that contains every id
   * below.
   */
  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Every lookup here is required, so a layout without any one of these ids fails in this
    // constructor, not later when the field is used.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mBanner'", XBanner.class);
    target.mq_notify = Utils.findRequiredViewAsType(source, R.id.mq_notify, "field 'mq_notify'", MarqueeTextView.class);
    target.rec_zone = Utils.findRequiredViewAsType(source, R.id.rec_zone, "field 'rec_zone'", RecyclerView.class);
    target.rec_flashbuy_member = Utils.findRequiredViewAsType(source, R.id.rec_flashbuy_member, "field 'rec_flashbuy_member'", RecyclerView.class);
    target.btn_more_flashbuy = Utils.findRequiredViewAsType(source, R.id.btn_more_flashbuy, "field 'btn_more_flashbuy'", TextView.class);
    target.btn_join_flushbuy = Utils.findRequiredViewAsType(source, R.id.btn_join_flushbuy, "field 'btn_join_flushbuy'", Button.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", RelativeLayout.class);
    target.img_flush_buy = Utils.findRequiredViewAsType(source, R.id.img_flush_buy, "field 'img_flush_buy'", ImageView.class);
    target.tv_flush_buy_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_flush_buy_goods_name, "field 'tv_flush_buy_goods_name'", TextView.class);
    target.tv_flush_buy_goods_content = Utils.findRequiredViewAsType(source, R.id.tv_flush_buy_goods_content, "field 'tv_flush_buy_goods_content'", TextView.class);
    target.tv_flush_buy_goods_join_num = Utils.findRequiredViewAsType(source, R.id.tv_flush_buy_goods_join_num, "field 'tv_flush_buy_goods_join_num'", TextView.class);
    // The layout id swipeLayout feeds a field with a different name; renaming either side needs
    // the matching change here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", RelativeLayout.class);
    target.tv_challenge_start_time = Utils.findRequiredViewAsType(source, R.id.tv_challenge_start_time, "field 'tv_challenge_start_time'", TextView.class);
    target.tv_challenge_issue = Utils.findRequiredViewAsType(source, R.id.tv_challenge_issue, "field 'tv_challenge_issue'", TextView.class);
    target.tv_challenge_total_price = Utils.findRequiredViewAsType(source, R.id.tv_challenge_total_price, "field 'tv_challenge_total_price'", TextView.class);
    target.tv_challenge_info = Utils.findRequiredViewAsType(source, R.id.tv_challenge_info, "field 'tv_challenge_info'", TextView.class);
    target.btn_join_challenge = Utils.findRequiredViewAsType(source, R.id.btn_join_challenge, "field 'btn_join_challenge'", Button.class);
    // Both flash-buy containers must be QMUILinearLayout in the layout, since the type check is
    // exact to this class or a subclass of it.
    target.ll_flush_buy = Utils.findRequiredViewAsType(source, R.id.ll_flush_buy, "field 'll_flush_buy'", QMUILinearLayout.class);
    target.ll_flush_buy_content = Utils.findRequiredViewAsType(source, R.id.ll_flush_buy_content, "field 'll_flush_buy_content'", QMUILinearLayout.class);
    target.tv_agreement_challenge = Utils.findRequiredViewAsType(source, R.id.tv_agreement_challenge, "field 'tv_agreement_challenge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws, so one binding cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so that even a partial clear counts as unbound.
    this.target = null;

    // Dropping each view reference lets the fragment outlive its view hierarchy without keeping it
    // in memory; code that touches these fields after unbind gets null.
    target.mBanner = null;
    target.mq_notify = null;
    target.rec_zone = null;
    target.rec_flashbuy_member = null;
    target.btn_more_flashbuy = null;
    target.btn_join_flushbuy = null;
    target.btn_share = null;
    target.img_flush_buy = null;
    target.tv_flush_buy_goods_name = null;
    target.tv_flush_buy_goods_content = null;
    target.tv_flush_buy_goods_join_num = null;
    target.mSwipeRefreshLayout = null;
    target.ll_search = null;
    target.btn_msg = null;
    target.tv_challenge_start_time = null;
    target.tv_challenge_issue = null;
    target.tv_challenge_total_price = null;
    target.tv_challenge_info = null;
    target.btn_join_challenge = null;
    target.ll_flush_buy = null;
    target.ll_flush_buy_content = null;
    target.tv_agreement_challenge = null;
  }
}
