package com.elsatix.cloud.framework.callback;

/**
 * description： 广播发送后，设备确认回调.<br>
 */
public interface ITAUdpSearchResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId);

    /**
     * 失败.
     */
    void onFail(int errorcode);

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
