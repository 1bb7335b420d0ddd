/*
 * Delivers the area list as one string, otherwise an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 获取区域或房间回调接口.<br>
 */
public interface ITAGetAreaListCallback extends ITAResultCallback {

    void onSuccess(String areas);

    void onFail(int errorcode);

}
