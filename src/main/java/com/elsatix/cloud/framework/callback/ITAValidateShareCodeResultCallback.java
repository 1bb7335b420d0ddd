/*
 * Reports share-code validation: onSuccess receives a string key and onFail an integer error code.
 */
package com.elsatix.cloud.framework.callback;

public interface ITAValidateShareCodeResultCallback extends ITAResultCallback {

    /**
     * 验证分享码成功.
     */
    public void onSuccess(String key);
    
    /**
     * 验证分享码失败.
     * @param errorCode 错误码
     */
    public void onFail(int errorCode);
    
    
}
