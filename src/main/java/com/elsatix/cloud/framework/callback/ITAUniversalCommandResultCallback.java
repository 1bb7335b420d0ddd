package com.elsatix.cloud.framework.callback;

/**
 * description： 通用指令结果回调.<br>
 */
public interface ITAUniversalCommandResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String universalCommand, int param);

    /**
     * 失败.
     */
    void onFail(int errorcode, int param);

    /**
     * 密码错误.
     */
    int ERR_PASSWORD = 6;

    /**
     * 服务器校验未通过.
     */
    int ERR_ILLEGAL_APP = 14;

    /**
     * 用户不存在.
     */
    int ERR_MISS_USER = 19;

}
