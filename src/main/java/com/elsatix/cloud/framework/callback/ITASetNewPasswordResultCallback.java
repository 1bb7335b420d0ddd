package com.elsatix.cloud.framework.callback;

/**
 * description： 设置新密码回调.<br>
 */
public interface ITASetNewPasswordResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess();

    /**
     * 失败.
     */
    void onFail(int errorcode);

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
