/*
 * Looks up four views for a DiscoveryListFragment (two recycler views, a swipe-to-load container
 * and a loading layout) and stores them in its fields; unbind reverses this once and throws on any
 * later call.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

public class DiscoveryListFragment_ViewBinding implements Unbinder {
  private DiscoveryListFragment target;

  @UiThread
  public DiscoveryListFragment_ViewBinding(DiscoveryListFragment target, View source) {
    this.target = target;

    target.recycler_dis_sub = Utils.findRequiredViewAsType(source, R.id.recycler_dis_sub, "field 'recycler_dis_sub'", RecyclerView.class);
    // This list comes from the id swipe_target, not an id matching its field name, so renaming
    // that id in the layout breaks this lookup.
    target.recycler_dis_list = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recycler_dis_list'", RecyclerView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works on a local copy of target so that this.target can be nulled before the four
    // fields are cleared.
    DiscoveryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment must not read any of the four view fields until it is
    // bound again.
    target.recycler_dis_sub = null;
    target.recycler_dis_list = null;
    target.mSwipeToLoadLayout = null;
    target.loadingLayout = null;
  }
}
