/*
 * Fills the six view fields of a UserFollowsAdapter.ViewItemHolder by finding each view by
 * resource id under the source view, and sets them back to null on unbind. The constructor must
 * run on the UI thread against a view whose layout contains every one of those ids. Unbind works
 * only once for each binding.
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

public class UserFollowsAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null once unbind has run.
   */
  private UserFollowsAdapter.ViewItemHolder target;

  @UiThread
  public UserFollowsAdapter$ViewItemHolder_ViewBinding(UserFollowsAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.user_follow_img = Utils.findRequiredViewAsType(source, R.id.user_follow_img, "field 'user_follow_img'", ImageView.class);
    target.user_follow_name = Utils.findRequiredViewAsType(source, R.id.user_follow_name, "field 'user_follow_name'", TextView.class);
    target.follow_poetry_count = Utils.findRequiredViewAsType(source, R.id.follow_poetry_count, "field 'follow_poetry_count'", TextView.class);
    target.follow_recite_count = Utils.findRequiredViewAsType(source, R.id.follow_recite_count, "field 'follow_recite_count'", TextView.class);
    target.user_follower_count = Utils.findRequiredViewAsType(source, R.id.user_follower_count, "field 'user_follower_count'", TextView.class);
    target.user_follow_layout = Utils.findRequiredViewAsType(source, R.id.user_follow_layout, "field 'user_follow_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowsAdapter.ViewItemHolder target = this.target;
    // A second unbind fails here instead of clearing twice; copying target into a local first lets
    // the field be nulled before the holder's views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_follow_img = null;
    target.user_follow_name = null;
    target.follow_poetry_count = null;
    target.follow_recite_count = null;
    target.user_follower_count = null;
    target.user_follow_layout = null;
  }
}
