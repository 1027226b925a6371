/*
 * Shows the login screen by inflating activity_login and adding a LoginFragment, created with
 * argument 1, into its login_layout container. It then locks the activity to portrait orientation.
 */
package com.elnerel.poetry.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnerel.poetry.R;
import com.elnerel.poetry.fragment.LoginFragment;

public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportFragmentManager().beginTransaction().add(R.id.login_layout, LoginFragment.newInstance(1)).commit();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
