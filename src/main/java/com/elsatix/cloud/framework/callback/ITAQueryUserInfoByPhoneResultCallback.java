package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 通过电话号码查询用户信息接口.<br>
 */
public interface ITAQueryUserInfoByPhoneResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(Bundle userInfos);

    /**
     * 失败.
     */
    void onFail(int errorcode);

    /**
     * 用户不存在.
     */
    int ERR_MISS_USER = 19;

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

    /**
     * 配置信息未找到.
     */
    int ERR_MISS_CONFIG = 17;

}
