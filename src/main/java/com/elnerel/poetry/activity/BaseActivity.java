/*
 * Base for the app's screens. A subclass calls setLayoutId before super.onCreate, and this class
 * then inflates that layout and has ButterKnife fill the shared toolbar fields. setupToolbar and
 * setupBackToolbar fill or hide the left button, title, right button and right text. Each resumed
 * activity also becomes the static network-change target of NetBroadcastReceiver until it is
 * destroyed, and helpers start other activities with optional extras.
 */
package com.elnerel.poetry.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.receiver.NetBroadcastReceiver;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvent {

    /**
     * These toolbar views are filled by ButterKnife.bind and stay null when no layout id was set,
     * so setupToolbar needs a layout that contains all of them.
     */
    Toolbar mToolbar;
    ImageButton lButton;
    TextView lLabel;
    TextView titleView;
    ImageButton rButton;
    TextView rLabel;
    TextView rTextView;

    @LayoutRes
    private int layoutId = 0;
    private Unbinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With layoutId still 0, nothing is inflated and binder stays null, which onDestroy checks
        // before unbinding.
        if (layoutId != 0) {
            setContentView(layoutId);
            binder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver holds one static target, so the most recently resumed activity gets network
        // changes.
        NetBroadcastReceiver.event = this;
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 设置标题栏，资源为0时隐藏对应控件
     */
    public void setupToolbar(@DrawableRes int lIcon, View.OnClickListener lListener, @StringRes int title,
                             @DrawableRes int rIcon, View.OnClickListener rListener,
                             @StringRes int rText, View.OnClickListener rTextListener) {
        // A zero resource id hides its view with GONE, but the click listeners are attached
        // whether the view is shown or not.
        setupButton(lButton, lLabel, lIcon, lListener);
        if (title != 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        setupButton(rButton, rLabel, rIcon, rListener);
        if (rText != 0) {
            rTextView.setText(rText);
            rTextView.setVisibility(View.VISIBLE);
        } else {
            rTextView.setVisibility(View.GONE);
        }
        rTextView.setOnClickListener(rTextListener);
    }

    private void setupButton(ImageButton button, TextView label, @DrawableRes int icon, View.OnClickListener listener) {
        if (icon != 0) {
            button.setImageResource(icon);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(listener);
        // 占位图标只是色块：有与图标同名的字符串时，把它写在按钮旁
        int word = icon == 0 ? 0 : getResources().getIdentifier(getResources().getResourceEntryName(icon), "string", getPackageName());
        label.setText(word == 0 ? "" : getString(word));
        // The label shares the button's listener, so tapping the text acts like tapping the icon.
        label.setOnClickListener(listener);
    }

    /**
     * 带返回按钮的标题栏
     */
    public void setupBackToolbar(@StringRes int title, @DrawableRes int rIcon, View.OnClickListener rListener,
                                 @StringRes int rText, View.OnClickListener rTextListener) {
        setupToolbar(R.drawable.back_btn, createBackListener(), title, rIcon, rListener, rText, rTextListener);
    }

    public View.OnClickListener createBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * 打开消息页面
     */
    public View.OnClickListener createMessageListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageActivity.class, false);
            }
        };
    }

    public void openActivity(Class<? extends Activity> c, boolean isFinish) {
        openActivityWithExtras(c, isFinish, null);
    }

    public void openActivityWithExtras(Class<? extends Activity> c, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing after startActivity removes the current screen, so Back does not return to it.
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void onNetworkChanged(int networkType) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
        // The static target is cleared only while it still points at this activity, so a newer
        // activity that has resumed since keeps its registration.
        if (NetBroadcastReceiver.event == this) {
            NetBroadcastReceiver.event = null;
        }
    }
}
