/*
 * Binds a MyBGFragment to views found in a source view. The constructor looks up the required
 * layout and list, and sends clicks on upload_works to the fragment's show method. unbind clears
 * those references and removes the listener; a second call throws IllegalStateException.
 */
package com.elnerel.poetry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class MyBGFragment_ViewBinding implements Unbinder {
  private MyBGFragment target;

  /**
   * Kept so unbind can later remove the click listener it set.
   */
  private View viewUploadWorks;

  @UiThread
  public MyBGFragment_ViewBinding(final MyBGFragment target, View source) {
    this.target = target;

    View view;
    target.recite_detail_layout = Utils.findRequiredViewAsType(source, R.id.recite_detail_layout, "field 'recite_detail_layout'", LinearLayout.class);
    target.bg_list = Utils.findRequiredViewAsType(source, R.id.bg_list, "field 'bg_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.upload_works, "method 'show'");
    viewUploadWorks = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBGFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.recite_detail_layout = null;
    target.bg_list = null;

    viewUploadWorks.setOnClickListener(null);
    viewUploadWorks = null;
  }
}
