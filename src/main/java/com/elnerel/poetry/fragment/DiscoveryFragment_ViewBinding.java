/*
 * Binds a DiscoveryFragment's tab layout and no-scroll view pager fields from the views under a
 * root view, then nulls them in unbind so the fragment keeps no view references after unbinding.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.NoScrollViewPager;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  @UiThread
  public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    // The id discovery_tab does not match the field name mTabLayout; the string passed only names
    // the field in the error raised when the view is missing or mistyped.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.discovery_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discovery_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means any repeated unbind hits the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
