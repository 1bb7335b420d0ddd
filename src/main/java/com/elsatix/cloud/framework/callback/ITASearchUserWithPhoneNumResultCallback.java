package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 查询用户返回结果.<br>
 */
public interface ITASearchUserWithPhoneNumResultCallback extends ITAResultCallback {

    /**
     * 搜索用户成功，返回用户.
     */
    void onSuccess(Bundle resultBundle);

    /**
     * 搜索失败.
     */
    void onFail(int errorcode);

}
