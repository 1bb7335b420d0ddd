package com.elsatix.cloud.framework.callback;

/**
 * description： 更新蓝牙设备属性结果回调接口.<br>
 */
public interface ITAUpdateBluetoothDevicePropertyResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId, String property);

    /**
     * 失败.
     */
    void onFail(int errorcode, String deviceId, String property);

}
