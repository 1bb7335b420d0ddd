package com.elsatix.cloud.framework.callback;

/**
 * description： 验证码验证后回调客户忘记密码.<br>
 */
public interface ITARetakePasswordResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    boolean onSuccess();

    /**
     * 失败.
     */
    boolean onFail(int errorcode);

    /**
     * 验证码错误.
     */
    int ERROR_VERIFY = 7;

}
