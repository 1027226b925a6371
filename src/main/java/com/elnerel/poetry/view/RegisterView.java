/*
 * Pairs an empty presenter base with a form contract. The contract exposes the form layout, the
 * username and password fields, the remember-me box, a hint text and the submit button, and it has
 * a success callback.
 */
package com.elnerel.poetry.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;

public interface RegisterView {
    abstract class RegisterBasePresenter<T> extends BasePresenter<T>{}

    /**
     * The widgets are returned directly, so any holder of this view can read the fields and change
     * their state itself.
     */
    interface RegisterFormContent<T> extends BaseView<T>{
        LinearLayout getFormLayout();
        EditText getUsernameEditText();
        EditText getPasswordEditText();
        CheckBox getRememberMeCheckBox();
        TextView getHintTextView();
        Button getSubmitButton();
        void onLoginSuccess();
    }
}
