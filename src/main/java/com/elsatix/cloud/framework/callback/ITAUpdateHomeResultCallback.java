/*
 * Home update result: onSuccess has no arguments, onFail gets an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 更新家庭或组织回调接口.<br>
 */
public interface ITAUpdateHomeResultCallback extends ITAResultCallback {

    void onSuccess();

    void onFail(int errorcode);

}
