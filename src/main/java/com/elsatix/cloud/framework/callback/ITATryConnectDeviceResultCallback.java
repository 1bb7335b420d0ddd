package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 尝试连接设备结果回调.<br>
 */
public interface ITATryConnectDeviceResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String devId, Bundle connectionMap, int devType);

    /**
     * 失败.
     */
    void onFail(String devId, int errorcode);

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;
    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;
    /**
     * 请求失败.
     */
    int ERR_GET_FAILED = 1;

}
