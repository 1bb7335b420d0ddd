package com.elsatix.cloud.framework.callback;

/**
 * description： 获取分享码结果回调.<br>
 */
public interface ITAGetShareCodeResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String password);

    /**
     * 失败.
     */
    void onFail(int errorcode);

}
