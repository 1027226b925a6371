/*
 * Binds SearchActivity's tab layout, view pager and search text field to views inside the source
 * view, after the base binding has done its part. unbind clears those three fields and then lets
 * the base class clear its own.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.NoScrollViewPager;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is the wrong type; the quoted
    // field name is used in that error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.search_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.search_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.search_text = null;

    super.unbind();
  }
}
