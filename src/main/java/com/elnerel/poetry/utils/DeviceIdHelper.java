/*
 * Reads device facts: the Android release, device name and model from Build, and the telephony
 * device ID through the Context given at construction.
 */
package com.elnerel.poetry.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 获取设备的唯一标识
 */
public class DeviceIdHelper {
    private Context context;
    public DeviceIdHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取Android系统版本
     */
    public String getReleaseNum(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备名
     */
    public String getDevice(){
        return Build.DEVICE;
    }

    /**
     * 获取机型
     */
    public String getModel(){
        return Build.MODEL;
    }

    /**
     * 获取IMEI
     */
    public String getDeviceId(){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the needed permission getDeviceId throws SecurityException, which is caught and
        // its trace printed before null is returned, so callers must handle null.
        try {
            return telephonyManager.getDeviceId();
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return null;
    }
}
