/*
 * Connects SearchActivity's six view fields to views found by id, and clears them again. The
 * two-argument constructor looks up each id under source and fails if a view is missing or of the
 * wrong type. unbind nulls the stored target first, so it can run only once.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.view.ZwSearchView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Views are looked up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when this id is absent from source.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", ZwSearchView.class);
    target.img_delete_history = Utils.findRequiredViewAsType(source, R.id.img_delete_history, "field 'img_delete_history'", ImageView.class);
    target.rec_history = Utils.findRequiredViewAsType(source, R.id.rec_history, "field 'rec_history'", RecyclerView.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.ll_search_info = Utils.findRequiredViewAsType(source, R.id.ll_search_info, "field 'll_search_info'", LinearLayout.class);
    target.rec_search_info = Utils.findRequiredViewAsType(source, R.id.rec_search_info, "field 'rec_search_info'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.img_delete_history = null;
    target.rec_history = null;
    target.ll_history = null;
    target.ll_search_info = null;
    target.rec_search_info = null;
  }
}
