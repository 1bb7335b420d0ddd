package com.elsatix.cloud.framework.callback;

/**
 * description： 绑定设备结果回调.<br>
 */
public interface ITAHostDeviceBindGuestDeviceResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String hostDevId, String guestDevId);

    /**
     * 失败.
     */
    void onFail(String hostDevId, String guestDevId, int errorcode);

    /**
     * 权限不足.
     */
    int ERR_PERMISSION_DENIED = 9;

    /**
     * 设备已经被绑定.
     */
    int ERR_ALREADY_BOUND = 8;

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;

}
