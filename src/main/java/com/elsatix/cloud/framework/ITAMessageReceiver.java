/*
 * Delivers a text message with the receiving user id and sender id.
 */
package com.elsatix.cloud.framework;

/**
 * description： 消息接收接口.<br>
 */
public interface ITAMessageReceiver {

    void onReceiveMessage(String userId, String fromId, String message);

}
