/*
 * Area removal result: success receives an id, failure an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 区域或房间删除回调接口.<br>
 */
public interface ITARemoveAreaResultCallback extends ITAResultCallback {

    void onSuccess(String id);

    void onFail(int errorcode);

}
