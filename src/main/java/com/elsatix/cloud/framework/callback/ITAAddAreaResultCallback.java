/*
 * Area creation result: success receives a Bundle, failure an integer error code.
 */
package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 新建区域或房间回调接口.<br>
 */
public interface ITAAddAreaResultCallback extends ITAResultCallback {

    void onSuccess(Bundle areaInfo);

    void onFail(int errorcode);

}
