package com.elsatix.cloud.framework.callback;

/**
 * <b>功 能:</b><br/> 上传用户信息回调接口<br/>
 */
public interface ITAUploadUserConfigurationResultCallback extends ITAResultCallback {

    /**
     * These codes match ITAProtocol.CODE_NOT_LOGIN and CODE_MISS_USER, so keep both tables in step
     * when a value changes.
     */
    public static final int ERR_USER_NOT_LOGIN = 3;
    public static final int ERR_MISS_USER = 19;

    /**
     * 上传用户信息成功
     *
     * @param key 关键字
     * @param version 版本
     */
    public void onSuccess(String key, int version);

    /**
     * 上传用户数据失败
     *
     * @param key 关键字
     * @param errorcode 错误码
     */
    public void onFail(String key, int errorcode);

}
