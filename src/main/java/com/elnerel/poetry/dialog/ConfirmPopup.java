/*
 * A centered popup with a message, an optional title and optional OK and Cancel buttons. If either
 * listener is given, the buttons are shown and the popup stays until something dismisses it. With
 * neither listener, it works like a toast: the buttons are hidden, a touch outside closes it, and
 * show() schedules a dismiss 2000 ms later.
 */
package com.elnerel.poetry.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnerel.poetry.R;

/**
 * 确认弹窗；没有按钮时作为提示，2秒后自动关闭
 */
public class ConfirmPopup extends PopupWindow {
    private static final long TOAST_DURATION = 2000;
    private final boolean hasButtons;

    public ConfirmPopup(Context context, @StringRes int message, String title,
                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // The content is inflated without a parent, and the popup wraps its content in both
        // directions.
        super(LayoutInflater.from(context).inflate(R.layout.popup_confirm, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.confirm_message)).setText(message);
        // A null title leaves the title view with the visibility set in the layout.
        if (title != null) {
            TextView titleView = (TextView) view.findViewById(R.id.confirm_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // One non-null listener is enough to switch to button mode.
        hasButtons = okListener != null || cancelListener != null;
        view.findViewById(R.id.confirm_buttons).setVisibility(hasButtons ? View.VISIBLE : View.GONE);
        // OK gets okListener as given and never dismisses by itself; to close the popup from OK,
        // the listener has to do it.
        view.findViewById(R.id.confirm_ok).setOnClickListener(okListener);
        View cancel = view.findViewById(R.id.confirm_cancel);
        // Without a cancel listener, Cancel just dismisses; a given listener replaces that dismiss
        // completely.
        if (cancelListener != null) {
            cancel.setOnClickListener(cancelListener);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Only toast mode lets a touch outside the popup close it.
        setOutsideTouchable(!hasButtons);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (!hasButtons) {
            // The delayed close is posted on the anchor view, so it runs on the UI thread.
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the popup was already closed within the 2 seconds, the delayed task does
                    // nothing.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, TOAST_DURATION);
        }
    }
}
