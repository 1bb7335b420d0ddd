package com.elsatix.cloud.framework.callback;

/**
 * description： 主设备解绑从设备结果回调.<br>
 */
public interface ITAHostDeviceUnbindGuestDeviceResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String hostDevId, String guestDevId);

    /**
     * 失败.
     */
    void onFail(String hostDevId, String guestDevId, int errorcode);

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

    /**
     * 权限不足.
     */
    int ERR_PERMISSION_DENIED = 9;

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 设备未绑定.
     */
    int ERR_DEVICE_NOT_BOUND = 13;

}
