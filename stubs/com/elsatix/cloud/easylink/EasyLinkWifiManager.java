// Stand-in for the EasyLink library's Wi-Fi helper (com.elsatix.cloud.easylink.EasyLinkWifiManager):
// reads the phone's Wi-Fi addresses from the WifiManager.
package com.elsatix.cloud.easylink;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class EasyLinkWifiManager {
    private static EasyLinkWifiManager sInstance;
    private final WifiManager mWifiManager;

    private EasyLinkWifiManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized EasyLinkWifiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyLinkWifiManager(context);
        }
        return sInstance;
    }

    /** Null when the phone has no DHCP lease. */
    public String getGatewayIpAddress() {
        DhcpInfo dhcp = mWifiManager.getDhcpInfo();
        return dhcp == null ? null : Formatter.formatIpAddress(dhcp.gateway);
    }

    public String getCurrentIpAddressConnected() {
        return Formatter.formatIpAddress(mWifiManager.getConnectionInfo().getIpAddress());
    }
}
