/*
 * Builds one shared ApiService on the first getInstance call. It sets up an OkHttp client with a
 * 10 s connect timeout and 20 s read and write timeouts, Gson for JSON and RxJava 2 call types,
 * all against ApiConfig.BASE_URL.
 */
package com.elnerel.poetry.retrofit;

import com.elnerel.poetry.utils.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例
 */
public class RetrofitUtils {
    /**
     * volatile lets the double-checked locking below hand other threads a fully built instance.
     */
    private static volatile RetrofitUtils instance;
    private ApiService service;

    private RetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one instance.
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
