package com.elsatix.cloud.framework.callback;

import com.elsatix.cloud.framework.obj.ITADeviceHistory;

import java.util.List;

/**
 * description： 通过时间查询设备历史参数上报记录回调接口.<br>
 */
public interface ITAQueryDeviceArgumentsHistoryByTimeResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceID, List<ITADeviceHistory> records);

    /**
     * 失败.
     */
    void onFail(String deviceID, int errorcode);

    /**
     * 查询历史记录失败.
     */
    int ERR_QUERY_HISTORY_FAILED = 1;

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
