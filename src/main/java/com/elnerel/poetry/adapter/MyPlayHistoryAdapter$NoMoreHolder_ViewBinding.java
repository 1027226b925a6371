/*
 * Binds the no_more TextView of a MyPlayHistoryAdapter.NoMoreHolder from an inflated view through
 * ButterKnife, and unbind() clears it again. The constructor does the binding, and unbind() may
 * run only once afterwards.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MyPlayHistoryAdapter$NoMoreHolder_ViewBinding implements Unbinder {
  private MyPlayHistoryAdapter.NoMoreHolder target;

  @UiThread
  public MyPlayHistoryAdapter$NoMoreHolder_ViewBinding(MyPlayHistoryAdapter.NoMoreHolder target,
      View source) {
    this.target = target;

    target.no_more = Utils.findRequiredViewAsType(source, R.id.no_more, "field 'no_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlayHistoryAdapter.NoMoreHolder target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_more = null;
  }
}
