package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 查询设备全部配置结果回调.<br>
 */
public interface ITAQueryAllDeviceConfigurationResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceId, Bundle cfgContent);

    /**
     * 失败.
     */
    void onFail(String deviceId, int errorcode);

    /**
     * 设备未绑定.
     */
    int ERR_DEVICE_NOT_BOUND = 13;

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

    /**
     * 配置信息未找到.
     */
    int ERR_MISS_CONFIG = 17;

}
