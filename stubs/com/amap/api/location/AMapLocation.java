// Stand-in for AMap location SDK 3.4.0 AMapLocation (a Location with an address and an error code, 0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address;
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
