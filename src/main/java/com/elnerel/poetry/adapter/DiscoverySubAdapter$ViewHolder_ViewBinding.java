/*
 * Fills a DiscoverySubAdapter.ViewHolder's image and title fields with views found by id in a row,
 * and unbind later sets those fields and the held target to null so the holder stops pointing at
 * the row's views.
 */
package com.elnerel.poetry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class DiscoverySubAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverySubAdapter.ViewHolder target;

  @UiThread
  public DiscoverySubAdapter$ViewHolder_ViewBinding(DiscoverySubAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.dis_sub_img = Utils.findRequiredViewAsType(source, R.id.dis_sub_img, "field 'dis_sub_img'", ImageView.class);
    target.dis_sub_title = Utils.findRequiredViewAsType(source, R.id.dis_sub_title, "field 'dis_sub_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverySubAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dis_sub_img = null;
    target.dis_sub_title = null;
  }
}
