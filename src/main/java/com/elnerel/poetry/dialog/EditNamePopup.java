/*
 * A centered, focusable popup for entering a nickname during third-party login. It only exposes
 * the confirm button, the name field and the alert text, so the caller wires up validation and
 * confirm behaviour. Each getter looks up its view in the content again on every call.
 */
package com.elnerel.poetry.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnerel.poetry.R;

/**
 * 第三方登录时填写昵称
 */
public class EditNamePopup extends PopupWindow {

    public EditNamePopup(Context context) {
        // The final true makes the popup focusable, so the text field can take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.popup_edit_name, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public View getConfirmButton() {
        return getContentView().findViewById(R.id.edit_name_confirm);
    }

    public EditText getNameEdit() {
        return (EditText) getContentView().findViewById(R.id.edit_name);
    }

    public TextView getAlertText() {
        return (TextView) getContentView().findViewById(R.id.edit_name_alert);
    }
}
