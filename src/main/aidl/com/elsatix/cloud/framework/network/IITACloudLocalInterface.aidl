package com.elsatix.cloud.framework.network;

import android.os.Bundle;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback;

/**
 * The binder of ITACloudLocalService: ITAMachine calls the service through it. The build compiles
 * this file with Debian's aidl.
 */
interface IITACloudLocalInterface {
    void unregisterClientMachineCallback(IITACloudLocalServiceCallback callback);
    void registerClientMachineCallback(IITACloudLocalServiceCallback callback);
    boolean isAuthority(String appId);
    int UdpSearch(String appId);
    int udpSearchDevice(String appId, String strNetName, String strPw, String strDeviceKey);
    int udpSearchDeviceByEsp(String appId, String strNetName, String strPw, String strDeviceKey);
    int registerUser(String appId, String userPhoneNumber, String userNickName, String userPsw, String regCode);
    int registerBySMS(String appId, String phoneNum, String password, String smsCode);
    int userLogin(String phoneNumber, String password, String randomCode, String docIdentify, String appId);
    int userLogout(String appId);
    int bindDevice(String appId, String deviceID);
    int unBindDevice(String appId, String deviceID);
    int retakePassword(String appId, String userPhoneNumber, String code, String password);
    int retakePasswordNew(String appId, String userPhoneNumber, String password, String smsCode);
    int modifyPassword(String appId, String oldPassword, String newPassword);
    String isUserLogin(String packageName, String appId);
    boolean isMacroCloudAvailable(String appId);
    int hostDeviceBindGuestDevices(String appId, String hostDeviceID, String deviceIDs);
    int hostDeviceUnbindGuestDevices(String appId, String hostDeviceID, String deviceIDs);
    int queryUserConfigurations(String appId);
    int queryDeviceConfigurations(String appId, String deviceID);
    int upLoadUserConfiguration(String appId, in ITAUserConfig config);
    int upLoadDeviceConfiguration(String appId, String deviceID, in ITADeviceConfig config);
    int queryDeviceArgumentsHistoryByTime(String appId, String strDeviceID, String strDays, String strArguCode, long startTime, long endTime, int pageSize, int pageIndex);
    int queryDeviceArgumentsHistoryById(String appId, String orgCode, String deviceId, String deviceType, String arguCode, String id);
    int userControlDevice(String appId, String strDeviceID, in Bundle mapOrders);
    int getDeviceBindDeviceList(String appId, String deviceId);
    ITADeviceInfo[] getUserBoundDeviceList(String appId);
    int getUserBoundDeviceConfigurationVersion(String appId, String userId);
    int connectDeviceByMacroCloudRequest(String appId, in Bundle info, String deviceId);
    int userUdpControlDevice(String appId, String strDeviceID, in Bundle mapOrders);
    int queryUserBoundDeviceList(String appId);
    int queryBugCatchAmountByTime(String appId, String strDays, String strDeviceId, in Bundle timeArguments);
    int uploadDeviceData(String appId, String orgCode, in Bundle arguments);
    int uploadDeviceArguments(String appId, in Bundle arguments);
    int queryAllDeviceConfiguration(String appId, String deviceId);
    int bindDeviceByEasiLink(String appId, String deviceId, String ssid, String password);
    int universalCommand(String appId, int cmdId, String jsonParam);
    int userBindUser(String appId, String userID);
    int queryUserInfoByPhone(String appId, String phone);
    int userUnBindUser(String appId, String userID);
    int deviceBindUser(String appId, String deviceID, String userId);
    int deviceUnBindUser(String appId, String deviceID, String userId);
    int userSetNewPassword(String appId, String phone, String pwd);
    int getDeviceIdByEasiLink(String appId, String ssid, String password);
    int virtualUserLogin(String appId, String reqId);
    int upDateDevice(String appId, String deviceId, in Map device);
    int getDeviceProperty(String appId, String deviceId, in List<String> properties);
    int searchUserWithPhoneNum(String appId, String reqId, in List<String> phoneNumbers);
    int upDateUserInfo(String appId, in Map properties);
    int addHome(String appId, String reqId, String name);
    int addArea(String appId, String reqId, String homeId, String areaName);
    int addDevice(String appId, String reqId, String homeId, String areaId, String deviceName, String deviceId);
    int removeHome(String appId, String homeId);
    int removeArea(String appId, String areaId);
    int removeFamilyMember(String appId, String userId, String deviceId, String homeId);
    int updateHome(String appId, String reqId, String homeId, String homeName);
    int updateArea(String appId, String reqId, String areaId, String areaName);
    int getHomeList(String appId);
    int getAreaListWithHomeId(String appId, String homeId);
    int getDeviceListWithAreaId(String appId, String areaId, String homeId);
    int getFamilyMemberListWithHomeId(String appId, String homeId);
    int getMessageWithQRCode(String appId, String homeId);
    int getShareCode(String appId, String homeId, String userId);
    int validateShareCode(String appId, String shareCode);
    int updateFamilyMemberDevice(String appId, String reqId, String familyId, String areaId, String newDeviceName);
    int updateBluetoothDevicePreperty(String appId, String reqId, String properties);
    int verifyPhoneIsRegistered(String appId, String phoneNumber);
}
