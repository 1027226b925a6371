/*
 * Turns failures from network calls into feedback for the user. handle logs the throwable and, by
 * its type and, for ApiException, its code, shows a toast, writes into a given TextView, updates a
 * LoadingLayout or opens LoginActivity. handleLoadingError only sets a LoadingLayout's status and
 * retry listener. The context passed to handle is kept in a static field that showServerError
 * reads.
 */
package com.elnerel.poetry.e;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.widget.LoadingLayout;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ErrorHandler {
    /**
     * Overwritten on every handle call, so it holds the context passed last and keeps it
     * referenced after handle returns.
     */
    private static Context context;

    /**
     * Type checks run in order and the first match wins; view may be null.
     */
    public static void handle(Context context, View view, int what, Throwable e) {
        ErrorHandler.context = context;
        if (e instanceof HttpException) {
            Log.e("HttpException", e.toString());
        } else if (e instanceof IOException) {
            Log.e("IOException", e.toString());
            IOException exception = (IOException) e;
            if (exception.getCause() instanceof ConnectException) {
                // Uses the application context from PoetryAPP, not the passed one; other
                // IOExceptions are only logged.
                Toast.makeText(PoetryAPP.getInstance().getApplicationContext(), R.string.connect_timeout,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            Log.e("ApiException" + exception.getCode(), e.getMessage());
            // Codes without a case go to default and show the server error; -1 gives no feedback
            // beyond the log.
            switch (exception.getCode()) {
                case -1:
                    break;
                case 10002:
                    showServerError(view);
                    break;
                case 10005:
                    showServerError(view);
                    break;
                case 10006:
                    Toast.makeText(context, R.string.validator_bind_phone, Toast.LENGTH_SHORT).show();
                    break;
                case 10004:
                    EventBusHelper.post(4, "更新退出登录状态");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    break;
                case 10007:
                    Toast.makeText(context, R.string.sms_count, Toast.LENGTH_SHORT).show();
                    break;
                case 10008:
                    // Status 5 is set only for a LoadingLayout; any other view or null shows
                    // nothing.
                    if (view != null && view instanceof LoadingLayout) {
                        ((LoadingLayout) view).setStatus(5);
                    }
                    break;
                case 4013:
                    Toast.makeText(context, R.string.pin_err, Toast.LENGTH_SHORT).show();
                    break;
                case 4017:
                    Toast.makeText(context, R.string.pin_overtime, Toast.LENGTH_SHORT).show();
                    break;
                case 10201:
                    Toast.makeText(context, R.string.server_err, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    showServerError(view);
                    break;
            }
        } else {
            // Any other throwable, null included, ends here.
            showServerError(view);
        }
    }

    private static void showServerError(View view) {
        // A TextView gets the message as its text; anything else, null included, gets a toast
        // through the context stored by handle.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(R.string.server_err);
        } else {
            Toast.makeText(context, R.string.server_err, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ApiException codes not listed, and throwables of other types, leave the layout unchanged.
     * Statuses 2 and 3 always get retryListener installed first; status 5 does not.
     */
    public static void handleLoadingError(LoadingLayout loadingLayout, Throwable e, LoadingLayout.RetryListener retryListener) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            switch (exception.getCode()) {
                case 10002:
                case 10005:
                case 10201:
                    loadingLayout.setRetryListener(retryListener);
                    loadingLayout.setStatus(2);
                    break;
                case 10008:
                    loadingLayout.setStatus(5);
                    break;
                case -1:
                    loadingLayout.setRetryListener(retryListener);
                    loadingLayout.setStatus(3);
                    break;
            }
        } else if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException is an IOException, so it must be tested before that branch;
            // it always gets status 2.
            loadingLayout.setRetryListener(retryListener);
            loadingLayout.setStatus(2);
        } else if (e instanceof IOException) {
            IOException exception = (IOException) e;
            // A ConnectException cause gives status 3, as code -1 does; any other IOException
            // gives status 2.
            if (exception.getCause() instanceof ConnectException) {
                loadingLayout.setRetryListener(retryListener);
                loadingLayout.setStatus(3);
            } else {
                loadingLayout.setRetryListener(retryListener);
                loadingLayout.setStatus(2);
            }
        }
    }
}
