/*
 * Builds the JSON payloads for the account and device commands and hands each one to
 * ITAMachine.universalCommand, together with a fixed command tag and the caller's callback. Every
 * public method follows the same path. It fills a fresh JSONObject and returns -1 if a put throws
 * JSONException. Otherwise it serializes the object and returns whatever universalCommand returns,
 * while the response itself arrives later through the callback. Passwords are never sent as given,
 * only as the MD5 digest from ITAUtilities passed through transformBytesToIdentity. The calls
 * share nothing but these constants, so they can be made in any order.
 */
package com.elsatix.fireplace.service;

import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.util.ITAUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传协议封装类
 */
public class ITAApi {

    /**
     * Sent as OS_type only by the login and password-change payloads.
     */
    private static final String OS_TYPE = "0";
    /**
     * Tag for the QR-code lookup sent by userGetMessageWithQrCode.
     */
    private static final int TAG_GET_MESSAGE_CODE = 0x0109;

    /**
     * Tags for the other commands; each of the nine tags in this class is used by exactly one
     * public method, so a new command needs its own tag here.
     */
    private static final int TAG_REGISTER = 0xE104;
    private static final int TAG_LOGIN = 0xE124;
    private static final int TAG_RESET_PASSWORD = 0xE134;
    private static final int TAG_GET_DEVICE_LIST = 0x2100;
    private static final int TAG_UPLOAD_CUSTOM_PROPERTY = 0x3105;
    private static final int TAG_GET_DEVICE_ID = 0x2117;
    private static final int TAG_USER_BIND_DEVICE = 0x1100;
    private static final int TAG_USER_UN_BIND_DEVICE = 0x1110;

    /**
     * user_login  透传协议
     *
     * @param userName       用户名
     * @param userPasswd     密码
     * @param UUID           APP端唯一标识
     * @param appName        app名称
     * @param token          用户验证Token
     * @param resultCallback 登陆接口回调
     */
    public static int userLogin(String userName, String userPasswd, String UUID, String appName
            , String token, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            // trim throws NullPointerException on a null name, so login needs a non-null name, and
            // surrounding spaces are stripped before sending.
            object.put("user_name", userName.trim());
            /*
              密码MD5加密
             */
            object.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(userPasswd)));
            // A null for any of these remaining values leaves its key out of the payload, since
            // JSONObject.put with a null value removes the mapping.
            object.put("UUID", UUID);
            object.put("app_name", appName);
            object.put("token", token);
            object.put("OS_type", OS_TYPE);
        } catch (JSONException e) {
            return -1;
        }
        // The int is universalCommand's result passed through unchanged; the login response itself
        // comes back through resultCallback.
        return ITAMachine.universalCommand(TAG_LOGIN, object.toString(), resultCallback);
    }

    /**
     * user_register  透传协议
     *
     * @param userName       用户名
     * @param userPasswd     密码
     * @param resultCallback 注册回调
     */
    public static int userRegister(String userName, String userPasswd, final ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            // Register sends only the trimmed name and the hashed password, without UUID, token or
            // OS_type.
            object.put("user_name", userName.trim());
            object.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(userPasswd)));
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_REGISTER, object.toString(), resultCallback);
    }

    /**
     * user_get_device_list  透传协议
     *
     * @param userID         用户标识
     * @param resultCallback 获取设备列表回调
     */
    public static int userGetDeviceList(String userID, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            // A null ID is left out, so the payload sent would be just {}.
            object.put("user_id", userID);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_GET_DEVICE_LIST, object.toString(), resultCallback);
    }

    /**
     * 获取消息码对应的信息
     *
     * @param qrCode         二维码内容
     * @param resultCallback 获取信息回调
     * @return 命令发送结果，参数错误时为-1
     */
    public static int userGetMessageWithQrCode(String qrCode, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("qrcode", qrCode);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_GET_MESSAGE_CODE, object.toString(), resultCallback);
    }

    /**
     * user_bind_device  透传协议
     *
     * @param userID         用户标识
     * @param deviceID       设备标识
     * @param resultCallback 绑定用户与设备回调
     */
    public static int userBindDevice(String userID, String deviceID, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userID);
            // Bind and unbind build the identical user_id/device_id payload; only the tag sent
            // with it differs.
            object.put("device_id", deviceID);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_USER_BIND_DEVICE, object.toString(), resultCallback);
    }

    /**
     * user_get_device_id  透传协议
     *
     * @param deviceMac      MAC
     * @param defualtKey     关联设备原始Key
     * @param resultCallback 获取设备标识回调
     */
    public static int userGetDeviceId(String deviceMac, String defualtKey, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("device_mac", deviceMac);
            // The key is sent under device_key, although the parameter is named defualtKey.
            object.put("device_key", defualtKey);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_GET_DEVICE_ID, object.toString(), resultCallback);
    }

    /**
     * 修改密码
     *
     * @param userName       用户名
     * @param userPasswd     新密码
     * @param resultCallback 修改密码回调
     */
    public static int userNotifyPassword(String userName, String userPasswd, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            // Unlike login and register, the name is not trimmed here, so a null name does not
            // throw but is simply left out of the JSON.
            object.put("user_name", userName);
            // The new password is hashed exactly as in login and register, so the server gets the
            // same form from all three.
            object.put("new_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(userPasswd)));
            object.put("OS_type", OS_TYPE);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_RESET_PASSWORD, object.toString(), resultCallback);
    }

    /**
     * user_unbind_device  透传协议
     *
     * @param userID         用户标识
     * @param deviceID       设备标识
     * @param resultCallback 解除绑定用户与设备回调
     */
    public static int userUnBindDevice(String userID, String deviceID, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userID);
            object.put("device_id", deviceID);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_USER_UN_BIND_DEVICE, object.toString(), resultCallback);
    }

    /**
     * 修改设备昵称
     *
     * @param userID         用户标识
     * @param deviceID       设备标识
     * @param customerName   设备昵称
     * @param resultCallback 修改绑定用户与设备昵称回调
     */
    public static int userUploadCustomProperty(String userID, String deviceID, String customerName, ITAUniversalCommandResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userID);
            object.put("device_id", deviceID);
            // The nickname goes under device_nickname, next to the same user and device IDs used
            // for binding.
            object.put("device_nickname", customerName);
        } catch (JSONException e) {
            return -1;
        }
        return ITAMachine.universalCommand(TAG_UPLOAD_CUSTOM_PROPERTY, object.toString
                (), resultCallback);
    }
}
