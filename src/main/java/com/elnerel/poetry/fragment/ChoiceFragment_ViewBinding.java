/*
 * Wires a ChoiceFragment's loading layout and view pager fields to views found under a given root
 * view, and clears both fields again when unbind is called.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

public class ChoiceFragment_ViewBinding implements Unbinder {
  private ChoiceFragment target;

  @UiThread
  public ChoiceFragment_ViewBinding(ChoiceFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here at bind time, not later when the fragment
    // uses the field.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.choice_viewpager = Utils.findRequiredViewAsType(source, R.id.choice_viewpager, "field 'choice_viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceFragment target = this.target;
    // Because the next line nulls target, a second unbind call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.choice_viewpager = null;
  }
}
