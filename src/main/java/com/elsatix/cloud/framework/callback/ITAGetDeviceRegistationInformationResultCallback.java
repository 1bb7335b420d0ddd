package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 获取设备注册信息回调接口.<br>
 */
public interface ITAGetDeviceRegistationInformationResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(Bundle sharedInfo);

    /**
     * 失败.
     */
    void onFail(int errorcode);

}
