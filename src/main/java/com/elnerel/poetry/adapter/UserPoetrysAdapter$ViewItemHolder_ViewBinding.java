/*
 * Gives a UserPoetrysAdapter.ViewItemHolder its title, time, three count views and row layout by
 * looking each up by resource id in the source view. Unbind then releases them. Both steps run
 * against one holder, the constructor on the UI thread. Unbind is allowed only once, since the
 * target reference is cleared as it runs.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class UserPoetrysAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set in the constructor; null after unbind.
   */
  private UserPoetrysAdapter.ViewItemHolder target;

  @UiThread
  public UserPoetrysAdapter$ViewItemHolder_ViewBinding(UserPoetrysAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the source view or names a view of a
    // different class, naming the field in the message.
    target.user_poetry_title = Utils.findRequiredViewAsType(source, R.id.user_poetry_title, "field 'user_poetry_title'", TextView.class);
    target.user_poetry_time = Utils.findRequiredViewAsType(source, R.id.user_poetry_time, "field 'user_poetry_time'", TextView.class);
    target.user_poetry_recite_count = Utils.findRequiredViewAsType(source, R.id.user_poetry_recite_count, "field 'user_poetry_recite_count'", TextView.class);
    target.user_comment_count = Utils.findRequiredViewAsType(source, R.id.user_comment_count, "field 'user_comment_count'", TextView.class);
    target.user_collection_count = Utils.findRequiredViewAsType(source, R.id.user_collection_count, "field 'user_collection_count'", TextView.class);
    target.user_poetry_layout = Utils.findRequiredViewAsType(source, R.id.user_poetry_layout, "field 'user_poetry_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPoetrysAdapter.ViewItemHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_poetry_title = null;
    target.user_poetry_time = null;
    target.user_poetry_recite_count = null;
    target.user_comment_count = null;
    target.user_collection_count = null;
    target.user_poetry_layout = null;
  }
}
