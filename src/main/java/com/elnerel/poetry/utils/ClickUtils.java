/*
 * Click throttle with one timestamp shared by all callers.
 */
package com.elnerel.poetry.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is not fast. Every call resets the time, so taps 600 ms apart keep
        // returning true after the first.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
