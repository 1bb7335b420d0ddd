package com.elsatix.cloud.framework.callback;

/**
 * description： 用户登陆结果回调.<br>
 */
public interface ITALoginResultCallback extends ITAResultCallback {

    /**
     * 登陆成功，返回用户id.
     */
    void onSuccess(String id);

    /**
     * 登陆失败.
     */
    void onFail(int errorcode, String id);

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
