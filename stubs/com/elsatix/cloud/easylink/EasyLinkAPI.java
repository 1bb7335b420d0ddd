// Stand-in for the EasyLink Wi-Fi provisioning library (com.elsatix.cloud.easylink.EasyLinkAPI):
// hands the SSID and password to the LAN fireplace stand-in instead of sending them over the air.
package com.elsatix.cloud.easylink;

import android.content.Context;

import standin.lan.LanFireplace;

public class EasyLinkAPI {

    public EasyLinkAPI(Context context) {
    }

    /** phoneIp, when given, is where the device reports itself once it has joined. */
    public void startEasyLink(Context context, String ssid, String password, String phoneIp) {
        LanFireplace.provision(ssid, password, phoneIp);
    }

    public void stopEasyLink() {
    }
}
