/*
 * Keeps the last good location in static fields. The listener it returns copies the address and
 * coordinates on each fix with error code 0, and leaves them as they were otherwise.
 */
package com.elnerel.poetry.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位结果，上传录音时使用
 */
public class LocationUtils {
    /**
     * Null and 0.0 until the first good fix.
     */
    public static String address;
    public static double longitude;
    public static double latitude;

    public static AMapLocationListener getLocationListener() {
        return new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    address = location.getAddress();
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
        };
    }
}
