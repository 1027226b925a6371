/*
 * Binds a notice row holder's time and content text views from its row layout and clears them on
 * unbind, which may run only once.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MyNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyNoticeAdapter.ViewHolder target;

  @UiThread
  public MyNoticeAdapter$ViewHolder_ViewBinding(MyNoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups search only inside source, and either one throws if its id is missing there.
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeAdapter.ViewHolder target = this.target;
    // Target is set to null right after this check, so a repeated unbind fails here instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_time = null;
    target.content = null;
  }
}
