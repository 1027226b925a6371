/*
 * Fills the view fields of a PoetryRecitesAdapter.ViewHolder from views found by id in one item
 * view, and later clears them. The constructor sets every field once on the UI thread. unbind
 * nulls the same seven fields and succeeds only once, because it drops its target first and any
 * later call then throws.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class PoetryRecitesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set by the constructor and nulled by unbind,
   * which marks the binding as spent.
   */
  private PoetryRecitesAdapter.ViewHolder target;

  @UiThread
  public PoetryRecitesAdapter$ViewHolder_ViewBinding(PoetryRecitesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another class, and
    // the quoted field name goes into the message. So the item layout must contain all seven ids.
    target.poetry_recite_img = Utils.findRequiredViewAsType(source, R.id.poetry_recite_img, "field 'poetry_recite_img'", ImageView.class);
    target.poetry_recite_title = Utils.findRequiredViewAsType(source, R.id.poetry_recite_title, "field 'poetry_recite_title'", TextView.class);
    target.poetry_recite_time = Utils.findRequiredViewAsType(source, R.id.poetry_recite_time, "field 'poetry_recite_time'", TextView.class);
    target.poetry_recite_count = Utils.findRequiredViewAsType(source, R.id.poetry_recite_count, "field 'poetry_recite_count'", TextView.class);
    target.poetry_listen_count = Utils.findRequiredViewAsType(source, R.id.poetry_listen_count, "field 'poetry_listen_count'", TextView.class);
    target.poetry_like_count = Utils.findRequiredViewAsType(source, R.id.poetry_like_count, "field 'poetry_like_count'", TextView.class);
    target.recitesList_layout = Utils.findRequiredViewAsType(source, R.id.recitesList_layout, "field 'recitesList_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryRecitesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poetry_recite_img = null;
    target.poetry_recite_title = null;
    target.poetry_recite_time = null;
    target.poetry_recite_count = null;
    target.poetry_listen_count = null;
    target.poetry_like_count = null;
    target.recitesList_layout = null;
  }
}
