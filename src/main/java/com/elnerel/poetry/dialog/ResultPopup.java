/*
 * Popup that shows a result icon and message from the popup_result layout, sized to its content.
 * The setters write into the inflated content view, and showAt places the popup in the anchor's
 * window.
 */
package com.elnerel.poetry.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnerel.poetry.R;

/**
 * 提交结果弹窗
 */
public class ResultPopup extends PopupWindow {

    public ResultPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_result, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认点击确定关闭
        getContentView().findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sure button closes the popup by default; setting another listener on it
                // replaces this one.
                dismiss();
            }
        });
    }

    public void setMessage(@StringRes int message) {
        ((TextView) getContentView().findViewById(R.id.result_message)).setText(message);
    }

    public void setIcon(Drawable icon) {
        ((ImageView) getContentView().findViewById(R.id.result_icon)).setImageDrawable(icon);
    }

    public void showAt(View anchor) {
        // With Gravity.CENTER and zero offsets, the popup sits in the middle of the anchor's
        // window, not beside the anchor itself.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
