/*
 * Reports whether a phone number is registered, as a boolean, or gives an error code whose ERR_
 * values repeat ITAProtocol codes 1, 3 and 12.
 */
package com.elsatix.cloud.framework.callback;

public interface ITAVerifyPhoneIsRegisteredResultCallback extends ITAResultCallback {

	public static final int ERR_GET_FAILED = 1;
	public static final int ERR_USER_NOT_LOGIN = 3;
	public static final int ERR_DEVICE_NOT_EXIST = 12;
	
	/**
	 * 获取成功.
	 * 
	 * @param isRegistered 是否注册：true - 已经注册, false - 未注册
	 */
	void onSuccess(boolean isRegistered);
	
	/**
	 * 获取失败.
	 */
	void onFail(int errorCode);
}
