package com.elsatix.cloud.framework.callback;

import com.elsatix.cloud.framework.obj.ITADeviceInfo;

import java.util.ArrayList;

/**
 * description： 绑定设备列表结果回调.<br>
 */
public interface ITAQueryBoundDeviceListResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String userId, ArrayList<ITADeviceInfo> devices);

    /**
     * 失败.
     */
    void onFail(int errorcode);

    /**
     * 设备不存在.
     */
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 设备已经被绑定.
     */
    int ERR_ALREADY_BOUND = 8;

    /**
     * 权限不足.
     */
    int ERR_PERMISSION_DENIED = 9;

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

}
