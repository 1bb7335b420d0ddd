/*
 * Asks the system ConnectivityManager for the active network and reports whether it is available
 * and which connection type it uses; each call looks the network up again.
 */
package com.elsatix.fireplace.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkConnState {

    /**
     * 网络是否可用
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service or no active network counts as not connected.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前的网络类型(WIFI,2G/3G/4G)
     *
     * @param context 上下文
     * @return 网络类型
     * @see ConnectivityManager#TYPE_MOBILE
     * @see ConnectivityManager#TYPE_WIFI
     * @see ConnectivityManager#TYPE_WIMAX
     * @see ConnectivityManager#TYPE_ETHERNET
     * @see ConnectivityManager#TYPE_BLUETOOTH
     * @see ConnectivityManager#TYPE_DUMMY
     */
    public static int getConnectType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.getType();
            }
        }
        // Returned when there is no service or no active network, apart from the TYPE_ values
        // listed above.
        return -1;
    }
}
