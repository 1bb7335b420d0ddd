package com.elsatix.cloud.framework.callback;

/**
 * description： 上传设备配置结果回调.<br>
 */
public interface ITAUpLoadDeviceConfigurationResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceID, int verNum);

    /**
     * 失败.
     */
    void onFail(String deviceID, int errorcode);

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 设备未绑定.
     */
    int ERR_DEVICE_NOT_BOUND = 13;

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

}
