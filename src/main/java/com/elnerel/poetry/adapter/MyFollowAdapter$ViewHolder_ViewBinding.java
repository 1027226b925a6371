/*
 * Fills a follow-list view holder with seven views from a row layout, among them a circular avatar
 * image and a follow button, and later clears them. Lookups run in field order against the source
 * view and are stored straight into the holder. Unbind reverses this by nulling every bound field
 * and dropping the holder, and may run only once.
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

public class MyFollowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFollowAdapter.ViewHolder target;

  @UiThread
  public MyFollowAdapter$ViewHolder_ViewBinding(MyFollowAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup below throws if its id is absent from source or the found view cannot be cast
    // to the class named, so a layout lacking any of these views fails here.
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.poetrysCount = Utils.findRequiredViewAsType(source, R.id.poetrysCount, "field 'poetrysCount'", TextView.class);
    target.reciteCount = Utils.findRequiredViewAsType(source, R.id.reciteCount, "field 'reciteCount'", TextView.class);
    target.fsCount = Utils.findRequiredViewAsType(source, R.id.fsCount, "field 'fsCount'", TextView.class);
    target.add_follow_btn = Utils.findRequiredViewAsType(source, R.id.add_follow_btn, "field 'add_follow_btn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_layout = null;
    target.user_avatar = null;
    target.nickName = null;
    target.poetrysCount = null;
    target.reciteCount = null;
    target.fsCount = null;
    target.add_follow_btn = null;
  }
}
