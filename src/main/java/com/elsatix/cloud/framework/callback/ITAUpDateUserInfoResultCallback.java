/*
 * User info update result: success receives the details as a Bundle, failure a code.
 */
package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 更新用户信息结果.<br>
 */
public interface ITAUpDateUserInfoResultCallback extends ITAResultCallback {

    void onSuccess(Bundle userInfo);

    void onFail(int errorcode);

}
