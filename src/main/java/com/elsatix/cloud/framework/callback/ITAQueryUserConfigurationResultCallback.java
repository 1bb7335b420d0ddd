package com.elsatix.cloud.framework.callback;

import com.elsatix.cloud.framework.obj.ITAUserConfig;

/**
 * description： 查询用户配置结果回调.<br>
 */
public interface ITAQueryUserConfigurationResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(String userId, int ver, ITAUserConfig cfgBody);

    /**
     * 失败.
     */
    void onFail(String userId, int errorcode);

    /**
     * 用户未登录.
     */
    int ERR_USER_NOT_LOGIN = 3;

    /**
     * 用户不存在.
     */
    int ERR_MISS_USER = 19;

    /**
     * 配置信息未找到.
     */
    int ERR_MISS_CONFIG = 17;

}
