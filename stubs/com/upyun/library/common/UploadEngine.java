// Stand-in for UpYun Android SDK common.UploadEngine (form upload to the backend stand-in: POST <poetry.baseUrl>upload/<bucket>).
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadEngine {

    private static UploadEngine instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    /**
     * 表单上传。后台线程发送，complete 在主线程回调：
     * 成功 onComplete(true, 服务器返回的 JSON)，失败 onComplete(false, {"code":…,"message":"…"})。
     */
    public void formUpload(final File file, Map<String, Object> params, final String operator, final String password,
                  final UpCompleteListener complete, final UpProgressListener progress) {
        final Map<String, Object> fields = new LinkedHashMap<>(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, fields, operator, password, complete, progress);
            }
        }, "upyun-upload").start();
    }

    private void upload(File file, Map<String, Object> fields, String operator, String password,
                        UpCompleteListener complete, final UpProgressListener progress) {
        if (file == null || !file.isFile()) {
            deliver(complete, false, error(-1, "file not found: " + file));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
        }
        if (operator != null) {
            body.addFormDataPart("operator", operator);
        }
        if (password != null) {
            body.addFormDataPart("password", password);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The UpYun SDK sends to UpYun's own form API and signs the request using the operator and
        // password. This stub posts to the poetry.baseUrl backend under upload/ plus the bucket
        // field, and sends operator and password as plain form fields.
        Request request = new Request.Builder()
                .url(baseUrl() + "upload/" + fields.get("bucket"))
                .post(body.build())
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                // The SDK reports progress while the bytes are being sent. Here progress is
                // reported only once, as the full file length, and only after a successful
                // response.
                if (progress != null) {
                    final long length = file.length();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onRequestProgress(length, length);
                        }
                    });
                }
                deliver(complete, true, text);
            } else {
                deliver(complete, false, text.trim().startsWith("{") ? text
                        : error(response.code(), "HTTP " + response.code() + " " + response.message()));
            }
        } catch (IOException e) {
            deliver(complete, false, error(-1, String.valueOf(e.getMessage())));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static void deliver(final UpCompleteListener complete, final boolean success, final String result) {
        if (complete == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete.onComplete(success, result);
            }
        });
    }

    private static String baseUrl() {
        String url = System.getProperty("poetry.baseUrl", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    private static String error(int code, String message) {
        StringBuilder sb = new StringBuilder("{\"code\":").append(code).append(",\"message\":\"");
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append("\"}").toString();
    }
}
