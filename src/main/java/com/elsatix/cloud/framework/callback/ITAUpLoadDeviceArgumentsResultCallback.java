package com.elsatix.cloud.framework.callback;

/**
 * description： 使用设备参数上报结果回调.<br>
 */
public interface ITAUpLoadDeviceArgumentsResultCallback extends ITAResultCallback {

}
