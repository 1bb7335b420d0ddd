/*
 * Area update result: onSuccess has no arguments, onFail gets an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 更新区域或房间回调接口.<br>
 */
public interface ITAUpdateAreaResultCallback extends ITAResultCallback {

    void onSuccess();

    void onFail(int errorcode);

}
