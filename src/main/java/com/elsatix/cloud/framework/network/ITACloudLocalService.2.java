package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import java.util.List;
import java.util.Map;

public class ITACloudLocalService extends Service {

    private ITAAppInfo mAppInfo;
    private DispatchHandler mDispatcher;
    private boolean mMacroCloudAvailable;
    private RemoteCallbackList<IITACloudLocalServiceCallback> mRemoteCallbacks = new RemoteCallbackList<>();

    private final IITACloudLocalInterface.Stub mBinder = new IITACloudLocalInterface.Stub() {

        @Override
        public void unregisterClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException {
            if (callback != null)
                mRemoteCallbacks.unregister(callback);
        }

        @Override
        public void registerClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException {
            if (callback != null) {
                mRemoteCallbacks.register(callback);
                callback.onMacroCloudStateChanged(mMacroCloudAvailable);
            }
        }

        @Override
        public boolean isAuthority(String appId) throws RemoteException {
            return mAppInfo != null ? mAppInfo.isAuthorityEnabled() : false;
        }

        @Override
        public int UdpSearch(String appId) throws RemoteException {
            mDispatcher.post(mScheduleDeviceFinding);
            return 4;
        }

        @Override
        public int udpSearchDevice(String appId, String strNetName, String strPw, String strDeviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return startEasylinkandSendUdp(strNetName, strPw, strDeviceId);
            } else {
                return -5;
            }
        }

        @Override
        public int udpSearchDeviceByEsp(String appId, String strNetName, String strPw, String strDeviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return startEspAndSendUdp(strNetName, strPw, strDeviceId);
            } else {
                return -5;
            }
        }


        @Override
        public int registerUser(String appId, String userPhoneNumber, String userNickName, String userPsw, String regCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserRegisterRequest(userPhoneNumber, userNickName, userPsw, regCode);
            } else {
                return -5;
            }
        }

        @Override
        public int registerBySMS(String appId, String phoneNum, String password, String smsCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserRegisterBySMSRequest(phoneNum, password, smsCode);
            } else {
                return -5;
            }
        }

        @Override
        public int userLogin(final String phoneNumber, final String password, final String randomCode, final String docIdentify, final String appId)
                throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserLoginRequest(phoneNumber, password, randomCode, docIdentify, appId);
            } else {
                return -5;
            }
        }

        @Override
        public int userLogout(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserLogoutRequest();
            } else {
                return -5;
            }
        }

        @Override
        public int bindDevice(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendBindDeviceRequest(deviceID) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int unBindDevice(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUnbindDeviceRequest(deviceID) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int retakePassword(String appId, String userPhoneNumber, String code, String password) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendRetakePasswordRequest(userPhoneNumber, code, password);
            } else {
                return -5;
            }
        }

        @Override
        public int retakePasswordNew(String appId, String userPhoneNumber, String password, String smsCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendRetakePasswordWithSMSRequest(userPhoneNumber, password, smsCode);
            } else {
                return -5;
            }
        }

        @Override
        public int modifyPassword(String appId, String oldPassword, String newPassword) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendModifyPassword(oldPassword, newPassword) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public String isUserLogin(String packageName, String appId) throws RemoteException {
            Log.i("ITAService", "isUserLogin");
            return mAppInfo.isUserLogin() ? mAppInfo.getUserId() : null;
        }

        @Override
        public boolean isMacroCloudAvailable(String appId) throws RemoteException {
            return checkApplicationAuthorized(appId);
        }

        @Override
        public int hostDeviceBindGuestDevices(String appId, String hostDeviceID, String deviceIDs) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendHostDeviceBindGuestDeviceRequest(hostDeviceID, deviceIDs);
            } else {
                return -5;
            }
        }

        @Override
        public int hostDeviceUnbindGuestDevices(String appId, String hostDeviceID, String deviceIDs) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendHostDeviceUnbindGuestDeviceRequest(hostDeviceID, deviceIDs);
            } else {
                return -5;
            }
        }

        @Override
        public int queryUserConfigurations(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryUserConfigurationsRequest();
            } else {
                return -5;
            }
        }

        @Override
        public int queryDeviceConfigurations(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryDeviceConfigurationRequest(deviceID);
            } else {
                return -5;
            }
        }

        @Override
        public int upLoadUserConfiguration(String appId, ITAUserConfig config) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUpLoadUserConfigurationRequest(config);
            } else {
                return -5;
            }
        }

        @Override
        public int upLoadDeviceConfiguration(String appId, String deviceID, ITADeviceConfig config) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUploadDeviceConfigurationRequest(deviceID, config);
            } else {
                return -5;
            }
        }

        @Override
        public int queryDeviceArgumentsHistoryByTime(String appId, String strDeviceID, String strDays, String strArguCode, long startTime, long endTime, int pageSize,
                                                     int pageIndex) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryDeviceArgumentsHistoryByTimeRequest(strDeviceID, strDays, strArguCode, startTime, endTime, pageSize, pageIndex);
            } else {
                return -5;
            }
        }

        @Override
        public int queryDeviceArgumentsHistoryById(String appId, String orgCode, String deviceId, String deviceType, String arguCode, String id) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryDeviceArgumentsHistoryByIdRequest(orgCode, deviceId, deviceType, arguCode, id);
            } else {
                return -5;
            }
        }

        @Override
        public int userControlDevice(String appId, String strDeviceID, Bundle mapOrders) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserControlDeviceRequest(strDeviceID, mapOrders);
            } else {
                return -5;
            }
        }

        @Override
        public int getDeviceBindDeviceList(String appId, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendGetDeviceBindDeviceListRequest(deviceId);
            } else {
                return -5;
            }
        }

        @Override
        public ITADeviceInfo[] getUserBoundDeviceList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId) && mAppInfo != null;
            return isAuthority && mAppInfo.isUserLogin() ? mAppInfo.getUserInfo().getAllDevice() : null;
        }

        @Override
        public int getUserBoundDeviceConfigurationVersion(String appId, String userId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            int result = 0;
            if (isAuthority) {
                if (mAppInfo != null && mAppInfo.isUserLogin()) {
                    mAppInfo.getUserInfo();
                }
                return result;
            } else {
                return -5;
            }
        }

        @Override
        public int connectDeviceByMacroCloudRequest(String appId, Bundle info, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendConnectDeviceByMacroCloudRequest(deviceId, info);
            } else {
                return -5;
            }
        }

        @Override
        public int userUdpControlDevice(String appId, String strDeviceID, Bundle mapOrders) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserUdpControlDeviceRequest(strDeviceID, mapOrders);
            } else {
                return -5;
            }
        }

        @Override
        public int queryUserBoundDeviceList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendGetBoundDevicesRequest(mAppInfo);
            } else {
                return -5;
            }
        }

        @Override
        public int queryBugCatchAmountByTime(String appId, String strDays, String strDeviceId, Bundle timeArguments) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserQueryBugCatchAmountByTime(strDays, strDeviceId, timeArguments);
            } else {
                return -5;
            }
        }

        @Override
        public int uploadDeviceData(String appId, String orgCode, Bundle arguments) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUploadDeviceDataRequest(orgCode, arguments);
            } else {
                return -5;
            }
        }

        @Override
        public int uploadDeviceArguments(String appId, Bundle arguments) throws RemoteException {
            return 0;
        }

        @Override
        public int queryAllDeviceConfiguration(String appId, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryAllDeviceConfiguration(deviceId);
            } else {
                return -5;
            }
        }

        @Override
        public int bindDeviceByEasiLink(String appId, String ssid, String pwd, String areaId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return startEasyLink(ssid, areaId, pwd);
            } else {
                return -5;
            }
        }

        @Override
        public int universalCommand(String appId, int cmdId, String jsonParam) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUniversalCommandRequest(cmdId, jsonParam);
            } else {
                return -5;
            }
        }

        @Override
        public int userBindUser(String appId, String userID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserBindUserRequest(userID);
            } else {
                return -5;
            }
        }

        /**
         * 查询用户
         */
        @Override
        public int queryUserInfoByPhone(String appId, String phone) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryUserInfoByPhone(phone);
            } else {
                return -5;
            }
        }

        /**
         * 用户主动解绑用户
         */
        @Override
        public int userUnBindUser(String appId, String userID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserUnBindUserRequest(userID);
            } else {
                return -5;
            }
        }


        /**
         * 由设备主动绑定用户
         */
        @Override
        public int deviceBindUser(String appId, String deviceID, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendBindDeviceRequest(deviceID, pwd) : -6;
            } else {
                return -5;
            }

        }

        /**
         * 由设备主动解绑用户
         */
        @Override
        public int deviceUnBindUser(String appId, String deviceID, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUnbindDeviceRequest(deviceID, pwd);
            } else {
                return -5;
            }
        }

        /**
         * 设置新密码
         */
        @Override
        public int userSetNewPassword(String appId, String phone, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserSetNewPasswordRequest(phone, pwd);
            } else {
                return -5;
            }
        }

        @Override
        public int getDeviceIdByEasiLink(String appId, String orgCode, String msg) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return startEasyLinkByIp(msg, orgCode);
            } else {
                return -5;
            }
        }

        @Override
        public int virtualUserLogin(String appId, String reqId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendVirtualUserLogin(reqId);
            } else {
                return -5;
            }
        }

        @Override
        public int upDateDevice(String appId, String reqld, Map device) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpdateDeviceRequest(reqld, device) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getDeviceProperty(String appId, String deviceId, List<String> properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetDevicePropertyRequest(deviceId, properties) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int searchUserWithPhoneNum(String appId, String reqId, List<String> phoneNumbers) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendSearchUserWithPhoneNumRequest(reqId, phoneNumbers) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int upDateUserInfo(String appId, Map properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpDateUserInfoRequest(properties) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int addHome(String appId, String reqId, String name) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendAddHomeRequest(reqId, name) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int addArea(String appId, String reqId, String homeId, String areaName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendAddAreaRequest(reqId, homeId, areaName) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int addDevice(String appId, String reqId, String homeId, String areaId, String deviceName, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendAddDeviceRequest(reqId, homeId, areaId, deviceName, deviceId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int removeHome(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveHomeRequest(homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int removeArea(String appId, String areaId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveAreaRequest(areaId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int removeFamilyMember(String appId, String userId, String deviceId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveFamilyMemberRequest(userId, deviceId, homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int updateHome(String appId, String reqId, String homeId, String homeName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpDateHomeRequest(reqId, homeId, homeName) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int updateArea(String appId, String reqId, String areaId, String areaName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpDateAreaRequest(reqId, areaId, areaName) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getHomeList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetHomeListRequest() : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getAreaListWithHomeId(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetAreaListWithHomeId(homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getDeviceListWithAreaId(String appId, String areaId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetDeviceListWithAreaId(areaId, homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getFamilyMemberListWithHomeId(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetFamilyMemberListWithHomeIdRequest(homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getMessageWithQRCode(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetMessageWithQRCodeRequest(homeId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int getShareCode(String appId, String homeId, String userId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetShareCodeRequest(homeId, userId) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int validateShareCode(String appId, String shareCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendValidateShareCodeRequest(shareCode) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int updateFamilyMemberDevice(String appId, String reqId, String familyId, String areaId, String newDeviceName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpdateFamilyMemberDeviceRequest(reqId, familyId, areaId, newDeviceName) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int updateBluetoothDevicePreperty(String appId, String reqId, String properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUpdataBluetoothDeviceProperty(reqId, properties) : -6;
            } else {
                return -5;
            }
        }

        @Override
        public int verifyPhoneIsRegistered(String appId, String phoneNumber) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendVerifyPhoneIsRegisteredRequest(phoneNumber);
            } else {
                return -5;
            }
        }
    };
}
