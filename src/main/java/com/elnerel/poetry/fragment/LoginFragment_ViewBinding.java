/*
 * Connects a LoginFragment to its inflated layout. The constructor finds each required view by id,
 * casts it into the fragment's field, wires three buttons to the fragment's onclick and loads the
 * agreement string. unbind reverses this by nulling the fields and removing the click listeners,
 * and it may run only once per binding.
 */
package com.elnerel.poetry.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnerel.poetry.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginFragment target;

  /**
   * These three fields let unbind detach the click listeners later, because the weibo and weixin
   * buttons have no field on the fragment.
   */
  private View viewLoginBtn;

  private View viewWeiboBtn;

  private View viewWeixinBtn;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener. findRequiredView throws if an id is
    // missing, so a layout without one of these ids fails here at bind time.
    View view;
    target.login_appbar = Utils.findRequiredViewAsType(source, R.id.login_appbar, "field 'login_appbar'", AppBarLayout.class);
    target.lButton = Utils.findRequiredViewAsType(source, R.id.l_btn, "field 'lButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.errText = Utils.findRequiredViewAsType(source, R.id.err_text, "field 'errText'", TextView.class);
    target.rememberMe = Utils.findRequiredViewAsType(source, R.id.remember_me, "field 'rememberMe'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onclick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // DebouncingOnClickListener filters rapid repeat clicks and forwards the clicked view to
    // onclick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", LinearLayout.class);
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.xy, "field 'agreementView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weibo_btn, "method 'onclick'");
    viewWeiboBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'onclick'");
    viewWeixinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });

    // The string is read through the source view's context, so it follows that view's resource
    // configuration.
    Context context = source.getContext();
    target.agreementText = context.getResources().getString(R.string.syxy);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // The target is checked and then cleared, so a second call to unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_appbar = null;
    target.lButton = null;
    target.titleView = null;
    target.userName = null;
    target.password = null;
    target.errText = null;
    target.rememberMe = null;
    target.loginBtn = null;
    target.login_layout = null;
    target.agreementView = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listener classes.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewWeiboBtn.setOnClickListener(null);
    viewWeiboBtn = null;
    viewWeixinBtn.setOnClickListener(null);
    viewWeixinBtn = null;
  }
}
