// Stand-in for the mDNS discovery library (com.mxchip.jmdns.JmdnsAPI): instead of multicast
// queries it watches the LAN fireplace stand-in and reports it once it has joined a network.
package com.mxchip.jmdns;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.lan.LanFireplace;

public class JmdnsAPI {
    private volatile Thread mThread;

    public JmdnsAPI(Context context) {
    }

    public void startMdnsService(final String serviceType, final JmdnsListener listener) {
        stopMdnsService();
        mThread = new Thread("jmdns") {
            @Override
            public void run() {
                try {
                    LanFireplace fireplace;
                    while ((fireplace = LanFireplace.running()) == null || !fireplace.joined()) {
                        Thread.sleep(200);
                    }
                    if (mThread != this) return;
                    // deviceIP is always the loopback address in this stub, whereas the mDNS
                    // library reports the address the service answered from.
                    JSONObject service = new JSONObject().put("deviceName", fireplace.deviceId())
                            .put("deviceMac", fireplace.mac()).put("deviceIP", "127.0.0.1")
                            .put("devicePort", LanFireplace.PORT).put("serviceType", serviceType);
                    listener.onJmdnsFind(new JSONArray().put(service));
                } catch (InterruptedException | JSONException e) {
                    // stopped
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
    }

    public void stopMdnsService() {
        Thread thread = mThread;
        mThread = null;
        if (thread != null && thread != Thread.currentThread()) thread.interrupt();
    }
}
