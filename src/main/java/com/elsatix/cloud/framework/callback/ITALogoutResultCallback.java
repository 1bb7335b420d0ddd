/*
 * Logout result: onSuccess takes no arguments, onFail receives an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 用户退出结果回调.<br>
 */
public interface ITALogoutResultCallback extends ITAResultCallback {

    void onSuccess();

    void onFail(int errorcode);

}
