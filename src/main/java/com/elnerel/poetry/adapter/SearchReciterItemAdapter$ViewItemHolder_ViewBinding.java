/*
 * Fills the six view fields of a SearchReciterItemAdapter.ViewItemHolder from views found by id in
 * one item view, and clears them on unbind. The fields include a CircleImageView and an
 * ImageButton. Binding runs once in the constructor on the UI thread, and unbind can succeed only
 * once per instance.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchReciterItemAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  private SearchReciterItemAdapter.ViewItemHolder target;

  @UiThread
  public SearchReciterItemAdapter$ViewItemHolder_ViewBinding(
      SearchReciterItemAdapter.ViewItemHolder target, View source) {
    this.target = target;

    // The lookup also checks the view's class, so the layout must use CircleImageView for this id.
    // A plain ImageView or a missing id throws, naming the quoted field.
    target.search_reciter_img = Utils.findRequiredViewAsType(source, R.id.search_reciter_img, "field 'search_reciter_img'", CircleImageView.class);
    target.user_follow_name = Utils.findRequiredViewAsType(source, R.id.user_follow_name, "field 'user_follow_name'", TextView.class);
    target.follow_recite_count = Utils.findRequiredViewAsType(source, R.id.follow_recite_count, "field 'follow_recite_count'", TextView.class);
    target.search_follower_count = Utils.findRequiredViewAsType(source, R.id.search_follower_count, "field 'search_follower_count'", TextView.class);
    target.add_follow_btn = Utils.findRequiredViewAsType(source, R.id.add_follow_btn, "field 'add_follow_btn'", ImageButton.class);
    target.search_reciter_layout = Utils.findRequiredViewAsType(source, R.id.search_reciter_layout, "field 'search_reciter_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchReciterItemAdapter.ViewItemHolder target = this.target;
    // A null target means unbind has already run, so the same binding must not be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_reciter_img = null;
    target.user_follow_name = null;
    target.follow_recite_count = null;
    target.search_follower_count = null;
    target.add_follow_btn = null;
    target.search_reciter_layout = null;
  }
}
