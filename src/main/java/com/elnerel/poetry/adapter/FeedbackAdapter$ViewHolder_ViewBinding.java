/*
 * Binds the six views of a FeedbackAdapter.ViewHolder (five text views plus the result layout) to
 * children of a row view, and lets unbind release them. The constructor stores the holder and
 * assigns each field by id and expected type. unbind may run only once and sets every field it
 * assigned back to null.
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

public class FeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.ViewHolder target;

  @UiThread
  public FeedbackAdapter$ViewHolder_ViewBinding(FeedbackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.feedback_time = Utils.findRequiredViewAsType(source, R.id.feedback_time, "field 'feedback_time'", TextView.class);
    target.feedback_state = Utils.findRequiredViewAsType(source, R.id.feedback_state, "field 'feedback_state'", TextView.class);
    target.feedback_content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedback_content'", TextView.class);
    target.feedback_result_time = Utils.findRequiredViewAsType(source, R.id.feedback_result_time, "field 'feedback_result_time'", TextView.class);
    target.feedback_result_content = Utils.findRequiredViewAsType(source, R.id.feedback_result_content, "field 'feedback_result_content'", TextView.class);
    // feedback_result_layout is the only LinearLayout in this holder; a missing id or a view of
    // another type makes the lookup throw rather than leave the field null.
    target.feedback_result_layout = Utils.findRequiredViewAsType(source, R.id.feedback_result_layout, "field 'feedback_result_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call hits the null check above.
    this.target = null;

    target.feedback_time = null;
    target.feedback_state = null;
    target.feedback_content = null;
    target.feedback_result_time = null;
    target.feedback_result_content = null;
    target.feedback_result_layout = null;
  }
}
