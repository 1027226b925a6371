/*
 * Passes connectivity changes to the one listener in the static event field, giving the current
 * network type from NetworkUtils, or -1 when not connected. Other broadcast actions are ignored,
 * as is any broadcast while event is null.
 */
package com.elnerel.poetry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elnerel.poetry.utils.NetworkUtils;

/**
 * 网络变化监听广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Assigning a new listener replaces the old one; set it to null to stop the callbacks.
     */
    public static NetEvent event;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && event != null) {
            event.onNetworkChanged(NetworkUtils.getNetworkType(context));
        }
    }

    public interface NetEvent {
        void onNetworkChanged(int networkType);
    }
}
