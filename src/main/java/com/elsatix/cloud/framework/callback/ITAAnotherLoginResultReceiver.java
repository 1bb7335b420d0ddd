/*
 * Single no-argument callback, fired on a login from another place.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 异地登录.<br>
 */
public interface ITAAnotherLoginResultReceiver {

    void onAnotherLogin();

}
