package com.elsatix.cloud.framework.callback;

/**
 * <b>功 能:</b><br/> Virtual user login result callback<br/>
 */
public interface ITAVirtualLoginResultCallback extends ITAResultCallback {

    /**
     * 虚拟用户登陆成功
     */
    public void onSuccess();

    /**
     * 虚拟用户登陆失败
     *
     * @param errorCode 错误码
     */
    public void onFail(int errorCode);

}
