/*
 * Forwards account, device, home, area and sharing requests from the host app to
 * ITACloudLocalService through a bound IITACloudLocalInterface binder, behind one lazily created
 * static instance. startMachine runs init, which installs a crash handler, builds a client UUID,
 * reads the manifest authority, starts and binds the service and arms a repeating restart alarm;
 * stopMachine undoes this through release and drops the instance. Most public request methods call
 * a private local* wrapper and register the caller's callback on the shared mRemoteCallback only
 * when a positive request code comes back. SMS verification codes go through SMSSDK and the eh
 * handler instead of the service.
 */
package com.elsatix.cloud.framework;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.elsatix.cloud.easylink.FirstTimeConfig;
import com.elsatix.cloud.easylink.FirstTimeConfigListener;
import com.elsatix.cloud.framework.callback.ITAAddAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITAAddDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAAddHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITAAnotherLoginResultReceiver;
import com.elsatix.cloud.framework.callback.ITABindDeviceByEasyLinkResultCallback;
import com.elsatix.cloud.framework.callback.ITABindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITADeviceBindDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetDevicePropertyResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetListJsonStringCallback;
import com.elsatix.cloud.framework.callback.ITAGetMessageWithQRCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetShareCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetVerificationCoadResultCallBack;
import com.elsatix.cloud.framework.callback.ITAHostDeviceBindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAHostDeviceUnbindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITALoginResultCallback;
import com.elsatix.cloud.framework.callback.ITALogoutResultCallback;
import com.elsatix.cloud.framework.callback.ITAModifyPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryAllDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryBoundDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryBugCatchAmountByTimeResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceAddInformationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceArgumentsHistoryByTimeResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryUserConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryUserInfoByPhoneResultCallback;
import com.elsatix.cloud.framework.callback.ITARegisterResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveFamilyMemberResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITARetakePasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITASearchUserWithPhoneNumResultCallback;
import com.elsatix.cloud.framework.callback.ITASetNewPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITATryConnectDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUdpSearchResultCallback;
import com.elsatix.cloud.framework.callback.ITAUnBindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpDateUserInfoResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpLoadDeviceArgumentsResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpLoadDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpLoadDeviceDataResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateBluetoothDevicePropertyResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateFamilyMemberDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITAUploadUserConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserControlDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserUnBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAValidateShareCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAVerifyPhoneIsRegisteredResultCallback;
import com.elsatix.cloud.framework.callback.ITAVirtualLoginResultCallback;
import com.elsatix.cloud.framework.network.IITACloudLocalInterface;
import com.elsatix.cloud.framework.network.ITACloudLocalService;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.util.ITALogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;

/**
 * ITAMachine类将工作流程分成启动、登录、绑定、登出、停止五个阶段，每个阶段都有相应的API可以调用。
 * 每个应用程序只能有一个ITAMachine实例存在，实例由内部的getInstance()创建。
 * 启动阶段的API：
 * ITAMachine.startMachine(context, exceptionHandler)
 * 登录阶段的API：
 * ITAMachine.userLogin(userName, passWord, verifyCode, callback)
 * 绑定阶段的API：
 * ITAMachine.userGetBindDeviceList(callback);
 * ITAMachine.bindDevice(deviceId, callback);
 * ITAMachine.unBindDevice(deviceId, callback);
 * 登出阶段的API：
 * ITAMachine.userLogout(callback);
 * 停止阶段的API：
 * ITAMachine.stopMachine();
 */
public class ITAMachine implements Thread.UncaughtExceptionHandler, FirstTimeConfigListener {

    /**
     * 操作未成功，没有联网。
     */
    public static final int RESULT_NETWORK_UNAVAILABLE = -1;
    /**
     * 操作未成功，因为云端异常，不可用。
     */
    public static final int RESULT_CLOUD_UNAVAILABLE = -2;
    /**
     * 操作未成功，因为请求参数有问题。
     */
    public static final int RESULT_ARG_ILLEGAL = -3;
    /**
     * 操作未成功，因为ITACloudFramework程序有问题。
     */
    public static final int RESULT_FRAMEWORK_ERROR = -4;
    /**
     * 操作未成功，因为应用程序没有此操作权限。
     */
    public static final int RESULT_AUTHORITY_DENIED = -5;
    /**
     * 操作未成功，因为没有登录。
     */
    public static final int RESULT_USER_NOT_LOGIN = -6;
    /**
     * 操作未成功，本地进程服务没有connect。
     */
    public static final int RESULT_SERVICE_UNATTACHED = -11;

    private static FirstTimeConfig mConfig;
    /**
     * ITAGlobalExceptionHandler实例，用来处理异常状态。
     */
    private ITAGlobalExceptionHandler mGlobalExceptionHandler;
    /**
     * 跟本地进程服务交互的接口。
     */
    private IITACloudLocalInterface mLocalService;
    /**
     * 原先的默认未捕获异常处理器。
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * 唯一的实例。
     */
    private static ITAMachine sInstance;
    /**
     * 应用程序的Context。
     */
    private Context mContext;
    /**
     * 应用程序与进程服务连接的状态。
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        /**
         * @param name 应用程序与服务连接断开时调用的回调函数。类型：ComponentName
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes the int-returning wrappers answer
            // RESULT_SERVICE_UNATTACHED, and the others null, false or 0, until onServiceConnected
            // stores a new proxy; isServiceBind also turns false here.
            mLocalService = null;
            ITALogger.w(name + " disconnect with service unexpectedly.");
            if (mGlobalExceptionHandler != null)
                mGlobalExceptionHandler.onLocalServiceStart(false);
        }

        /**
         * @param name     对应的Context
         * @param services 应用程序与进程服务连接成功的时候，调用registerClientMachineCallback注册回调函数。注册成功以后再调用onLocalServiceStart回调函数。
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder services) {
            // asInterface turns the raw binder into the AIDL proxy; the shared callback is
            // registered before onLocalServiceStart(true) is sent, so results for requests issued
            // from inside that notification already have somewhere to arrive.
            mLocalService = IITACloudLocalInterface.Stub.asInterface(services);
            try {
                //应用程序注册回调函数到进程服务，填入一个ITACloudLocalServiceCallback实例
                mLocalService.registerClientMachineCallback(mRemoteCallback);
                if (mGlobalExceptionHandler != null)
                    mGlobalExceptionHandler.onLocalServiceStart(true);

                //判断进程服务端是否存在对应包名的鉴权结果，如果存在，回调onAuthorityVerify方法
                if (mLocalService.isAuthority(mContext.getPackageName()) && mGlobalExceptionHandler != null) {
                    mGlobalExceptionHandler.onAuthorityVerify(true);
                }
            } catch (RemoteException e) {
                ITALogger.e("Register remote callback error.", e);
            }

            // Runs after the try block whether or not registration succeeded, so this line is
            // logged in both cases.
            ITALogger.i(name + " bind to remote service." + mLocalService.toString());
        }
    };

    /**
     * 根据包名和设备信息计算出的客户端UUID。
     */
    private UUID mUUID;
    /**
     * 自定义的报文接收器。在接收到服务器下发的请求（例如设备状态信息）之后，可以通知到应用程序内部。
     */
    private ITAMessageReceiver mReceiver;
    /**
     * 另一个地方登录时，调用此方法反馈结果。
     */
    private ITAAnotherLoginResultReceiver anotherReceiver;
    /**
     * 短信验证码获取结果的回调。
     */
    private ITAGetVerificationCoadResultCallBack mSMSCallback;

    /**
     * Each call reruns the whole init sequence on the one instance, replacing the stored Context
     * and handler and starting and binding the service again.
     */
    public static void startMachine(Context context, ITAGlobalExceptionHandler handler) {
        ITAMachine machine = getInstance();
        Log.i("mReceiver", "startMachine" + context.toString());
        machine.init(context, handler);
    }

    // stop之后若未重新start，实例没有Context，调用其它接口会崩溃。
    public static void stopMachine() {
        releaseInstance();
        ITALogger.i("stopMachine");
    }

    /**
     * Builds the instance on first use only; its fields stay null until init runs, so requests
     * need startMachine first because getPackageName reads mContext.
     */
    private static ITAMachine getInstance() {
        if (sInstance == null) {
            sInstance = new ITAMachine();
            Log.i("mReceiver", "newMachine");
        }
        Log.i("mReceiver", sInstance.mReceiver == null ? "null" : sInstance.mReceiver.toString());
        return sInstance;
    }

    /**
     * release unbinds, stops the service and restores the crash handler before the reference is
     * dropped, so the next getInstance builds a fresh instance with no message receiver,
     * another-login receiver or SMS callback.
     */
    private static void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    /**
     * @param userName
     * @param passWord
     * @param callback
     * @return
     * @description 本方法用于注册用户
     */
    public static int register(String userName, String passWord, String nickName, String verifyCode, ITARegisterResultCallback callback) {
        // Pattern shared by most request methods below: the wrapper returns a positive request
        // code when the service accepted the request, or a negative RESULT_* value; only a
        // positive code registers the callback under that code, so for a rejected request the
        // caller learns the outcome only from the return value.
        ITAMachine machine = getInstance();
        int code = machine.localRegisterUser(machine.getPackageName(), userName, passWord, nickName, verifyCode);
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param userName
     * @param passWord
     * @param callback
     * @return
     * @description 本方法用于通过手机注册
     */
    public static int registerBySMS(String userName, String passWord, String verifyCode, ITARegisterResultCallback callback) {
        // Same flow as register without a nick name; the verify code is passed through unchanged.
        ITAMachine machine = getInstance();
        int code = machine.localRegisterBySMS(machine.getPackageName(), userName, passWord, verifyCode);
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param phone
     * @param password
     * @param callback
     * @return
     * @description 重设通过手机找回的密码
     */
    public static int setNewPassword(String phone, String password, ITASetNewPasswordResultCallback callback) {
        // The account is named by phone here, not by user name; the package name is sent alongside
        // as in the other wrappers.
        ITAMachine machine = getInstance();
        int code = machine.localSetNewPassword(machine.getPackageName(), phone, password);
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param callback
     * @return
     * @description 以框架自身的包名进行UDP搜索
     */
    public static int udpSearch(ITAUdpSearchResultCallback callback) {
        // The package name sent is the fixed framework package string, not the host app's, so
        // unlike udpSearchDevice this call does not read mContext.
        ITAMachine machine = getInstance();
        int code = machine.localUdpsearch("com.elsatix.cloud.framework");
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);

        Log.d("resultcode", Integer.toString(code));
        return code;
    }

    /**
     * @param callback
     * @return
     * @description 以应用的包名进行UDP搜索设备
     */
    public static int udpSearchDevice(String ssid, String passWord, String deviceKey, ITAUdpSearchResultCallback callback) {
        // ssid, passWord and deviceKey go to the service unchanged together with the app's package
        // name; the result is delivered to the ITAUdpSearchResultCallback registered under the
        // returned code.
        ITAMachine machine = getInstance();
        int code = machine.localUdpSearchDevice(machine.getPackageName(), ssid, passWord, deviceKey);
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param callback
     * @return
     * @description 参数与udpSearchDevice相同，通过ESP方式进行UDP搜索设备
     */
    public static int udpSearchDeviceByEsp(String ssid, String passWord, String deviceKey, ITAUdpSearchResultCallback callback) {
        // Takes the same arguments as udpSearchDevice but calls udpSearchDeviceByEsp on the
        // service, sharing the same callback type.
        ITAMachine machine = getInstance();
        int code = machine.localUdpSearchDeviceByEsp(machine.getPackageName(), ssid, passWord, deviceKey);
        /**
         * code>0 return requestCode
         */
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param nameToValue
     * @param callback
     * @return
     */
    public static int tryConnectDevice(String deviceID, ArrayList<String> nameToValue, ITATryConnectDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        Log.d("testpakage", "TEST");
        // The wrapper wraps nameToValue in a Bundle under the key "state" and calls
        // connectDeviceByMacroCloudRequest with the package name, that Bundle and deviceID in that
        // order.
        int code = machine.localTryConnectDevice(machine.getPackageName(), nameToValue, deviceID);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);

        Log.d("resultcode", Integer.toString(code));
        return code;
    }

    /**
     * @param deviceId
     * @param nameToValues
     * @param callback
     * @return
     * @description 设备数据上传至后台的接口
     */
    public static int upLoadDeviceData(String deviceId, Bundle nameToValues, ITAUpLoadDeviceDataResultCallback callback) {
        ITAMachine machine = getInstance();
        // The Bundle is passed through untouched; the wrapper puts deviceId before it in the
        // service call, the reverse of this method's parameter order.
        int code = machine.localUploadDeviceData(machine.getPackageName(), nameToValues, deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param userName
     * @param passWord
     * @param callback
     * @return 公共接口，登录
     */
    public static int userLogin(String userName, String passWord, String verifyCoad, ITALoginResultCallback callback) {
        ITAMachine machine = getInstance();
        // The client UUID from loadClientUUID goes along with the credentials; getUuid calls
        // toString on mUUID, so that field has to have been set during startMachine.
        int code = machine.localUserLogin(userName, passWord, verifyCoad, machine.getUuid(), machine.getPackageName());
        Log.d("resultcode", Integer.toString(code));
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param callback
     * @return
     */
    public static int userLogout(ITALogoutResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only the package name is sent; the service decides which session to end from it.
        int code = machine.localUserLogout(machine.getPackageName());
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param callback
     * @return
     */
    public static int bindDevice(String deviceId, ITABindDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Binds deviceId for the logged-in session identified by the package name; no user id is
        // sent.
        int code = machine.localBindDevice(machine.getPackageName(), deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param userId
     * @param callback
     * @return
     */
    public static int deviceBindUser(String deviceId, String userId, ITABindDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Sends an explicit userId with the device and reuses ITABindDeviceResultCallback, the
        // same callback type as bindDevice.
        int code = machine.localDeviceBindUser(machine.getPackageName(), deviceId, userId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param callback
     * @return
     */
    public static int unBindDevice(String deviceId, ITAUnBindDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Mirror of bindDevice, with its own ITAUnBindDeviceResultCallback type.
        int code = machine.localUnBindDevice(machine.getPackageName(), deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param userId
     * @param callback
     * @return
     */
    public static int deviceUnBindUser(String deviceId, String userId, ITAUnBindDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Mirror of deviceBindUser, sending deviceId and userId and sharing the unbind callback
        // type.
        int code = machine.localDeviceUnBindUser(machine.getPackageName(), deviceId, userId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param userName
     * @param newPassword
     * @param callback
     * @return
     */
    public static int retakePassword(String userName, String phoneNumber, String newPassword, ITARetakePasswordResultCallback callback) {
        ITAMachine machine = getInstance();
        // The wrapper forwards userName, phoneNumber and newPassword in this same order.
        int code = machine.localRetakePassword(machine.getPackageName(), userName, phoneNumber, newPassword);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param userName
     * @param newPassword
     * @param callback
     * @return
     */
    public static int retakePasswordNew(String userName, String phoneNumber, String newPassword, ITARetakePasswordResultCallback callback) {
        ITAMachine machine = getInstance();
        // Takes the same parameters as retakePassword, but the wrapper calls retakePasswordNew on
        // the service with newPassword before phoneNumber.
        int code = machine.localRetakePasswordNew(machine.getPackageName(), userName, phoneNumber, newPassword);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }


    /**
     * @param oldPassword
     * @param newPassword
     * @param callback
     * @return
     */
    public static int modifyPassword(String oldPassword, String newPassword, ITAModifyPasswordResultCallback callback) {
        ITAMachine machine = getInstance();
        // Both passwords are sent as given; no comparison or check happens on this side.
        int code = machine.localModifyPassword(machine.getPackageName(), oldPassword, newPassword);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param userId
     * @return
     */
    public static String isUserLogin(String userId) {
        ITAMachine machine = getInstance();
        // Synchronous: the service's String is returned directly, and null also comes back when
        // the service is unbound or the call throws, so null alone cannot tell those cases apart.
        return machine.localIsUserLogin(machine.getPackageName(), userId);
    }

    /**
     * @return
     */
    public static boolean isMacroCloudAvailable() {
        ITAMachine machine = getInstance();
        // Synchronous; false is also the answer when the service is unbound or the remote call
        // fails.
        return machine.localIsMacroCloudAvailable(machine.getPackageName());
    }

    /**
     * @param hostDeviceID
     * @param guestDeviceID
     * @param callback
     * @return
     */
    public static int hostDeviceBindGuestDevice(String hostDeviceID, String guestDeviceID, ITAHostDeviceBindGuestDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Sends host and guest ids in that order; the result arrives on the registered bind
        // callback.
        int code = machine.localHostDeviceBindGuestDevices(machine.getPackageName(), hostDeviceID, guestDeviceID);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int hostDeviceUnbindGuestDevice(String hostDeviceID, String guestDeviceID, ITAHostDeviceUnbindGuestDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Counterpart of hostDeviceBindGuestDevice with the same argument order.
        int code = machine.localHostDeviceUnbindGuestDevices(machine.getPackageName(), hostDeviceID, guestDeviceID);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param callback
     * @return
     */
    public static int queryUserConfiguration(ITAQueryUserConfigurationResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only the package name is needed; the configuration itself comes back through the
        // callback.
        int code = machine.localQueryUserConfigurations(machine.getPackageName());
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param callback
     * @return
     */
    public static int queryDeviceConfiguration(String deviceID, ITAQueryDeviceConfigurationResultCallback callback) {
        ITAMachine machine = getInstance();
        // Asks for one device's configuration; the version alone can be read synchronously with
        // getUserBoundDeviceConfigurationVersion.
        int code = machine.localQueryDeviceConfigurations(machine.getPackageName(), deviceID);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param callback
     * @return
     */
    public static int queryDeviceAddinformation(String deviceID, ITAQueryDeviceAddInformationResultCallback callback) {
        ITAMachine machine = getInstance();
        int code = machine.localQueryDeviceAddInformation(machine.getPackageName(), deviceID);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param argumentName
     * @param timeStart
     * @param timeEnd
     * @param callback
     * @return
     */
    public static int queryDeviceArgumentsHistoryByTime(String deviceID, String userID, String argumentName, Date timeStart, Date timeEnd, int indexStart, int indexEnd, ITAQueryDeviceArgumentsHistoryByTimeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Both Dates are turned into epoch milliseconds with getTime before the wrapper runs, so
        // null bounds throw here even when the service is unbound; indexStart and indexEnd are
        // passed through unchanged.
        int code = machine.localQueryDeviceArgumentsHistoryByTime(machine.getPackageName(), deviceID, userID, argumentName, timeStart.getTime(), timeEnd.getTime(), indexStart, indexEnd);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param argumentName
     * @param idStart
     * @param idEnd
     * @param callback
     * @return
     */
    public static int queryDeviceArgumentsHistoryById(String deviceID, String userID, String argumentName, String idStart, String idEnd, ITAQueryDeviceArgumentsHistoryByTimeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Selects history by string id bounds instead of times, yet uses the ByTime callback type
        // for its result.
        int code = machine.localQueryDeviceArgumentsHistoryById(machine.getPackageName(), deviceID, userID, argumentName, idStart, idEnd);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param configuration
     * @param callback
     * @return
     */
    public static int uploadUserConfiguration(ITAUserConfig configuration, ITAUploadUserConfigurationResultCallback callback) {
        ITAMachine machine = getInstance();
        // ITAUserConfig travels across the binder as an AIDL argument, so it has to be a type the
        // AIDL interface can parcel.
        int code = machine.localUpLoadUserConfiguration(machine.getPackageName(), configuration);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param configuration
     * @param callback
     * @return
     */
    public static int uploadDeviceConfiguration(String deviceID, ITADeviceConfig configuration, ITAUpLoadDeviceConfigurationResultCallback callback) {
        ITAMachine machine = getInstance();
        // deviceID and the ITADeviceConfig are sent together; the callback type differs from the
        // user configuration upload.
        int code = machine.localUpLoadDeviceConfiguration(machine.getPackageName(), deviceID, configuration);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param bundle
     * @param callback
     * @return
     */
    public static int uploadDeviceArguments(Bundle bundle, ITAUpLoadDeviceArgumentsResultCallback callback) {
        ITAMachine machine = getInstance();
        // The Bundle carries all arguments, so no device id is passed separately.
        int code = machine.localUploadDeviceArguments(machine.getPackageName(), bundle);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param nameToValue
     * @param callback
     * @return
     */
    public static int userControlDevice(String deviceID, Map<String, String> nameToValue, ITAUserControlDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // The wrapper copies the map into a Bundle before checking the binding, so a null map
        // throws even when the service is not bound.
        int code = machine.localUserControlDevice(machine.getPackageName(), deviceID, nameToValue);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceID
     * @param nameToValue
     * @param callback
     * @return
     * @description the same control as userControlDevice, sent to the device on the LAN (UDP)
     */
    public static int userUdpControlDevice(String deviceID, Map<String, String> nameToValue, ITAUserControlDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Unlike userControlDevice, the wrapper calls toString on every key and value, so the map
        // may not hold null keys or values.
        int code = machine.localUdpControlDevice(machine.getPackageName(), deviceID, nameToValue);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param callback
     * @return
     */
    public static int userGetBindDeviceList(ITAQueryBoundDeviceListResultCallback callback) {
        ITAMachine machine = getInstance();
        // Asynchronous; getUserBoundDeviceList returns the cached array synchronously instead.
        int code = machine.localQueryUserBoundDeviceList(machine.getPackageName());
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param callback
     * @return
     */
    public static int userQueryAllDeviceConfiguration(String deviceId, ITAQueryAllDeviceConfigurationResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only deviceId is sent; the result type differs from queryDeviceConfiguration.
        int code = machine.localQueryAllDeviceConfiguration(machine.getPackageName(), deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param ssid
     * @param callback
     * @return
     */
    public static int userBindDeviceByEasyLink(String deviceId, String ssid, String password, ITABindDeviceByEasyLinkResultCallback callback) {
        ITAMachine machine = getInstance();
        // deviceId, ssid and password are passed straight to bindDeviceByEasiLink on the service.
        int code = machine.localBindDeviceByEasyLink(machine.getPackageName(), deviceId, ssid, password);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param ssid
     * @param password
     * @param callback
     * @return
     */
    public static int userGetDeviceIdByEasyLink(String ssid, String password, ITAUdpSearchResultCallback callback) {
        ITAMachine machine = getInstance();
        // Discovers the device id over the network given by ssid and password; the id comes back
        // on the UDP search callback type.
        int code = machine.localGetDeviceIdByEasyLink(machine.getPackageName(), ssid, password);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param ssid
     * @param password
     * @param callback
     * @return
     */
    public static int userBindDeviceByEasyLinkNew(String ssid, String password, ITABindDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Calls the same getDeviceIdByEasiLink service method as userGetDeviceIdByEasyLink; only
        // the callback type registered under the code differs.
        int code = machine.localGetDeviceIdByEasyLink(machine.getPackageName(), ssid, password);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param deviceId
     * @param listStartEnd
     * @param callback
     * @return
     */
    public static int userQueryBugCatchAmountByTime(String deviceId, String userName, List<HashMap<String, Date>> listStartEnd, ITAQueryBugCatchAmountByTimeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Each map in listStartEnd must hold non-null "start" and "end" Dates, because the wrapper
        // reads both while flattening the list.
        int code = machine.localQueryBugCatchAmountByTime(machine.getPackageName(), deviceId, userName, listStartEnd);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int universalCommand(int commandType, String dataSrc, ITAUniversalCommandResultCallback callback) {
        ITAMachine machine = getInstance();
        // commandType and dataSrc reach the service unchanged, so their meaning is defined there,
        // not on this side.
        int code = machine.localUniversalCommand(machine.getPackageName(), commandType, dataSrc);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int userBindUser(String objectUserName, ITAUserBindUserResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only the target user name is sent; the current user is taken from the session on the
        // service side.
        int code = machine.localUserBindUser(machine.getPackageName(), objectUserName);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int userUnBindUser(String objectUserName, ITAUserUnBindUserResultCallback callback) {
        ITAMachine machine = getInstance();
        // Mirror of userBindUser.
        int code = machine.localUserUnBindUser(machine.getPackageName(), objectUserName);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int queryUserInfoByPhone(String userPhone, ITAQueryUserInfoByPhoneResultCallback callback) {
        ITAMachine machine = getInstance();
        // The phone number is passed as given, with no normalisation.
        int code = machine.localQueryUserInfoByPhone(machine.getPackageName(), userPhone);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int virtualLogin(String userName, ITAVirtualLoginResultCallback callback) {
        ITAMachine machine = getInstance();
        // Needs only a user name, and unlike userLogin it sends no password or UUID.
        int code = machine.localVirtualLogin(machine.getPackageName(), userName);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @return
     * @description 返回用户绑定设备列表
     */
    public static ITADeviceInfo[] getUserBoundDeviceList() {
        ITAMachine machine = getInstance();
        // Synchronous; null comes back when the service is unbound or the call fails.
        return machine.localGetUserBoundDeviceListOnITA(machine.getPackageName());
    }

    /**
     * 判断服务是否已绑定
     * @return
     */
    public static boolean isServiceBind() {
        // True only between onServiceConnected and either onServiceDisconnected or
        // unbindToService, so a started but not yet connected service still reads as false.
        return getInstance().localIsServiceBind();
    }

    public static int getUserBoundDeviceConfigurationVersion(String deviceId) {
        ITAMachine machine = getInstance();
        // Synchronous; the wrapper returns 0 rather than a RESULT_* code when the service is
        // unbound or the call fails.
        return machine.localGetUserBoundDeviceConfigurationVersion(machine.getPackageName(), deviceId);
    }

    public static int getDevicebindDeviceList(String deviceId, ITADeviceBindDeviceListResultCallback callback) {
        ITAMachine machine = getInstance();
        // Lists devices bound to a device, as opposed to those bound to the user.
        int code = machine.localGetDeviceBindDeviceList(machine.getPackageName(), deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    /**
     * @param receiver
     * @description 注册在其它地方登录时的接收器（整个ITA共用一个接收器）
     */
    public static void anotherLogin(ITAAnotherLoginResultReceiver receiver) {
        ITAMachine machine = getInstance();
        // Replaces any earlier receiver; it lives on the instance, so stopMachine drops it.
        machine.setAnotherLoginMessage(receiver);
    }

    public void setAnotherLoginMessage(ITAAnotherLoginResultReceiver receiver) {
        // Public setter with the same effect as anotherLogin, but callable only on an instance.
        anotherReceiver = receiver;
    }

    ITAAnotherLoginResultReceiver getAnotherLoginResultReceiver() {
        // Package-private read access to the receiver stored by anotherLogin.
        return anotherReceiver;
    }

    /**
     * @param receiver
     * @description 注册报文接收器（整个ITA共用一个接收器）
     */
    public static void registerMessageReceiver(ITAMessageReceiver receiver) {
        ITAMachine machine = getInstance();
        // Replaces any earlier receiver; it is held on the instance, so it must be registered
        // again after stopMachine and the next startMachine.
        machine.setMessageReceiver(receiver);
    }

    public static void unregisterMessagereceiver(ITAMessageReceiver receiver) {
        ITAMachine machine = getInstance();
        // Compares references, so a stale receiver being unregistered does not clear one
        // registered later.
        if (receiver == machine.getMessageReceiver()) machine.setMessageReceiver(null);
    }

    public static int updateDevice(String deviceId, Map<String, Object> deviceProperty, ITAUpdateDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // The Map crosses the binder as an AIDL Map, so its values must be types a Parcel can
        // write.
        int code = machine.localUpdateDevice(machine.getPackageName(), deviceId, deviceProperty);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getDeviceProperty(String deviceId, List<String> deviceProperty, ITAGetDevicePropertyResultCallback callback) {
        ITAMachine machine = getInstance();
        // deviceProperty is the list of property names to fetch; their values come back on the
        // callback.
        int code = machine.localGetDeviceProperty(machine.getPackageName(), deviceId, deviceProperty);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int searchUserWithPhoneNum(String phoneNum, List<String> phoneNumList, ITASearchUserWithPhoneNumResultCallback callback) {
        ITAMachine machine = getInstance();
        // Sends one number plus a list of numbers in a single request.
        int code = machine.localSearchUserWithPhoneNum(machine.getPackageName(), phoneNum, phoneNumList);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int upDateUserInfo(Map<String, String> userInfo, ITAUpDateUserInfoResultCallback callback) {
        ITAMachine machine = getInstance();
        // Keys and values are sent as given; no field names are checked here.
        int code = machine.localUpDateUserInfo(machine.getPackageName(), userInfo);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static void mobRegisterApp(String appKey, String appSecret) {
        ITAMachine machine = getInstance();
        // Must follow startMachine because the wrapper passes mContext to SMSSDK.initSDK; it also
        // registers eh, which routes results to the callback stored by mobGetVerificationCode.
        machine.localmobRegisterApp(appKey, appSecret);
    }

    public static void mobUnregisterApp() {
        ITAMachine machine = getInstance();
        // Removes every SMSSDK event handler, not only eh, and forgets the stored verification
        // callback.
        machine.localUnRegisterApp();
    }

    public static void mobGetVerificationCode(String phoneNum, ITAGetVerificationCoadResultCallBack callBack) {
        ITAMachine machine = getInstance();
        // Storing the callback before the request lets eh find it when SMSSDK reports back; a
        // later call replaces it, so only the latest caller is told the outcome.
        machine.setSMSCodeReceiver(callBack);
        // The first argument is a fixed string and phoneNum is passed as given; nothing is
        // returned, so success or failure is known only through eh.
        SMSSDK.getVerificationCode("86", phoneNum);
    }

    private void setSMSCodeReceiver(ITAGetVerificationCoadResultCallBack callBack) {
        // Single slot shared by all mobGetVerificationCode calls.
        mSMSCallback = callBack;
    }

    private void removeSMSCodeReceiver() {
        // Used by localUnRegisterApp so the callback is not kept once the handlers are gone.
        setSMSCodeReceiver(null);
    }

    private ITAGetVerificationCoadResultCallBack getSMSReciver() {
        // Read by eh on each event rather than captured once, so a callback stored after
        // registration still gets results.
        return mSMSCallback;
    }

    public static int addHome(String userID, String homeAlias, ITAAddHomeResultCallback callback) {
        ITAMachine machine = getInstance();
        int code = machine.localAddHome(machine.getPackageName(), userID, homeAlias);
        // The non-short-circuit & evaluates both sides, but both are plain comparisons, so the
        // result matches the && used in the other methods.
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int addArea(String userID, String homeID, String areaName, ITAAddAreaResultCallback callback) {
        ITAMachine machine = getInstance();
        // userID, homeID and areaName are passed in the same order to the wrapper and the service.
        int code = machine.localAddArea(machine.getPackageName(), userID, homeID, areaName);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int addDevice(String userID, String homeID, String areaID, String deviceName, String deviceId, ITAAddDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Places deviceId under a given home and area with a display name; all five ids are sent
        // in this order.
        int code = machine.localAddDevice(machine.getPackageName(), userID, homeID, areaID, deviceName, deviceId);
        if (code > 0 && callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int removeHome(String homeID, ITARemoveHomeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only homeID is sent; no user id is passed for removal.
        int code = machine.localRemoveHome(machine.getPackageName(), homeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int removeArea(String areaID, ITARemoveAreaResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only areaID is sent, matching removeHome.
        int code = machine.localRemoveArea(machine.getPackageName(), areaID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int removeFamilyMember(String userID, String homeID, String removedMember, ITARemoveFamilyMemberResultCallback callback) {
        ITAMachine machine = getInstance();
        // userID names the acting member and removedMember the one to drop from homeID, as the
        // argument order suggests.
        int code = machine.localRemoveFamilyMember(machine.getPackageName(), userID, homeID, removedMember);

        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int updateHome(String userID, String homeID, String homeAlias, ITAUpdateHomeResultCallback callback) {
        ITAMachine machine = getInstance();
        // homeAlias is the new name sent for homeID.
        int code = machine.localUpdateHome(machine.getPackageName(), userID, homeID, homeAlias);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int updateArea(String userID, String areaID, String areaAlias, ITAUpdateAreaResultCallback callback) {
        ITAMachine machine = getInstance();
        // areaAlias is sent to the wrapper, which names it areaName for the service call.
        int code = machine.localUpdateArea(machine.getPackageName(), userID, areaID, areaAlias);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getHomeList(ITAGetListJsonStringCallback callback) {
        ITAMachine machine = getInstance();
        // Homes, areas, devices and family members all come back through
        // ITAGetListJsonStringCallback; each request is registered under its own code, which keeps
        // the four result kinds apart.
        int code = machine.localGetHomeList(machine.getPackageName());
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getAreaListWithHomeId(String homeID, ITAGetListJsonStringCallback callback) {
        ITAMachine machine = getInstance();
        // Lists areas inside one home.
        int code = machine.localGetAreaListWithHomeId(machine.getPackageName(), homeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getDeviceListWithAreaId(String homeID, String areaID, ITAGetListJsonStringCallback callback) {
        ITAMachine machine = getInstance();
        // The public parameters are homeID then areaID, but the wrapper and the service receive
        // areaID first.
        int code = machine.localGetDeviceListWithAreaId(machine.getPackageName(), areaID, homeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getFamilyMemberListWithHomeId(String homeID, ITAGetListJsonStringCallback callback) {
        ITAMachine machine = getInstance();
        // Lists members of homeID through the same JSON list callback type.
        int code = machine.localGetFamilyMemberListWithHomeId(machine.getPackageName(), homeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getMessageWithQRCode(String userID, ITAGetMessageWithQRCodeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Only userID is sent; the QR payload arrives on its own callback type.
        int code = machine.localGetMessageWithQRCode(machine.getPackageName(), userID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int getShareCode(String userID, String targetHomeID, ITAGetShareCodeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Asks for a code that shares targetHomeID, on behalf of userID.
        int code = machine.localGetShareCode(machine.getPackageName(), userID, targetHomeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int validateShareCode(String shareCode, ITAValidateShareCodeResultCallback callback) {
        ITAMachine machine = getInstance();
        // Checks a code produced by getShareCode; only the code and package name are sent.
        int code = machine.localValidateShareCode(machine.getPackageName(), shareCode);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int updateFamilyMemberDevice(String userID, String targetMemberID, String targetDeviceID, String targetHomeID, ITAUpdateFamilyMemberDeviceResultCallback callback) {
        ITAMachine machine = getInstance();
        // Four ids travel in this order: acting user, member, device and home.
        int code = machine.localUpdateFamilyMemberDevice(machine.getPackageName(), userID, targetMemberID, targetDeviceID, targetHomeID);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public static int updateBluetoothDeviceProperty(String userID,JSONArray propertyArray,ITAUpdateBluetoothDevicePropertyResultCallback callback){
        ITAMachine machine = getInstance();
        // The wrapper serialises propertyArray with toString inside its bound check, so a null
        // array throws only when the service is bound.
        int code = machine.localUpdateBluetoothDeviceProperty(machine.getPackageName(), userID, propertyArray);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }


    public static int verifyPhoneIsRegistered(String phoneNumber, ITAVerifyPhoneIsRegisteredResultCallback callback) {
        ITAMachine machine = getInstance();
        // Asynchronous, unlike isUserLogin; the answer comes back through the callback.
        int code = machine.localVerifyPhoneIsRegistered(machine.getPackageName(), phoneNumber);
        if (code > 0 & callback != null)
            machine.getCallback().registerCallback(code, callback);
        return code;
    }

    public ITAMessageReceiver getMessageReceiver() {
        // Public accessor also used by unregisterMessagereceiver to compare references.
        return mReceiver;
    }

    private void setMessageReceiver(ITAMessageReceiver receiver) {
        mReceiver = receiver;
        // The log line dereferences sInstance, which is set whenever this runs through
        // registerMessageReceiver or unregisterMessagereceiver.
        Log.i("mReceiver", (mReceiver == null ? "null" : mReceiver.toString()) + sInstance.toString());
    }

    ITAGlobalExceptionHandler getGlobalHandler() {
        // Package-private access to the handler passed to startMachine.
        return mGlobalExceptionHandler;
    }

    private String getUuid() {
        // String form of the UUID built in loadClientUUID; it is the only place login reads it.
        return mUUID.toString();
    }

    private String getPackageName() {
        // Most service calls identify the caller by this name, taken from the Context given to
        // startMachine.
        return mContext.getPackageName();
    }

    ClassLoader getClassLoader() {
        // Package-private; returns the class loader of the app's Context.
        return mContext.getClassLoader();
    }

    private int localUdpsearch(String packageName) {
        // Template for the wrappers below: call the service only when bound; a RemoteException is
        // logged and falls through, so unbound and failed calls both give
        // RESULT_SERVICE_UNATTACHED (-11), which is not positive and so registers no callback.
        if (mLocalService != null) {
            try {
                Log.d("testpakage", packageName);
                return mLocalService.UdpSearch(packageName);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUdpSearchDevice(String packageName, String ssid, String passWord, String deviceKey) {
        // Same template; the package name is logged before the call.
        if (mLocalService != null) {
            try {
                Log.d("testpakage", packageName);
                return mLocalService.udpSearchDevice(packageName, ssid, passWord, deviceKey);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUdpSearchDeviceByEsp(String packageName, String ssid, String passWord, String deviceKey) {
        // Same template with the ESP service method.
        if (mLocalService != null) {
            try {
                return mLocalService.udpSearchDeviceByEsp(packageName, ssid, passWord, deviceKey);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUdpControlDevice(String packageName, String deviceID, Map<String, String> nameToValue) {
        // An empty map yields an empty Bundle that is still sent; the Bundle is built before the
        // bound check, so building happens even when the call cannot be made.
        Bundle bundle = new Bundle();
        Iterator<Map.Entry<String, String>> mapIterator = nameToValue.entrySet().iterator();

        while (nameToValue.size() > 0 && mapIterator.hasNext()) {
            Map.Entry<String, String> entry = mapIterator.next();
            bundle.putString(entry.getKey().toString(), entry.getValue().toString());
        }
        if (mLocalService != null) {
            try {
                return mLocalService.userUdpControlDevice(packageName, deviceID, bundle);
            } catch (RemoteException e) {
                ITALogger.e("remote excute userControlDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localTryConnectDevice(String packageName, ArrayList<String> nameToValue, String deviceID) {
        // The list is stored under "state" whether or not the service is bound.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("state", nameToValue);
        if (mLocalService != null) {
            try {
                return mLocalService.connectDeviceByMacroCloudRequest(packageName, bundle, deviceID);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localBindDeviceByEasyLink(String packageName, String deviceId, String ssid, String password) {
        // The service method spelling differs from this wrapper's name; arguments keep this order.
        if (mLocalService != null) {
            try {
                return mLocalService.bindDeviceByEasiLink(packageName, deviceId, ssid, password);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetDeviceIdByEasyLink(String packageName, String ssid, String password) {
        if (mLocalService != null) {
            try {
                // Returns the service's request code, not the device id; the id arrives later on
                // the callback.
                return mLocalService.getDeviceIdByEasiLink(packageName, ssid, password);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRegisterUser(String packageName, String userName, String password, String nickName, String verifyCode) {
        if (mLocalService != null) {
            try {
                // The service receives nickName before password, the reverse of this wrapper's
                // parameter order.
                return mLocalService.registerUser(packageName, userName, nickName, password, verifyCode);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRegisterBySMS(String packageName, String userName, String password, String verifyCode) {
        if (mLocalService != null) {
            try {
                // Forwards the SMS registration arguments in their given order.
                return mLocalService.registerBySMS(packageName, userName, password, verifyCode);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localSetNewPassword(String packageName, String phone, String password) {
        if (mLocalService != null) {
            try {
                // Calls userSetNewPassword with phone and password in order.
                return mLocalService.userSetNewPassword(packageName, phone, password);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute register error.", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    /**
     * The String parameter named UUID shadows java.util.UUID inside this method; it holds the
     * value from getUuid.
     */
    private int localUserLogin(String userName, String passWord, String verifyCoad, String UUID, String packageName) {
        if (mLocalService != null) {
            try {
                return mLocalService.userLogin(userName, passWord, verifyCoad, UUID, packageName);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute login error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUserLogout(String packageName) {
        if (mLocalService != null) {
            try {
                // The failure message names logout, keeping log lines apart from login errors.
                return mLocalService.userLogout(packageName);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute logout error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localBindDevice(String packageName, String deviceId) {
        if (mLocalService != null) {
            try {
                // Template wrapper for bindDevice.
                return mLocalService.bindDevice(packageName, deviceId);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute bindDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localDeviceBindUser(String packageName, String deviceId, String userId) {
        if (mLocalService != null) {
            try {
                // Forwards deviceId then userId.
                return mLocalService.deviceBindUser(packageName, deviceId, userId);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute bindDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUnBindDevice(String packageName, String deviceId) {
        if (mLocalService != null) {
            try {
                // Template wrapper for unBindDevice.
                return mLocalService.unBindDevice(packageName, deviceId);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute unBindeDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localDeviceUnBindUser(String packageName, String deviceId, String userId) {
        if (mLocalService != null) {
            try {
                // Forwards deviceId then userId, as deviceBindUser does.
                return mLocalService.deviceUnBindUser(packageName, deviceId, userId);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute unBindeDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRetakePassword(String packageName, String userName, String phoneNumber, String newPassword) {
        if (mLocalService != null) {
            try {
                // Forwards userName, phoneNumber, newPassword in this order.
                return mLocalService.retakePassword(packageName, userName, phoneNumber, newPassword);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute retakePassword error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRetakePasswordNew(String packageName, String userName, String phoneNumber, String newPassword) {
        if (mLocalService != null) {
            try {
                // Passes newPassword before phoneNumber to retakePasswordNew.
                return mLocalService.retakePasswordNew(packageName, userName, newPassword, phoneNumber);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute retakePassword error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localModifyPassword(String packageName, String oldPassword, String newPassword) {
        if (mLocalService != null) {
            try {
                // Forwards old and new password in order.
                return mLocalService.modifyPassword(packageName, oldPassword, newPassword);
            } catch (RemoteException e) {
                ITALogger.e("Remote excute modifyPassword error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }


    private boolean localIsServiceBind() {
        // Binding state is inferred only from whether the proxy field is set.
        return mLocalService != null;
    }

    private String localIsUserLogin(String packageName, String userId) {
        if (mLocalService != null) {
            Log.i("ITAMachine","localIsUserLogin");
            try{
                // Any RemoteException falls through to the null return.
                return mLocalService.isUserLogin(packageName, userId);
            }catch (RemoteException e){
                ITALogger.e("Remote excute isUserLogin error", e);
            }
        }
        return null;
    }

    private boolean localIsMacroCloudAvailable(String packageName) {
        if (mLocalService != null) {
            try{
                // Falls back to false on an unbound service or a failed call.
                return mLocalService.isMacroCloudAvailable(packageName);
            }catch (RemoteException e){
                ITALogger.e("Remote excute isMacroCloud error", e);
            }
        }
        return false;
    }

    private int localHostDeviceBindGuestDevices(String packageName, String hostDeviceID, String guestDeviceID) {
        if (mLocalService != null) {
            try {
                // Template wrapper; host id before guest id.
                return mLocalService.hostDeviceBindGuestDevices(packageName, hostDeviceID, guestDeviceID);
            } catch (RemoteException e) {
                ITALogger.e("remote excute HostDeviceBindGuestDevice error ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localHostDeviceUnbindGuestDevices(String packageName, String hostDeviceID, String guestDeviceID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for the unbind counterpart.
                return mLocalService.hostDeviceUnbindGuestDevices(packageName, hostDeviceID, guestDeviceID);
            } catch (RemoteException e) {
                ITALogger.e("remote excute HostDeviceUnbindGuestDevices error ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryUserBoundDeviceList(String packageName) {
        if (mLocalService != null) {
            try {
                // Template wrapper; only the package name is sent.
                return mLocalService.queryUserBoundDeviceList(packageName);
            } catch (RemoteException e) {
                ITALogger.e("remote excute queryUserBoundDeviceList error ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryUserConfigurations(String packageName) {
        if (mLocalService != null) {
            try {
                // Template wrapper for user configurations.
                return mLocalService.queryUserConfigurations(packageName);
            } catch (RemoteException e) {
                ITALogger.e("remote excute queryUserConfigurations error ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryDeviceConfigurations(String packageName, String deviceID) {
        if (mLocalService != null) {
            try {
                return mLocalService.queryDeviceConfigurations(packageName, deviceID);
            } catch (RemoteException e) {
                // This catch logs only a message, without the exception object.
                ITALogger.e("remote excute queryDeviceConfigurations error");
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryDeviceArgumentsHistoryByTime(String packageName, String deviceID, String userID, String argumentName, long start, long end, int indexStart, int indexEnd) {
        if (mLocalService != null) {
            try {
                // start and end are epoch milliseconds from the public method.
                return mLocalService.queryDeviceArgumentsHistoryByTime(packageName, deviceID, userID, argumentName, start, end, indexStart, indexEnd);
            } catch (RemoteException e) {
                ITALogger.e("remote excute queryDeviceArgumentsHistoryByTime error ");
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryDeviceArgumentsHistoryById(String packageName, String deviceID, String userID, String argumentName, String idStart, String idEnd) {
        if (mLocalService != null) {
            try {
                // Id bounds are sent as strings.
                return mLocalService.queryDeviceArgumentsHistoryById(packageName, deviceID, userID, argumentName, idStart, idEnd);
            } catch (RemoteException e) {
                ITALogger.e("remote excute queryDeviceArgumentsHistoryById");
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpLoadUserConfiguration(String packageName, ITAUserConfig configuration) {
        if (mLocalService != null) {
            try {
                // The log text names a different operation than the one called; the call itself is
                // upLoadUserConfiguration.
                return mLocalService.upLoadUserConfiguration(packageName, configuration);
            } catch (RemoteException e) {
                ITALogger.e("remote excute trapUserConfigurations error ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryDeviceAddInformation(String packageName, String deviceID) {
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpLoadDeviceConfiguration(String packageName, String deviceID, ITADeviceConfig configuration) {
        if (mLocalService != null) {
            try {
                // Forwards deviceID and configuration in order.
                return mLocalService.upLoadDeviceConfiguration(packageName, deviceID, configuration);
            } catch (RemoteException e) {
                ITALogger.e("remote excute uploadDeviceConfigurations error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUploadDeviceArguments(String packageName, Bundle bundle) {
        if (mLocalService != null) {
            try {
                // Template wrapper; the Bundle is forwarded untouched.
                return mLocalService.uploadDeviceArguments(packageName, bundle);
            } catch (RemoteException e) {
                ITALogger.e("remote excute uploadDeviceArguments ", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }


    private int localUserControlDevice(String packageName, String deviceID, Map<String, String> nameToValue) {
        Bundle bundle = new Bundle();
        // Copies entries by key; Bundle.putString accepts null, so a null value is stored as null
        // rather than rejected.
        Set<String> set = nameToValue.keySet();
        Iterator<String> stringIterator = set.iterator();
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();
            bundle.putString(key, nameToValue.get(key));
        }
        if (mLocalService != null) {
            try {
                return mLocalService.userControlDevice(packageName, deviceID, bundle);
            } catch (RemoteException e) {
                ITALogger.e("remote excute userControlDevice error", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private ITADeviceInfo[] localGetUserBoundDeviceListOnITA(String packageName) {
        if (mLocalService != null) {
            try {
                // Returns the service's array as is, or null on the paths below.
                return mLocalService.getUserBoundDeviceList(packageName);
            } catch (RemoteException e) {
                ITALogger.e("remote excute getUserBoundDeviceList", e);
            }
        }
        return null;
    }

    private int localGetUserBoundDeviceConfigurationVersion(String packageName, String deviceID) {
        if (mLocalService != null) {
            try {
                // The fallback here is 0 rather than RESULT_SERVICE_UNATTACHED.
                return mLocalService.getUserBoundDeviceConfigurationVersion(packageName, deviceID);
            } catch (RemoteException e) {
                ITALogger.e("remote excute getUserBoundDeviceConfigurationVersion", e);
            }
        }
        return 0;
    }

    private int localGetDeviceBindDeviceList(String packageName, String deviceID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for device-to-device bindings.
                return mLocalService.getDeviceBindDeviceList(packageName, deviceID);
            } catch (RemoteException e) {
                ITALogger.e("remote excute getDeviceBindDeviceList", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryBugCatchAmountByTime(String packageName, String deviceId, String userName, List<HashMap<String, Date>> listStartEnd) {
        Bundle bundle = new Bundle();
        int arrayCounter = 0;
        // Flattens the list into indexed keys plus a count: two ranges give start0, end0, start1,
        // end1 and size 2; an empty list gives only size 0.
        for (HashMap<String, Date> startEnd : listStartEnd) {
            bundle.putLong("start" + arrayCounter, startEnd.get("start").getTime());
            bundle.putLong("end" + arrayCounter, startEnd.get("end").getTime());
            arrayCounter++;
        }
        // The count lets the service read the indexed keys back without a list type in the Bundle.
        bundle.putInt("size", arrayCounter);
        if (mLocalService != null) {
            try {
                return mLocalService.queryBugCatchAmountByTime(packageName, deviceId, userName, bundle);
            } catch (RemoteException e) {
                ITALogger.e("remote excute localQueryBugCatchAmountByTime", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUploadDeviceData(String packageName, Bundle bundle, String deviceId) {
        if (mLocalService != null) {
            try {
                // The service takes deviceId before the Bundle.
                return mLocalService.uploadDeviceData(packageName, deviceId, bundle);
            } catch (RemoteException e) {
                ITALogger.e("remote excute getDeviceBindDeviceList", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryAllDeviceConfiguration(String packageName, String deviceId) {
        if (mLocalService != null) {
            try {
                // The log message repeats another wrapper's text; the call is
                // queryAllDeviceConfiguration.
                return mLocalService.queryAllDeviceConfiguration(packageName, deviceId);
            } catch (RemoteException e) {
                ITALogger.e("remote excute getDeviceBindDeviceList", e);
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUniversalCommand(String packageName, int command, String dataSrc) {
        if (mLocalService != null) {
            try {
                return mLocalService.universalCommand(packageName, command, dataSrc);
            } catch (RemoteException e) {
                // From here on, failures are printed with printStackTrace instead of ITALogger, so
                // they bypass ITALogger; the result is still RESULT_SERVICE_UNATTACHED.
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUserBindUser(String packageName, String userName) {
        if (mLocalService != null) {
            try {
                // Forwards the target user name.
                return mLocalService.userBindUser(packageName, userName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUserUnBindUser(String packageName, String userName) {
        if (mLocalService != null) {
            try {
                // Mirror of localUserBindUser.
                return mLocalService.userUnBindUser(packageName, userName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localQueryUserInfoByPhone(String packageName, String userPhone) {
        if (mLocalService != null) {
            try {
                // Forwards the phone number unchanged.
                return mLocalService.queryUserInfoByPhone(packageName, userPhone);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localVirtualLogin(String packageName, String userName) {
        if (mLocalService != null) {
            try {
                // Calls virtualUserLogin with the package and user name only.
                return mLocalService.virtualUserLogin(packageName, userName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpdateDevice(String packageName, String deviceId, Map<String, Object> deviceProperty) {
        if (mLocalService != null) {
            try {
                // The Map is written straight into the binder call.
                return mLocalService.upDateDevice(packageName, deviceId, deviceProperty);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetDeviceProperty(String packageName, String deviceId, List<String> deviceProperty) {
        if (mLocalService != null) {
            try {
                // The property name list is sent as is.
                return mLocalService.getDeviceProperty(packageName, deviceId, deviceProperty);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localSearchUserWithPhoneNum(String packageName, String phoneNum, List<String> phoneNumList) {
        if (mLocalService != null) {
            try {
                // Forwards the single number and the list together.
                return mLocalService.searchUserWithPhoneNum(packageName, phoneNum, phoneNumList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpDateUserInfo(String packageName, Map<String, String> userInfo) {
        if (mLocalService != null) {
            try {
                // Forwards the user info map as is.
                return mLocalService.upDateUserInfo(packageName, userInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localAddHome(String packageName, String userID, String homeAlias) {
        if (mLocalService != null) {
            try {
                // Template wrapper for addHome.
                return mLocalService.addHome(packageName, userID, homeAlias);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localAddArea(String packageName, String userID, String homeID, String areaName) {
        if (mLocalService != null) {
            try {
                // Template wrapper for addArea.
                return mLocalService.addArea(packageName, userID, homeID, areaName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localAddDevice(String packageName, String userID, String homeID, String areaID, String deviceName, String deviceId) {
        if (mLocalService != null) {
            try {
                // Forwards all five ids in the public method's order.
                return mLocalService.addDevice(packageName, userID, homeID, areaID, deviceName, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRemoveHome(String packageName, String homeID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for removeHome.
                return mLocalService.removeHome(packageName, homeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRemoveArea(String packageName, String areaID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for removeArea.
                return mLocalService.removeArea(packageName, areaID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localRemoveFamilyMember(String packageName, String userID, String homeID, String removedMember) {
        if (mLocalService != null) {
            try {
                // Forwards userID, homeID and the removed member in order.
                return mLocalService.removeFamilyMember(packageName, userID, homeID, removedMember);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpdateHome(String packageName, String userID, String homeID, String homeAlias) {
        if (mLocalService != null) {
            try {
                // Template wrapper for updateHome.
                return mLocalService.updateHome(packageName, userID, homeID, homeAlias);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpdateArea(String packageName, String userID, String areaID, String areaName) {
        if (mLocalService != null) {
            try {
                // Template wrapper for updateArea.
                return mLocalService.updateArea(packageName, userID, areaID, areaName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetHomeList(String packageName) {
        if (mLocalService != null) {
            try {
                // Template wrapper for getHomeList.
                return mLocalService.getHomeList(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetAreaListWithHomeId(String packageName, String homeID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for the area list.
                return mLocalService.getAreaListWithHomeId(packageName, homeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetDeviceListWithAreaId(String packageName, String areaID, String homeID) {
        if (mLocalService != null) {
            try {
                // areaID precedes homeID here, matching the service signature.
                return mLocalService.getDeviceListWithAreaId(packageName, areaID, homeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetFamilyMemberListWithHomeId(String packageName, String homeID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for family members.
                return mLocalService.getFamilyMemberListWithHomeId(packageName, homeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetMessageWithQRCode(String packageName, String userID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for the QR request.
                return mLocalService.getMessageWithQRCode(packageName, userID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localGetShareCode(String packageName, String userID, String targetHomeID) {
        if (mLocalService != null) {
            try {
                // Template wrapper for share codes.
                return mLocalService.getShareCode(packageName, userID, targetHomeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localValidateShareCode(String packageName, String shareCode) {
        if (mLocalService != null) {
            try {
                // Template wrapper for share code checks.
                return mLocalService.validateShareCode(packageName, shareCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpdateFamilyMemberDevice(String packageName, String userID, String targetMemberID, String targetDeviceID, String targetHomeID) {
        if (mLocalService != null) {
            try {
                // Forwards the four ids in the public method's order.
                return mLocalService.updateFamilyMemberDevice(packageName, userID, targetMemberID, targetDeviceID, targetHomeID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localUpdateBluetoothDeviceProperty(String packageName,String userID,JSONArray propertyArray){
        if (mLocalService != null) {
            try {
                // The JSON travels as a String; the service method is spelled
                // updateBluetoothDevicePreperty.
                return mLocalService.updateBluetoothDevicePreperty(packageName, userID, propertyArray.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    private int localVerifyPhoneIsRegistered(String packageName, String phoneNumber) {
        if (mLocalService != null) {
            try {
                // Template wrapper for the phone registration check.
                return mLocalService.verifyPhoneIsRegistered(packageName, phoneNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return RESULT_SERVICE_UNATTACHED;
    }

    /**
     * Only EVENT_GET_VERIFICATION_CODE is acted on; other events are ignored whatever their
     * result. data is never read, so the callback learns only success or failure.
     */
    private EventHandler eh = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            /**解析event回调事件码 **/
            ITAGetVerificationCoadResultCallBack callback = getSMSReciver();
            // result为-1表示完成，event为2表示获取验证码事件
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    /** 获取验证码成功，验证码已经发送到手机 **/
                    if (callback != null)
                        callback.onSuccess();
                }
            } else {
                // Any result other than RESULT_COMPLETE counts as failure for this event.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (callback != null)
                        callback.onFail();
                }
            }
        }
    };

    private int localmobRegisterApp(String appKey, String appSecret) {
        // Uses mContext, so startMachine has to run before mobRegisterApp.
        SMSSDK.initSDK(mContext, appKey, appSecret);
        // Registers eh, the only route by which SMS results reach the stored callback.
        SMSSDK.registerEventHandler(eh);
        return RESULT_SERVICE_UNATTACHED;
    }

    private void localUnRegisterApp() {
        // Removes all handlers first, then clears the callback slot.
        SMSSDK.unregisterAllEventHandler();
        removeSMSCodeReceiver();
    }

    /**
     * Private so instances come only from getInstance; every field stays null until init.
     */
    private ITAMachine() {
    }

    private  void init(Context context, ITAGlobalExceptionHandler handler) {
        Log.i("mReceiver", "init");
        // Context and handler are stored first because each step below reads mContext, and
        // accessToService reports through the handler.
        mContext = context;
        mGlobalExceptionHandler = handler;
        configLogger();
        loadClientUUID();
        accessToService();
        // Only a missing connection is reported; a connected network triggers no callback here.
        if (!isNetworkConnected() && mGlobalExceptionHandler != null)
            mGlobalExceptionHandler.onNetworkStateChanged(false);
    }

    /**
     * exitFromService needs mContext and the binder, so it runs before resetLogger; the instance
     * is discarded by releaseInstance right after.
     */
    private void release() {
        exitFromService();
        resetLogger();
    }

    private void configLogger() {
        // The previous default handler is kept so that resetLogger can restore it and
        // uncaughtException can pass crashes on to it; a second start keeps the one it had.
        ITALogger.setLogDirectory(mContext.getFilesDir());
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void resetLogger() {
        // Restores the handler configLogger saved before installing this instance.
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns false, so after logging, the crash is always passed to
        // the saved handler when one exists; with none saved, this method does nothing more.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        // Records the throwable through ITALogger and calls dump before the previous handler ends
        // the process.
        ITALogger.e("Deadly exception.", ex);
        ITALogger.dump();
        return false;
    }

    private void accessToService() {
        // Clears any alarm left by an earlier start before a new one is armed.
        cancleAlarmManager();
        String authority = getApplicationAuthorizationCode(mContext);
        // Authority comes from manifest metadata; when it is null or empty the handler hears
        // onAuthorityVerify(false) and neither the service nor the alarm is started.
        if (TextUtils.isEmpty(authority)) {
            if (mGlobalExceptionHandler != null) mGlobalExceptionHandler.onAuthorityVerify(false);
            ITALogger
                    .e("Not find a vailid authority of this application.");
            return;
        }
        Intent intent = new Intent(mContext,
                ITACloudLocalService.class);
        // The START action carries the authority and package name so the service can tell which
        // app is starting it.
        intent.setAction("com.elsatix.cloud.network.action.START");
        intent.putExtra("authority", authority);
        intent.putExtra("packagename", mContext.getPackageName());

        // Starting as well as binding keeps the service alive after an unbind, until the STOP
        // intent in exitFromService.
        mContext.startService(intent);

        // Armed only after a valid authority was found, so the RESTART intent always carries one.
        startAlarm();

        // BIND_AUTO_CREATE creates the service if needed; the other two flags ask Android to rank
        // the service's importance with or above this app. A false return means no
        // onServiceConnected will follow.
        if (!mContext.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT)) {
            if (mGlobalExceptionHandler != null)
                mGlobalExceptionHandler.onLocalServiceStart(false);
            ITALogger.e("Cannot bind to local service, may not started.");
        }
    }

    private void startAlarm() {
        // Builds the same component and action that cancleAlarmManager matches, so that method can
        // find this alarm.
        String authority = getApplicationAuthorizationCode(mContext);
        Intent intent = new Intent(mContext,
                ITACloudLocalService.class);
        intent.setAction("com.elsatix.cloud.network.action.RESTART");
        intent.putExtra("authority", authority);
        intent.putExtra("packagename", mContext.getPackageName());
        // Flags 0 reuse an existing matching PendingIntent unchanged, so extras from an earlier
        // one are kept.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = SystemClock.elapsedRealtime();
        int AlarmManagerPeriod = 30000;
        // First fire is 5000 ms after now, then every 30000 ms: at elapsedRealtime 100000 the
        // RESTART intents go out at 105000, 135000, 165000. ELAPSED_REALTIME_WAKEUP wakes the
        // device; on newer Android versions repeating alarms are inexact.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + 5000, AlarmManagerPeriod, pendingIntent);
    }

    /**
     * PendingIntents match on component, action and request code 0, not extras, so this cancels
     * the alarm from startAlarm; FLAG_UPDATE_CURRENT only refreshes extras of an existing one.
     */
    public void cancleAlarmManager() {
        String authority = getApplicationAuthorizationCode(mContext);
        Intent intent = new Intent(mContext,
                ITACloudLocalService.class);
        intent.setAction("com.elsatix.cloud.network.action.RESTART");
        intent.putExtra("authority", authority);
        intent.putExtra("packagename", mContext.getPackageName());
        PendingIntent pendingIntent =
                PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }

    /**
     * Reads the ITAAppAuthority metadata string; it stays null when the app has no metadata, lacks
     * that key or cannot be found.
     */
    private String getApplicationAuthorizationCode(Context context) {
        String authority = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                authority = appInfo.metaData.getString("ITAAppAuthority");
            }
        } catch (PackageManager.NameNotFoundException e) {
            ITALogger.w("Application authorization code not found: Invalid context");
        }
        return authority;
    }

    private ITACloudLocalServiceCallback getCallback() {
        // The same instance is registered with the service and given each request's callback, so
        // results are routed by request code.
        return mRemoteCallback;
    }

    /**
     * 本地进程服务的回调，在mServiceConnection的onServiceConnected方法中注册。
     */
    private final ITACloudLocalServiceCallback mRemoteCallback = new ITACloudLocalServiceCallback(
            this);

    @Override
    public void onConfigSuccess(String message) {

    }

    @Override
    public void onConfigError(String message) {

    }

    private void exitFromService() {
        // Unbinds first, then sends STOP with the package name, then cancels the alarm so no
        // RESTART intent revives the service.
        unbindToService();

        Intent intent = new Intent(mContext,
                ITACloudLocalService.class);
        intent.setAction("com.elsatix.cloud.network.action.STOP");
        intent.putExtra("packagename", mContext.getPackageName());
        mContext.startService(intent);
        cancleAlarmManager();
    }

    private void unbindToService() {
        if (mLocalService != null) {
            try {
                // The callback is unregistered while the binder is still usable; after
                // unbindService the proxy is no longer kept.
                mLocalService.unregisterClientMachineCallback(mRemoteCallback);
            } catch (RemoteException e) {
                ITALogger.e("Unregister remote callback error.", e);
            }
            mContext.unbindService(mServiceConnection);
            // onServiceDisconnected is not called for an explicit unbind, so the field is cleared
            // here directly.
            mLocalService = null;
            ITALogger.i(mContext.getPackageName()
                    + " unbind to remote service.");
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is null with no default network; the result needs both isAvailable
        // and isConnected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    private void loadClientUUID() {
        // Without READ_PHONE_STATE the method returns early and mUUID keeps whatever value it had.
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ITALogger.e("has no android.permission.READ_PHONE_STATE please request");
            return;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;

        // Concatenating with "" turns a null id into the text "null", so a missing value still
        // hashes to a fixed number.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String applicationName = mContext.getPackageName();
        // Packs four 32-bit hashes: package and ANDROID_ID in the high long, device id and SIM
        // serial in the low one. The 0xFFFFFFFFL mask stops sign extension: a hash of -1 becomes
        // 0x00000000FFFFFFFF, not all ones, which would wipe the shifted half.
        mUUID = new UUID((long) applicationName.hashCode() << 32
                | (androidId.hashCode() & 0xFFFFFFFFL), ((long) tmDevice.hashCode() << 32)
                | (tmSerial.hashCode() & 0xFFFFFFFFL));
        ITALogger.debug("UUID: " + mUUID.toString());
    }


    public static int addDevice(String userID, String homeID) {
        return 0;
    }
}
