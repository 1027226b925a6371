/*
 * Binds PoetryListFragment's fields to views in an inflated layout and sends taps on the collect
 * and recite buttons to the fragment's onclick method. Each lookup uses ButterKnife's required
 * helpers, which throw if an id is missing or the view has the wrong type. Both buttons share one
 * onclick, which tells them apart by view id. unbind clears every bound field and detaches both
 * listeners, and it may be called only once.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

public class PoetryListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws because of this.
   */
  private PoetryListFragment target;

  /**
   * Held so that unbind can remove the listener from the collect button.
   */
  private View collectButton;

  /**
   * Held only for listener removal, because the fragment has no field for the recite button.
   */
  private View reciteButton;

  @UiThread
  public PoetryListFragment_ViewBinding(final PoetryListFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lButton = Utils.findRequiredViewAsType(source, R.id.l_btn, "field 'lButton'", ImageButton.class);
    target.rButton = Utils.findRequiredViewAsType(source, R.id.r_btn, "field 'rButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    target.poetry_title = Utils.findRequiredViewAsType(source, R.id.poetry_title, "field 'poetry_title'", TextView.class);
    target.poetry_detail_author_name = Utils.findRequiredViewAsType(source, R.id.poetry_detail_author_name, "field 'poetry_detail_author_name'", TextView.class);
    target.poetry_detail_recite_name = Utils.findRequiredViewAsType(source, R.id.poetry_detail_recite_name, "field 'poetry_detail_recite_name'", TextView.class);
    target.poetry_content = Utils.findRequiredViewAsType(source, R.id.poetry_content, "field 'poetry_content'", TextView.class);
    target.poetry_bg = Utils.findRequiredViewAsType(source, R.id.poetry_bg, "field 'poetry_bg'", ImageView.class);
    target.transparent_layout = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'transparent_layout'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    // The collect button is looked up once and then cast, because it is both a field and a click
    // target; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.poetry_coll_btn, "field 'poetry_coll_btn' and method 'onclick'");
    target.poetry_coll_btn = Utils.castView(view, R.id.poetry_coll_btn, "field 'poetry_coll_btn'", Button.class);
    collectButton = view;
    // Debounced, so a quick double tap on collect sends one favorite request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    // Only a click target; the plain View is kept without a cast.
    view = Utils.findRequiredView(source, R.id.recite_btn, "method 'onclick'");
    reciteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even if something below throws, the binding
    // counts as used.
    this.target = null;

    target.mToolbar = null;
    target.lButton = null;
    target.rButton = null;
    target.titleView = null;
    target.poetry_title = null;
    target.poetry_detail_author_name = null;
    target.poetry_detail_recite_name = null;
    target.poetry_content = null;
    target.poetry_bg = null;
    target.transparent_layout = null;
    target.swipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.poetry_coll_btn = null;
    target.loadingLayout = null;

    // Detaching the listeners drops the anonymous classes that still refer to the fragment.
    collectButton.setOnClickListener(null);
    collectButton = null;
    reciteButton.setOnClickListener(null);
    reciteButton = null;
  }
}
