// Stand-in for the ESPTouch provisioning library's listener (com.elsatix.cloud.espressif.esptouch).
package com.elsatix.cloud.espressif.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
