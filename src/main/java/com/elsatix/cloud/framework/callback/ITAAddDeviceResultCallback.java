/*
 * Device add result; both outcomes carry fromId, success adds a Bundle, failure a code.
 */
package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 增加设备结果回调.<br>
 */
public interface ITAAddDeviceResultCallback extends ITAResultCallback {

    void onSuccess(String fromId, Bundle deviceInfo);

    void onFail(String fromId, int errorcode);

}
