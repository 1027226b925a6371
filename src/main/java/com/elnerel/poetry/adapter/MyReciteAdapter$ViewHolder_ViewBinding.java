/*
 * Binds seven views of a MyReciteAdapter.ViewHolder row through ButterKnife: a container, a round
 * background image, four text labels and a delete area. The constructor assigns them in order from
 * the given source view, and unbind() later nulls the same seven fields after dropping its own
 * reference to the holder. unbind() works only once per binding.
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

public class MyReciteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyReciteAdapter.ViewHolder target;

  @UiThread
  public MyReciteAdapter$ViewHolder_ViewBinding(MyReciteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.my_recite = Utils.findRequiredViewAsType(source, R.id.my_recite, "field 'my_recite'", LinearLayout.class);
    // backgroundimg must be a CircleImageView in the layout. A plain ImageView with this id would
    // fail the type check and throw.
    target.backgroundimg = Utils.findRequiredViewAsType(source, R.id.backgroundimg, "field 'backgroundimg'", CircleImageView.class);
    target.poetrytitle = Utils.findRequiredViewAsType(source, R.id.poetrytitle, "field 'poetrytitle'", TextView.class);
    target.uploadtime = Utils.findRequiredViewAsType(source, R.id.uploadtime, "field 'uploadtime'", TextView.class);
    target.listencount = Utils.findRequiredViewAsType(source, R.id.listencount, "field 'listencount'", TextView.class);
    target.zanCount = Utils.findRequiredViewAsType(source, R.id.zanCount, "field 'zanCount'", TextView.class);
    // del_btn is fetched as a LinearLayout, so the layout must use that class or a subclass for
    // this id.
    target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReciteAdapter.ViewHolder target = this.target;
    // A null target marks a binding that was already cleared, so repeated calls throw instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_recite = null;
    target.backgroundimg = null;
    target.poetrytitle = null;
    target.uploadtime = null;
    target.listencount = null;
    target.zanCount = null;
    target.del_btn = null;
  }
}
