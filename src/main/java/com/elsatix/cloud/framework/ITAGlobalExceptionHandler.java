/*
 * Listener with a boolean-flag callback for network, authority, cloud and local service state,
 * plus onMutiLogin.
 */
package com.elsatix.cloud.framework;

/**
 * description： 全局异常处理.<br>
 */
public interface ITAGlobalExceptionHandler {

    void onNetworkStateChanged(boolean connect);

    void onAuthorityVerify(boolean pass);

    void onMacroCloudStateChanged(boolean connect);

    void onLocalServiceStart(boolean ready);

    void onMutiLogin();

}
