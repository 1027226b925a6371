// Stand-in for versionchecklib v2 builder.RequestVersionBuilder (requests the url; shows an AlertDialog when the listener returns UIData).
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestVersionBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private com.allenliu.versionchecklib.core.http.HttpRequestMethod method = com.allenliu.versionchecklib.core.http.HttpRequestMethod.GET;
    private String url;
    private com.allenliu.versionchecklib.v2.callback.RequestVersionListener listener;

    public RequestVersionBuilder setRequestMethod(com.allenliu.versionchecklib.core.http.HttpRequestMethod method) {
        this.method = method;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestVersionBuilder request(com.allenliu.versionchecklib.v2.callback.RequestVersionListener listener) {
        this.listener = listener;
        return this;
    }

    // 后台线程请求，结果在主线程交给 listener
    public void executeMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String requestUrl = url;
        final com.allenliu.versionchecklib.v2.callback.RequestVersionListener callback = listener;
        final com.allenliu.versionchecklib.core.http.HttpRequestMethod requestMethod = method;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String failure = null;
                try {
                    body = request(requestUrl, requestMethod);
                } catch (IOException | IllegalArgumentException e) {
                    failure = String.valueOf(e.getMessage());
                }
                final String result = body;
                final String message = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (message != null) {
                            callback.onRequestVersionFailure(message);
                            return;
                        }
                        UIData uiData = callback.onRequestVersionSuccess(result);
                        if (uiData != null) {
                            showDialog(context, uiData);
                        }
                    }
                });
            }
        }, "version-check").start();
    }

    private static String request(String url, com.allenliu.versionchecklib.core.http.HttpRequestMethod method) throws IOException {
        if (url == null) {
            throw new IOException("request url is null");
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (method == com.allenliu.versionchecklib.core.http.HttpRequestMethod.POST) {
            builder.post(RequestBody.create(null, new byte[0]));
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * The library's own version dialog offers to download the APK from the UIData download URL.
     * This stub's dialog shows only the title and content with one dismiss button, and nothing is
     * ever downloaded.
     */
    private static void showDialog(Context context, UIData uiData) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
