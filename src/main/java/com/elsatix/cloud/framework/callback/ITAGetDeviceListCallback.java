/*
 * Delivers a home's devices as one string, otherwise an integer error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 获取家庭或组织内设备回调接口.<br>
 */
public interface ITAGetDeviceListCallback extends ITAResultCallback {

    void onSuccess(String devices);

    void onFail(int errorcode);

}
