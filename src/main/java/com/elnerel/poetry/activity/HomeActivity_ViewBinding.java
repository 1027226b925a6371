/*
 * Binds HomeActivity's bottom bar and pager fields from source, and routes clicks on the search
 * button to target.onclick. The button is kept so that unbind can detach its listener. unbind
 * clears the fields and the listener before the base binding's own unbind runs.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.NoScrollViewPager;
import com.chaychan.library.BottomBarLayout;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View searchButton;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_search_btn, "method 'onclick'");
    searchButton = view;
    // Butter Knife's debouncing listener ignores repeat clicks until it re-enables itself, so a
    // fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBarLayout = null;
    target.mViewPager = null;

    // Clearing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep holding.
    searchButton.setOnClickListener(null);
    searchButton = null;

    super.unbind();
  }
}
