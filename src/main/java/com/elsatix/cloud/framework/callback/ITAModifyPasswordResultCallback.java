package com.elsatix.cloud.framework.callback;

/**
 * description： 修改客户密码后回调接口.<br>
 */
public interface ITAModifyPasswordResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    boolean onSuccess();

    /**
     * 修改失败.
     */
    void onFail(int errorcode);

    /**
     * 密码不正确.
     */
    int ERR_PASSWORD = 6;

    /**
     * 权限不足.
     */
    int ERR_PERMISSION_DENIED = 9;

    /**
     * 未登录.
     */
    int ERR_NOT_LOGIN = 3;

}
