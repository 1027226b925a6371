/*
 * Looks up four required views by id in the given root view and assigns them to MyReciteFragment's
 * fields, then clears those fields on unbind. The constructor must run first, and unbind works
 * only once, since a second call finds no target and throws.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

public class MyReciteFragment_ViewBinding implements Unbinder {
  private MyReciteFragment target;

  @UiThread
  public MyReciteFragment_ViewBinding(MyReciteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.fragment_my_recite = Utils.findRequiredViewAsType(source, R.id.fragment_my_recite, "field 'fragment_my_recite'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReciteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeToLoadLayout = null;
    target.loadingLayout = null;
    target.fragment_my_recite = null;
  }
}
