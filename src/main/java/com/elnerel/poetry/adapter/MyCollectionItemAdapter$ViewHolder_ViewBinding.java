/*
 * Fills a collection-item view holder with seven views found in a row layout and empties it again.
 * The constructor looks each view up by id inside the given source view and writes it directly
 * into the holder's fields, so the holder is ready when construction ends. Unbind nulls the same
 * fields, forgets the holder, and works only once.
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

public class MyCollectionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check there relies on this to reject a
   * second call.
   */
  private MyCollectionItemAdapter.ViewHolder target;

  @UiThread
  public MyCollectionItemAdapter$ViewHolder_ViewBinding(MyCollectionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, quoting the field
    // description given here.
    target.my_coll_author = Utils.findRequiredViewAsType(source, R.id.my_coll_author, "field 'my_coll_author'", TextView.class);
    target.my_coll_title = Utils.findRequiredViewAsType(source, R.id.my_coll_title, "field 'my_coll_title'", TextView.class);
    target.my_coll_sub_content = Utils.findRequiredViewAsType(source, R.id.my_coll_sub_content, "field 'my_coll_sub_content'", TextView.class);
    target.my_coll_time = Utils.findRequiredViewAsType(source, R.id.my_coll_time, "field 'my_coll_time'", TextView.class);
    target.my_coll_recite_count = Utils.findRequiredViewAsType(source, R.id.my_coll_recite_count, "field 'my_coll_recite_count'", TextView.class);
    target.my_coll_like_count = Utils.findRequiredViewAsType(source, R.id.my_coll_like_count, "field 'my_coll_like_count'", TextView.class);
    target.my_coll_layout = Utils.findRequiredViewAsType(source, R.id.my_coll_layout, "field 'my_coll_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_coll_author = null;
    target.my_coll_title = null;
    target.my_coll_sub_content = null;
    target.my_coll_time = null;
    target.my_coll_recite_count = null;
    target.my_coll_like_count = null;
    target.my_coll_layout = null;
  }
}
