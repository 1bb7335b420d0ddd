/*
 * Home removal result: success receives the home id, failure an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 删除家庭或组织信息回调接口.<br>
 */
public interface ITARemoveHomeResultCallback extends ITAResultCallback {

    void onSuccess(String homeId);

    void onFail(int errorcode);

}
