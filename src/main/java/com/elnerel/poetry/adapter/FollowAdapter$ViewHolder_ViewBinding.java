/*
 * Attaches a FollowAdapter.ViewHolder's avatar, nickname, three count labels and user layout to
 * views found by id in a row, and unbind reverses that. Binding and clearing touch the same six
 * fields, so a field added to one method needs a matching line in the other.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowAdapter.ViewHolder target;

  @UiThread
  public FollowAdapter$ViewHolder_ViewBinding(FollowAdapter.ViewHolder target, View source) {
    this.target = target;

    // user_avatar is looked up as a CircleImageView, so the row layout must declare that view
    // class for the type check to pass.
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", CircleImageView.class);
    target.poetrysCount = Utils.findRequiredViewAsType(source, R.id.poetrysCount, "field 'poetrysCount'", TextView.class);
    target.reciteCount = Utils.findRequiredViewAsType(source, R.id.reciteCount, "field 'reciteCount'", TextView.class);
    target.fsCount = Utils.findRequiredViewAsType(source, R.id.fsCount, "field 'fsCount'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already released; the exception stops a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_avatar = null;
    target.poetrysCount = null;
    target.reciteCount = null;
    target.fsCount = null;
    target.nickName = null;
    target.user_layout = null;
  }
}
