/*
 * Deletes the app's internal cache directory and, when there is one, the external one, folders
 * included, through FileUtils.
 */
package com.elnerel.poetry.utils;

import android.content.Context;

/**
 * 缓存清理
 */
public class CacheUtils {
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    public void clearCache(Context context) {
        FileUtils.delete(context.getCacheDir().getPath());
        // getExternalCacheDir gives null when shared storage is not available.
        if (context.getExternalCacheDir() != null) {
            FileUtils.delete(context.getExternalCacheDir().getPath());
        }
    }
}
