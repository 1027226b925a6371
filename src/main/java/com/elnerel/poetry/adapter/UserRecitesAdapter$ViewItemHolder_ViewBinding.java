/*
 * Looks up the image, title, time, two count views and row layout of a
 * UserRecitesAdapter.ViewItemHolder by resource id in the source view and assigns them to the
 * holder. Unbind sets those fields back to null. The constructor expects the UI thread and a
 * layout holding all six ids, and only the first unbind call succeeds.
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

public class UserRecitesAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder bound by this object; cleared to null when unbind starts.
   */
  private UserRecitesAdapter.ViewItemHolder target;

  @UiThread
  public UserRecitesAdapter$ViewItemHolder_ViewBinding(UserRecitesAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // Every call fails with an exception if its id is absent under the source view or the view is
    // not of the given class.
    target.user_recite_img = Utils.findRequiredViewAsType(source, R.id.user_recite_img, "field 'user_recite_img'", ImageView.class);
    target.user_recite_title = Utils.findRequiredViewAsType(source, R.id.user_recite_title, "field 'user_recite_title'", TextView.class);
    target.dis_recite_time = Utils.findRequiredViewAsType(source, R.id.dis_recite_time, "field 'dis_recite_time'", TextView.class);
    target.user_recite_count = Utils.findRequiredViewAsType(source, R.id.user_recite_count, "field 'user_recite_count'", TextView.class);
    target.user_recite_collection_count = Utils.findRequiredViewAsType(source, R.id.user_recite_collection_count, "field 'user_recite_collection_count'", TextView.class);
    target.user_recite_layout = Utils.findRequiredViewAsType(source, R.id.user_recite_layout, "field 'user_recite_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecitesAdapter.ViewItemHolder target = this.target;
    // Throws on a repeated unbind; the local copy keeps the holder reachable after this.target is
    // nulled, so its fields can still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_recite_img = null;
    target.user_recite_title = null;
    target.dis_recite_time = null;
    target.user_recite_count = null;
    target.user_recite_collection_count = null;
    target.user_recite_layout = null;
  }
}
