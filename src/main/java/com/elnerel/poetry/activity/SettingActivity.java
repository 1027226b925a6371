/*
 * Settings screen with four controls: a checkbox saved as the "wifi" preference, and clear-cache,
 * check-version and logout buttons that one onClick routes to SettingsPresenter. The logout button
 * is shown only when the user is logged in, and it is hidden again when the presenter calls
 * onLogout.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.elnerel.poetry.R;
import com.elnerel.poetry.presenter.SettingsPresenter;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.ActionView;

/**
 * 设置：非WiFi播放提醒、清除缓存、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity implements ActionView.ActionContent, View.OnClickListener {

    private View logoutButton;
    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        super.setupBackToolbar(R.string.setting, 0, null, 0, null);
        presenter = new SettingsPresenter();
        presenter.attachView(this);

        CheckBox wifi = (CheckBox) findViewById(R.id.setting_wifi);
        // The preference reads as true when it was never saved, and every toggle is written
        // straight back.
        wifi.setChecked(PreferencesHelper.getInstance().getBoolean("wifi", true));
        wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesHelper.getInstance().putBoolean("wifi", isChecked);
            }
        });
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_check_version).setOnClickListener(this);
        logoutButton = findViewById(R.id.setting_logout);
        logoutButton.setOnClickListener(this);
        // Visibility is checked once at creation; after that, only onLogout changes it.
        logoutButton.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.setting_clear_cache:
                presenter.clearLocalData();
                // The toast appears as soon as clearLocalData returns, without any result from the
                // presenter.
                Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.setting_check_version:
                presenter.checkVersion();
                break;
            case R.id.setting_logout:
                presenter.logout();
                break;
        }
    }

    /**
     * 已退出登录
     */
    @Override
    public void onLogout() {
        logoutButton.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is always assigned in onCreate, so it is used here without a null check.
        presenter.cancelLogout();
        presenter.detachView();
    }
}
