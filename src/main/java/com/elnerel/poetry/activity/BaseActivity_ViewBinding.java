/*
 * Binds the seven toolbar fields of BaseActivity to views in the inflated layout by id and type,
 * and on unbind sets all of them and its own target to null.
 */
package com.elnerel.poetry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lButton = Utils.findRequiredViewAsType(source, R.id.l_btn, "field 'lButton'", ImageButton.class);
    target.lLabel = Utils.findRequiredViewAsType(source, R.id.l_label, "field 'lLabel'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    target.rButton = Utils.findRequiredViewAsType(source, R.id.r_btn, "field 'rButton'", ImageButton.class);
    target.rLabel = Utils.findRequiredViewAsType(source, R.id.r_label, "field 'rLabel'", TextView.class);
    target.rTextView = Utils.findRequiredViewAsType(source, R.id.r_text, "field 'rTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lButton = null;
    target.lLabel = null;
    target.titleView = null;
    target.rButton = null;
    target.rLabel = null;
    target.rTextView = null;
  }
}
