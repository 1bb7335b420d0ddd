// Stand-in for the ESPTouch provisioning library's task (com.elsatix.cloud.espressif.esptouch):
// hands the SSID and password to the LAN fireplace stand-in instead of sending them over the air,
// and reports the fireplace that joined, by its MAC, to the listener.
package com.elsatix.cloud.espressif.esptouch;

import android.content.Context;

import standin.lan.LanFireplace;

public class EsptouchTask implements IEsptouchTask {
    private final String mSsid;
    private final String mPassword;
    private IEsptouchListener mListener;
    private volatile boolean mInterrupted;

    /**
     * bssid and isSsidHidden are ignored; ESPTouch encodes both into its broadcast packets.
     */
    public EsptouchTask(String ssid, String bssid, String password, boolean isSsidHidden, Context context) {
        mSsid = ssid;
        mPassword = password;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mListener = listener;
    }

    /** The fireplace that joined, or null when none is running or the task was interrupted. */
    @Override
    public IEsptouchResult executeForResult() {
        mInterrupted = false;
        final LanFireplace fireplace = LanFireplace.provision(mSsid, mPassword, null);
        if (fireplace == null || mInterrupted) return null;
        IEsptouchResult result = new IEsptouchResult() {
            @Override
            public String getBssid() {
                return fireplace.mac();
            }
        };
        if (mListener != null) mListener.onEsptouchResultAdded(result);
        return result;
    }

    @Override
    public void interrupt() {
        mInterrupted = true;
    }
}
