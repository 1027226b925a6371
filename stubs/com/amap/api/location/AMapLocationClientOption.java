// Stand-in for AMap location SDK 3.4.0 AMapLocationClientOption (obfuscated setters kept as HomeActivity calls them).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    // setGpsFirst
    public AMapLocationClientOption d(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    // setHttpTimeOut
    public AMapLocationClientOption b(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    // setInterval
    public AMapLocationClientOption a(long interval) {
        this.interval = interval;
        return this;
    }

    // setNeedAddress
    public AMapLocationClientOption b(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    // setOnceLocation
    public AMapLocationClientOption a(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    // setOnceLocationLatest
    public AMapLocationClientOption f(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    // setSensorEnable
    public AMapLocationClientOption g(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    // setWifiScan
    public AMapLocationClientOption c(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    // setLocationCacheEnable
    public AMapLocationClientOption e(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
