/*
 * Static helpers for popups and a blocking progress dialog. At most one confirm popup and one
 * loading dialog are tracked in static fields, and each new one closes the previous. Error popups,
 * result popups and name-edit popups are new, untracked objects each time. Every method hands back
 * a popup that is not yet shown, except showDialog, which shows it over the activity's decor view.
 */
package com.elnerel.poetry.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;

import com.elnerel.poetry.dialog.ConfirmPopup;
import com.elnerel.poetry.dialog.EditNamePopup;
import com.elnerel.poetry.dialog.ResultPopup;

/**
 * 弹窗工具
 */
public class DialogUtils {
    private static ConfirmPopup confirmPopup;
    private static ProgressDialog loadingDialog;

    /**
     * 确认弹窗，由调用者show
     */
    public static ConfirmPopup showConfirmDialog(Context context, @StringRes int message, String name,
                                                 View.OnClickListener ok, View.OnClickListener cancel) {
        // Any earlier tracked confirm popup is closed first, so these helpers never leave two
        // open.
        dismiss();
        confirmPopup = new ConfirmPopup(context, message, name, ok, cancel);
        return confirmPopup;
    }

    public static void dismiss() {
        if (confirmPopup != null && confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        }
        confirmPopup = null;
    }

    /**
     * 确认弹窗，显示在当前页面中间
     */
    public static void showDialog(Context context, @StringRes int message,
                                  View.OnClickListener ok, View.OnClickListener cancel) {
        // context must be an Activity or the cast throws ClassCastException; the name argument is
        // passed as null.
        showConfirmDialog(context, message, null, ok, cancel).show(((Activity) context).getWindow().getDecorView());
    }

    /**
     * 错误提示，由调用者show
     */
    public static ConfirmPopup showErrorToast(Context context, @StringRes int message) {
        // The popup is built without click listeners and is not tracked, so dismiss does not close
        // it.
        return new ConfirmPopup(context, message, null, null, null);
    }

    public static void showLoading(Context context) {
        showLoading(context, 0);
    }

    public static void showLoading(Context context, @StringRes int message) {
        dismissLoading();
        loadingDialog = new ProgressDialog(context);
        // 0 means no message, which is how the one-argument overload asks for a bare spinner.
        if (message != 0) {
            loadingDialog.setMessage(context.getString(message));
        }
        // The back key cannot close this dialog, so every showLoading must be matched by a call to
        // dismissLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showLoading
        // starts from a clean state.
        loadingDialog = null;
    }

    public static ResultPopup createResultPopup(Activity activity) {
        return new ResultPopup(activity);
    }

    public static EditNamePopup createEditNamePopup(Context context) {
        return new EditNamePopup(context);
    }
}
