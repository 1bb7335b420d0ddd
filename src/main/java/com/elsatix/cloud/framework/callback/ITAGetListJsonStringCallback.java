/*
 * Delivers a list as one JSON string, otherwise an integer error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 获取JSON格式列表信息回调接口.<br>
 */
public interface ITAGetListJsonStringCallback extends ITAResultCallback {

    void onSuccess(String jsonString);

    void onFail(int errorcode);

}
