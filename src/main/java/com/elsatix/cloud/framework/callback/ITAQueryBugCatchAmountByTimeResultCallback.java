package com.elsatix.cloud.framework.callback;

import java.util.List;

/**
 * description： 查询灭虫数据回调.<br>
 */
public interface ITAQueryBugCatchAmountByTimeResultCallback extends ITAResultCallback {

    /**
     * 设备查询成功.
     */
    void onSuccess(List<String> records);

    /**
     * 设备查询失败.
     */
    void onFail(int errorcode);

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
