/*
 * Binds the views of an inflated layout into a PoetryBlankFragment's fields and routes taps on the
 * recite button to the fragment's click method. The constructor looks up each view by id with
 * ButterKnife's required-view helpers, which throw if an id is missing or has the wrong type, so
 * the layout must contain every one of these ids. unbind undoes the work: it clears each field,
 * detaches the click listener and marks the binding as used, so it can run only once.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;
import com.elnerel.poetry.widget.LoadingLayout;

public class PoetryBlankFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set back to null by unbind, and that null is what marks the binding as
   * cleared.
   */
  private PoetryBlankFragment target;

  /**
   * Kept only so unbind can detach the listener that was attached to it; the fragment itself has
   * no field for this view.
   */
  private View reciteButton;

  @UiThread
  public PoetryBlankFragment_ViewBinding(final PoetryBlankFragment target, View source) {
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
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    // The recite button is looked up as a plain View with no cast, because it is used only as a
    // click target.
    view = Utils.findRequiredView(source, R.id.recite_btn, "method 'click'");
    reciteButton = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoetryBlankFragment target = this.target;
    // A second unbind hits this check and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lButton = null;
    target.rButton = null;
    target.titleView = null;
    target.poetry_title = null;
    target.poetry_detail_author_name = null;
    target.poetry_detail_recite_name = null;
    target.poetry_content = null;
    target.loadingLayout = null;

    // Removing the listener breaks the link from the view back to the fragment through the
    // anonymous class.
    reciteButton.setOnClickListener(null);
    reciteButton = null;
  }
}
