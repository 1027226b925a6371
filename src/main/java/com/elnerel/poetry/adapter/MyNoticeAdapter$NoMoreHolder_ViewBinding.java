/*
 * Binds the single text view of a notice list's end-of-list holder and clears it on unbind.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MyNoticeAdapter$NoMoreHolder_ViewBinding implements Unbinder {
  private MyNoticeAdapter.NoMoreHolder target;

  @UiThread
  public MyNoticeAdapter$NoMoreHolder_ViewBinding(MyNoticeAdapter.NoMoreHolder target, View source) {
    this.target = target;

    // Throws, naming the no_more field, when the source view has no child with this id or that
    // child is not a TextView.
    target.no_more = Utils.findRequiredViewAsType(source, R.id.no_more, "field 'no_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeAdapter.NoMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_more = null;
  }
}
