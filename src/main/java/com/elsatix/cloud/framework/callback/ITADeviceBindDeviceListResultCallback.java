package com.elsatix.cloud.framework.callback;

import java.util.ArrayList;

/**
 * description： 设备绑定用户列表结果回调.<br>
 */
public interface ITADeviceBindDeviceListResultCallback extends ITAResultCallback {

    /**
     * 获取失败.
     */
    int ERR_GET_FAILED = 1;

    /**
     * 成功,返回用户列表.
     */
    void onSuccess(String deviceID, ArrayList users);

    /**
     * 失败.
     */
    void onFail(String deviceID, int errorcode);

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;
}
