// Stand-in for the FirstTimeConfig provisioning library's listener (com.elsatix.cloud.easylink).
package com.elsatix.cloud.easylink;

public interface FirstTimeConfigListener {

    void onConfigSuccess(String message);

    void onConfigError(String message);
}
