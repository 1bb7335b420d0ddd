/*
 * Reports the result of unbinding a secondary user. onSuccess receives that user's ID and onFail
 * an error code, whose ERR_ values repeat ITAProtocol codes 3, 8, 9 and 12.
 */
package com.elsatix.cloud.framework.callback;

public interface ITAUserUnBindUserResultCallback extends ITAResultCallback {
   public static final int ERR_USER_NOT_LOGIN = 3;
   public static final int ERR_ALREADY_BOUND = 8;
   public static final int ERR_PERMISSION_DENIED = 9;
   public static final int ERR_DEVICE_NOT_EXIST = 12;
   
   /**
    * 解除绑定从用户成功.
    * 
    * @param secondaryUserId 从用户ID
    */
   void onSuccess(String secondaryUserId);
   
   /**
    * 解除绑定从用户失败.
    */
   void onFail(int errorCode);
}
