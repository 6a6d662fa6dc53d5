/*
 * Links the three view fields of MyWalkChallengesActivity to the views with matching ids, and
 * clears them again. The one-argument constructor searches the activity's decor view, so
 * setContentView must come first. unbind nulls the target and every field. A second unbind throws
 * IllegalStateException, so each binding can be cleared once.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class MyWalkChallengesActivity_ViewBinding implements Unbinder {
  private MyWalkChallengesActivity target;

  @UiThread
  public MyWalkChallengesActivity_ViewBinding(MyWalkChallengesActivity target) {
    // The window's decor view is the root searched for all ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalkChallengesActivity_ViewBinding(MyWalkChallengesActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    // The challenge list is bound through the id rec_challenge, not the rec_coupon id used on the
    // coupon screens.
    target.rec_challenge = Utils.findRequiredViewAsType(source, R.id.rec_challenge, "field 'rec_challenge'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalkChallengesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a repeat unbind hits the check above.
    this.target = null;

    target.mTopbar = null;
    target.rec_challenge = null;
    target.mSwipeRefreshLayout = null;
  }
}
