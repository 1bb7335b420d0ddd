/*
 * Property read result; both outcomes get device id, Bundle and property name, failure also an
 * error code.
 */
package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 获取设备属性结果回调.<br>
 */
public interface ITAGetDevicePropertyResultCallback extends ITAResultCallback {

    void onSuccess(String deviceId, Bundle device, String property);

    void onFail(String deviceId, int errorcode, String property, Bundle device);

}
