// Stand-in for the ESPTouch provisioning library's result (com.elsatix.cloud.espressif.esptouch).
package com.elsatix.cloud.espressif.esptouch;

public interface IEsptouchResult {

    String getBssid();
}
