package com.elsatix.cloud.framework.callback;

/**
 * description： 注册结果回调.<br>
 * <p/>
 * Register result callback
 */
public interface ITARegisterResultCallback extends ITAResultCallback {

    /**
     * 注册成功，返回用户id.
     */
    void onSuccess(String registedId);

    /**
     * 注册失败.
     */
    void onFail(int errorcode, String unRegisterId);

    /**
     * 用户名存在.
     */
    int ERR_USERNAME_EXIST = 22;

    /**
     * Email存在.
     */
    int ERR_EMAIL_EXIT = 23;

    /**
     * 电话存在.
     */
    int ERR_PHONE_EXIT = 24;

}
