package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 绑定设备结果回调.<br>
 */
public interface ITABindDeviceResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId, Bundle nullBundle);

    /**
     * 失败.
     */
    void onFail(String deviceId, int errorcode);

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

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

}
