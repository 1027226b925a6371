/*
 * Looks up four child views of a MyPlayHistoryAdapter.ViewHolder row by resource id through
 * ButterKnife and stores them in the holder's fields. unbind() drops this binder's reference to
 * the holder and nulls those same four fields, so binding and unbinding are paired one-to-one.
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

public class MyPlayHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPlayHistoryAdapter.ViewHolder target;

  @UiThread
  public MyPlayHistoryAdapter$ViewHolder_ViewBinding(MyPlayHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the quoted field, if source has no view with that
    // id or the view is not of the requested class. A layout mismatch therefore fails here, when
    // the row is bound, rather than later.
    target.recite_img = Utils.findRequiredViewAsType(source, R.id.recite_img, "field 'recite_img'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.history_layout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'history_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlayHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping the row's views reachable after unbinding.
    target.recite_img = null;
    target.title = null;
    target.nickName = null;
    target.history_layout = null;
  }
}
