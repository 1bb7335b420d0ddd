package com.elsatix.cloud.framework.callback;

/**
 * description： 通过easylink发现设备结果回调.<br>
 */
public interface ITAGetDeviceIdByEasyLinkResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId);

    /**
     * 失败.
     */
    void onFail(String deviceId, int errorcode);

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
