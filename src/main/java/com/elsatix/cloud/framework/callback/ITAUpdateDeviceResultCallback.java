package com.elsatix.cloud.framework.callback;

/**
 * description： 更新设备属性结果回调接口.<br>
 */
public interface ITAUpdateDeviceResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId, String property);

    /**
     * 失败.
     */
    void onFail(String deviceId, int errorcode, String property);

}
