/*
 * Reports the result of a device control request. Both methods receive the device ID and the
 * command, and onFail also gets an error code; its ERR_ values repeat ITAProtocol codes, for
 * example 20 as CODE_DEV_OFFLINE.
 */
package com.elsatix.cloud.framework.callback;

public interface ITAUserControlDeviceResultCallback extends ITAResultCallback {
   public static final int ERR_CONTROL_FAIL = 1;
   public static final int ERR_USER_NOT_LOGIN = 3;
   public static final int ERR_PERMISSION_DENIED = 9;
   public static final int ERR_DEVICE_NOT_EXIST = 12;
   public static final int ERR_DEVICE_OFFLINE = 20;

   /**
    * 控制设备成功.
    *
    * @param deviceID 设备ID
    * @param command      命令
    */
   void onSuccess(String deviceID, int command);

   /**
    * 控制设备失败.
    */
   void onFail(String deviceID, int command, int errorCode);

}
