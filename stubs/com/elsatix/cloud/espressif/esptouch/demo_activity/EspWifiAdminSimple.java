// Stand-in for the ESPTouch library's Wi-Fi helper
// (com.elsatix.cloud.espressif.esptouch.demo_activity): reads the phone's access point BSSID.
package com.elsatix.cloud.espressif.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiManager;

public class EspWifiAdminSimple {
    private final WifiManager mWifiManager;

    public EspWifiAdminSimple(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public String getWifiConnectedBssid() {
        return mWifiManager.getConnectionInfo().getBSSID();
    }
}
