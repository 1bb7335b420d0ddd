/*
 * Home creation result: success receives a Bundle, failure an integer error code.
 */
package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 新建家庭或组织回调接口.<br>
 */
public interface ITAAddHomeResultCallback extends ITAResultCallback {

    void onSuccess(Bundle homeInfo);

    void onFail(int errorcode);

}
