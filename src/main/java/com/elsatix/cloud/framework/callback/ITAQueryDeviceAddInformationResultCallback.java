package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 查询设备添加信息回调接口.<br>
 */
public interface ITAQueryDeviceAddInformationResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String deviceID, Bundle nullBundle);

    /**
     * 失败.
     */
    void onFail(int errorcode);

}
