package com.elsatix.cloud.framework.callback;

/**
 * description： 获取验证码.<br>
 */
public interface ITAGetVerificationCoadResultCallBack {

    /**
     * 获取验证码验证成功
     */
    void onSuccess();

    /**
     * 获取验证码验证失败
     */
    void onFail();

}
