// Stand-in for the ESPTouch provisioning library's task (com.elsatix.cloud.espressif.esptouch).
package com.elsatix.cloud.espressif.esptouch;

public interface IEsptouchTask {

    void setEsptouchListener(IEsptouchListener listener);

    IEsptouchResult executeForResult();

    void interrupt();
}
