/*
 * Fills the six view fields of a SearchPoetryItemAdapter.ViewItemHolder from views found by id in
 * one item view, and clears them again. The constructor sets each field once on the UI thread.
 * unbind nulls the same fields and works only once per instance, throwing on any later call.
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

public class SearchPoetryItemAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  private SearchPoetryItemAdapter.ViewItemHolder target;

  @UiThread
  public SearchPoetryItemAdapter$ViewItemHolder_ViewBinding(SearchPoetryItemAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw with the quoted field name.
    // Binding fails at once instead of leaving a null field.
    target.search_poetry_title = Utils.findRequiredViewAsType(source, R.id.search_poetry_title, "field 'search_poetry_title'", TextView.class);
    target.search_author = Utils.findRequiredViewAsType(source, R.id.search_author, "field 'search_author'", TextView.class);
    target.search_poetry_sub_content = Utils.findRequiredViewAsType(source, R.id.search_poetry_sub_content, "field 'search_poetry_sub_content'", TextView.class);
    target.search_poetry_recite_count = Utils.findRequiredViewAsType(source, R.id.search_poetry_recite_count, "field 'search_poetry_recite_count'", TextView.class);
    target.search_poetry_coll_count = Utils.findRequiredViewAsType(source, R.id.search_poetry_coll_count, "field 'search_poetry_coll_count'", TextView.class);
    target.poetry_layout = Utils.findRequiredViewAsType(source, R.id.poetry_layout, "field 'poetry_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPoetryItemAdapter.ViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeat call hits the null check
    // above instead of clearing an already cleared holder.
    this.target = null;

    target.search_poetry_title = null;
    target.search_author = null;
    target.search_poetry_sub_content = null;
    target.search_poetry_recite_count = null;
    target.search_poetry_coll_count = null;
    target.poetry_layout = null;
  }
}
