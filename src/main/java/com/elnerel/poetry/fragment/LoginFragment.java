/*
 * Shows a login form whose toolbar and post-login behaviour depend on an integer type passed
 * through the fragment arguments, and hands the form's views to a LoginPresenter through the
 * RegisterFormContent getters. newInstance stores the type, onCreate reads it back, and
 * onViewCreated creates the presenter before it fills the views, so the presenter exists before
 * any click reaches onclick. A username and password saved in PreferencesHelper prefill the
 * fields. onDestroyView disposes the presenter's request and drops the presenter, and
 * onLoginSuccess closes the host activity only for type 1.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.presenter.LoginPresenter;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.view.RegisterView;

public class LoginFragment extends BaseFragment implements RegisterView.RegisterFormContent
{
    @BindView(R.id.login_appbar)
    AppBarLayout login_appbar;
    @BindView(R.id.l_btn)
    ImageButton lButton;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.username)
    EditText userName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.err_text)
    TextView errText;
    @BindView(R.id.remember_me)
    CheckBox rememberMe;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_layout)
    LinearLayout login_layout;

    @BindView(R.id.xy)
    TextView agreementView;

    /**
     * Resolved from a string resource when the view is bound; it must be at least 23 characters
     * long for the span set in initViews.
     */
    @BindString(R.string.syxy)
    String agreementText;
    private LoginPresenter presenter;

    /**
     * Read from the "type" argument. A value of 1 shows a back button and a title and closes the
     * activity after login. Any other value, including 0 when no arguments were set, hides the app
     * bar and keeps the fragment open.
     */
    private int loginType;


    public LoginFragment()
    {
    }

    /**
     * Puts the type in the arguments Bundle, which the framework restores when it recreates the
     * fragment; a value passed only through a constructor would be lost then.
     */
    public static LoginFragment newInstance(int type)
    {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            loginType = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        setLayoutId(R.layout.fragment_login);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews();
    }

    private void initViews()
    {
        if (loginType == 1)
        {
            lButton.setImageResource(R.drawable.back_btn);
            lButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finishActivity();
                }
            });
            titleView.setText(R.string.login_btn_label);
        } else
        {
            login_appbar.setVisibility(View.GONE);
        }

        // 修改协议颜色
        SpannableStringBuilder agreementBuilder = new SpannableStringBuilder(agreementText);
        ForegroundColorSpan colorSpan= new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.xy));
        // Colours the characters at indices 17 through 22, since the end index 23 is exclusive;
        // SpannableStringBuilder throws if the text is shorter than 23 characters.
        agreementBuilder.setSpan(colorSpan, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(agreementBuilder);

        // Each stored value is applied only when the key is present, so an absent key leaves the
        // field as the layout defines it.
        String loginUserName = PreferencesHelper.getInstance().getString("loginUserName", null);
        if (loginUserName != null)
        {
            userName.setText(loginUserName);
        }

        // A saved password is taken to mean the user asked to be remembered, so the checkbox is
        // ticked together with it.
        String loginPwd = PreferencesHelper.getInstance().getString("loginPwd", null);
        if (loginPwd != null)
        {
            password.setText(loginPwd);
            rememberMe.setChecked(true);
        }
    }

    private void initPresenter()
    {
        // The null check makes a repeated onViewCreated on the same instance reuse the existing
        // presenter instead of attaching a second one.
        if (presenter == null)
        {
            presenter = new LoginPresenter();
            presenter.attachView(this);
        }
    }

    /**
     * One handler serves all three bound buttons and switches on the clicked view's id. It relies
     * on presenter being non-null, which holds from onViewCreated until onDestroyView.
     */
    @OnClick({R.id.login_btn, R.id.weibo_btn, R.id.weixin_btn})
    void onclick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_btn:
                presenter.login();
                break;
            case R.id.weixin_btn:
                presenter.loginWithWechat();
                break;
            case R.id.weibo_btn:
                presenter.loginWithSinaWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Empty because all setup runs in onViewCreated.
     */
    @Override
    protected void lazyLoad()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        releasePresenter();
    }

    /**
     * Disposes the presenter's outstanding request and then nulls the field, so initPresenter
     * builds a fresh presenter if the view is created again.
     */
    private void releasePresenter()
    {
        if (presenter != null)
        {
            presenter.disposeRequest();
            presenter = null;
        }
    }

    /**
     * Each getter returns the bound view as it stands; the binding sets these fields and its
     * unbind sets them back to null.
     */
    @Override
    public LinearLayout getFormLayout()
    {
        return login_layout;
    }

    @Override
    public EditText getUsernameEditText()
    {
        return userName;
    }

    @Override
    public TextView getHintTextView()
    {
        return errText;
    }

    @Override
    public CheckBox getRememberMeCheckBox()
    {
        return rememberMe;
    }

    @Override
    public EditText getPasswordEditText()
    {
        return password;
    }

    @Override
    public Button getSubmitButton()
    {
        return loginBtn;
    }

    /**
     * Called after a successful login; type 1 closes the activity, and other types leave the
     * fragment showing.
     */
    @Override
    public void onLoginSuccess()
    {
        if (loginType == 1)
        {
            finishActivity();
        }
    }
}
