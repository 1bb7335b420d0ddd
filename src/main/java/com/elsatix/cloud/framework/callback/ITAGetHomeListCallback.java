/*
 * Delivers the home list as one string, otherwise an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 获取家庭或组织信息回调接口.<br>
 */
public interface ITAGetHomeListCallback extends ITAResultCallback {

    void onSuccess(String homes);

    void onFail(int errorcode);

}
