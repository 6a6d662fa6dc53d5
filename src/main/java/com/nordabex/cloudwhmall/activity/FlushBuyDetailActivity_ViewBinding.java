/*
 * Binds FlushBuyDetailActivity's nine view fields by resource id: the top bar, the participant
 * list, the product image, four text views, the description WebView and the apply button. unbind
 * clears all of them. The one-argument constructor looks views up under the activity window's
 * decor view, and the two-argument form accepts any root view. Each lookup is required, so a
 * layout that lacks one of these ids fails at bind time rather than leaving a field null.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class FlushBuyDetailActivity_ViewBinding implements Unbinder {
  private FlushBuyDetailActivity target;

  @UiThread
  public FlushBuyDetailActivity_ViewBinding(FlushBuyDetailActivity target) {
    // Delegates with the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlushBuyDetailActivity_ViewBinding(FlushBuyDetailActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has the
    // wrong type.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rec_flashbuy_member = Utils.findRequiredViewAsType(source, R.id.rec_flashbuy_member, "field 'rec_flashbuy_member'", RecyclerView.class);
    target.img_flush_buy = Utils.findRequiredViewAsType(source, R.id.img_flush_buy, "field 'img_flush_buy'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_brief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tv_brief'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.tv_take_num = Utils.findRequiredViewAsType(source, R.id.tv_take_num, "field 'tv_take_num'", TextView.class);
    target.wb_info = Utils.findRequiredViewAsType(source, R.id.wb_info, "field 'wb_info'", WebView.class);
    target.btn_apply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btn_apply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlushBuyDetailActivity target = this.target;
    // Unbinding twice throws. Clearing the target first means a later call takes this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops this object's references to the activity's views.
    target.mTopbar = null;
    target.rec_flashbuy_member = null;
    target.img_flush_buy = null;
    target.tv_name = null;
    target.tv_brief = null;
    target.tv_total_num = null;
    target.tv_take_num = null;
    target.wb_info = null;
    target.btn_apply = null;
  }
}
