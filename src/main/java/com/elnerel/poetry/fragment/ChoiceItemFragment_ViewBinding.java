/*
 * Wires ChoiceItemFragment to its layout: it looks up seven views into the fragment's fields and
 * routes clicks on four views to the fragment's onclick. unbind reverses all of this once, nulling
 * the fields and removing the listeners. Each lookup is required, so a layout that lacks one of
 * these ids fails while binding, not later.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class ChoiceItemFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ChoiceItemFragment target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners. The reciter and
   * author layouts have no field on the fragment.
   */
  private View reciteBgView;

  private View followBtnView;

  private View reciterLayoutView;

  private View authorLayoutView;

  @UiThread
  public ChoiceItemFragment_ViewBinding(final ChoiceItemFragment target, View source) {
    this.target = target;

    View view;
    target.choice_title = Utils.findRequiredViewAsType(source, R.id.choice_title, "field 'choice_title'", TextView.class);
    target.author_name = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'author_name'", TextView.class);
    target.recite_name = Utils.findRequiredViewAsType(source, R.id.recite_name, "field 'recite_name'", TextView.class);
    target.listen_count = Utils.findRequiredViewAsType(source, R.id.listen_count, "field 'listen_count'", TextView.class);
    // Looked up once and then cast, because recite_bg is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.recite_bg, "field 'recite_bg' and method 'onclick'");
    target.recite_bg = Utils.castView(view, R.id.recite_bg, "field 'recite_bg'", ImageView.class);
    reciteBgView = view;
    // DebouncingOnClickListener ignores a click that comes while one is still being handled, so
    // quick double taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_add_follow_btn, "field 'choice_add_follow_btn' and method 'onclick'");
    target.choice_add_follow_btn = Utils.castView(view, R.id.choice_add_follow_btn, "field 'choice_add_follow_btn'", ImageButton.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.follow_hint = Utils.findRequiredViewAsType(source, R.id.choice_alert, "field 'follow_hint'", TextView.class);
    // This view is used only as a click target, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.reciter_layout, "method 'onclick'");
    reciterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.author_layout, "method 'onclick'");
    authorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceItemFragment target = this.target;
    // A second call to unbind fails here instead of acting on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choice_title = null;
    target.author_name = null;
    target.recite_name = null;
    target.listen_count = null;
    target.recite_bg = null;
    target.choice_add_follow_btn = null;
    target.follow_hint = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    reciteBgView.setOnClickListener(null);
    reciteBgView = null;
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    reciterLayoutView.setOnClickListener(null);
    reciterLayoutView = null;
    authorLayoutView.setOnClickListener(null);
    authorLayoutView = null;
  }
}
