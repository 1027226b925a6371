/*
 * Binds a SearchFragment's view fields to views found by id under a given root view, and later
 * clears them. The constructor fills six fields; unbind nulls the same six fields and drops its
 * fragment reference, so each binding can be unbound only once.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LetterSpacingTextView;
import com.elnerel.poetry.widget.LoadingLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // string names the field in that error.
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.no_data_alert = Utils.findRequiredViewAsType(source, R.id.no_data_alert, "field 'no_data_alert'", FrameLayout.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LetterSpacingTextView.class);
    target.sorry_title = Utils.findRequiredViewAsType(source, R.id.sorry_title, "field 'sorry_title'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind call lands here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.no_data_alert = null;
    target.no_data = null;
    target.sorry_title = null;
    target.loadingLayout = null;
  }
}
