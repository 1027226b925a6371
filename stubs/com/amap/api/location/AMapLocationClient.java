// Stand-in for AMap location SDK 3.4.0 AMapLocationClient (one fix from system properties amap.latitude/amap.longitude/amap.address).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final double DEFAULT_LATITUDE = 39.9087;
    private static final double DEFAULT_LONGITUDE = 116.3975;
    private static final String DEFAULT_ADDRESS = "北京市东城区";

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    // 在主线程回调一次定位结果
    public void startLocation() {
        // The AMap client measures real positions and keeps reporting them at the option's
        // interval until stopped. This stub measures nothing: it posts one fix built from system
        // properties or fixed defaults, and of the options it uses only needAddress.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (l != null) {
                    l.onLocationChanged(buildLocation());
                }
            }
        });
    }

    private AMapLocation buildLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(readDouble("amap.latitude", DEFAULT_LATITUDE));
        location.setLongitude(readDouble("amap.longitude", DEFAULT_LONGITUDE));
        location.setTime(System.currentTimeMillis());
        if (option == null || option.isNeedAddress()) {
            location.setAddress(System.getProperty("amap.address", DEFAULT_ADDRESS));
        }
        return location;
    }

    private static double readDouble(String key, double def) {
        String value = System.getProperty(key);
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
