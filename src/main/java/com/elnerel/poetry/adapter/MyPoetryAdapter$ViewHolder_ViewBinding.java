/*
 * Fills seven view fields of a MyPoetryAdapter.ViewHolder from one row view through ButterKnife: a
 * container, four text labels and a delete area. unbind() reverses this by first dropping the
 * binder's reference to the holder and then nulling each field. Construction must come first, and
 * a second unbind() fails.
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

public class MyPoetryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPoetryAdapter.ViewHolder target;

  @UiThread
  public MyPoetryAdapter$ViewHolder_ViewBinding(MyPoetryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookups search within source, so every one of the seven ids must exist in the row layout
    // with a compatible class. If any is missing, the constructor throws and the holder is left
    // partly bound.
    target.my_poetry = Utils.findRequiredViewAsType(source, R.id.my_poetry, "field 'my_poetry'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.createtime = Utils.findRequiredViewAsType(source, R.id.createtime, "field 'createtime'", TextView.class);
    target.reciteCount = Utils.findRequiredViewAsType(source, R.id.reciteCount, "field 'reciteCount'", TextView.class);
    target.commentcount = Utils.findRequiredViewAsType(source, R.id.commentcount, "field 'commentcount'", TextView.class);
    target.collectCount = Utils.findRequiredViewAsType(source, R.id.collectCount, "field 'collectCount'", TextView.class);
    target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPoetryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the views is what makes any later unbind() hit the
    // null check above.
    this.target = null;

    // After this point the holder's fields are null, so code using them must run only while the
    // binding is active.
    target.my_poetry = null;
    target.title = null;
    target.createtime = null;
    target.reciteCount = null;
    target.commentcount = null;
    target.collectCount = null;
    target.del_btn = null;
  }
}
