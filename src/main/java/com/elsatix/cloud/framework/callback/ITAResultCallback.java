package com.elsatix.cloud.framework.callback;

/**
 * description： 结果回调.<br>
 */
public interface ITAResultCallback {

    /**
     * 成功.
     */
    int RESULT_SUCCESS = 0;
    /**
     * 请求失败.
     */
    int RESULT_FAIL = 1;
    /**
     * 请求非法.
     */
    int ERROR_ILLEGAL_REQUEST = 5;
    /**
     * 服务器内部错误.
     */
    int ERROR_SERVER_INNER = 18;
    /**
     * 设备离线.
     */
    int RESULT_DEV_OFFLINE = 20;
}
