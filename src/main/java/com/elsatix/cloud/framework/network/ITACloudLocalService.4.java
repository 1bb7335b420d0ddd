package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.protocol.ITADataFrameFactory;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ITA云通信服务
 * 
 */
public class ITACloudLocalService extends Service {
	private String HOST = "cloud-service.example";

	boolean isMicroCloudAvailable;
	
	/** tcp连接 */
	private ITASocketConnection mTcpSocketConnection;
	/** 搜索连接 */
	private ITASocketConnection mSearchSocketConnection;
	/** udp连接 */
	private ITASocketConnection mUdpSocketConnection;
	
	private ITAAppInfo mAppInfo;
	
	private int mTcpReconnectTryTimes;
	
	private final ITAKeyCache mKeyCache = new ITAKeyCache();
	private final ITADataFrameFactory mDataPacketizer = new ITADataFrameFactory(mKeyCache);
	/** 通道信息集合, key=云端识别码, value=通道信息. */
	private ArrayMap<String, ITAChannelInfo> mChannelMap = new ArrayMap<String, ITAChannelInfo>();
	
	private DispatchHandler mDispatcher;
	/** tcp连接是否可用 */
	private boolean mMacroCloudAvailable;

	IntentFilter mFilter;
	
	private String packageName;

	private boolean isDebug = false;

	/**
	 * 网络异常时重启连接
	 * @param reason 连接断开原因
	 */
	private void rescueMacroCloudWhenErrorOccured(int reason) {
		ITALogger.w("rescue tcp connection for reason: " + reason);
		if (mAppInfo != null) {
			mAppInfo.logout();
		}

		mTcpReconnectTryTimes ++;
		if (mTcpReconnectTryTimes > 10) {
			/* 超过10次重连还未成功，停止重连 */
			stopTcpReconnectTrial();
		} else {

			if (reason == 0) {
				mDispatcher.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTcpSocketConnection.connect(HOST, 17777, isDebug);
					}
				}, 5 * 1000);
			} else if(mTcpSocketConnection != null){
				mDispatcher.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTcpSocketConnection.connect(HOST, 17777, isDebug);
					}
				}, 500);
			}
		}
		
	}

	private void stopTcpReconnectTrial() {
		mTcpReconnectTryTimes = 0;
		mTcpSocketConnection.destroy();
		mTcpSocketConnection = null;
		registerReceiver(mReceiver, mFilter);
	}

	public boolean checkApplicationAuthorized(String packName){
		if (mAppInfo!=null&&mAppInfo.getPackageName().equals(packName)) {
		if (!mAppInfo.isAuthorityEnabled()) {
				sendApplicationAuthorizationRequest(mAppInfo);
			}
			Log.i("checkAppAuth", "true");
			return mAppInfo.isAuthorityEnabled();
		}
		Log.i("checkAppAuth", "false");
		return false;
	}

	
	/**
	 * 分发数据，将数据加入分发队列
	 * 
	 * @param bundle
	 *            内含的data为包含整个命令的字节流
	 */
	private synchronized void dispatchCommand(Bundle bundle) {
		if(mDataPacketizer.unpack(bundle)) {
			mDispatcher.sendMessage(mDispatcher.obtainMessage(17, bundle));
		}
	}

	/**
	 * 向macroCloud发送保活命令，不记录超时
	 */
	private void keepMacroCloudConnectionAlive() {
		ITACommandHolder command = new ITACommandHolder("0000");
		if (mAppInfo == null) {
			return;
		}
		if (mAppInfo.getUserId() != null) {
			command.setReply(mAppInfo.getUserId());
		} else {
			command.setReply("0000000000000000");
		}
		command.setTag(0);
		sendCommandByMacroCloud(getChannelInfo("0000"), command, false);
	}

	private void setMacroCloudEnabled(boolean enabled) {
		this.mMacroCloudAvailable = enabled;
		if (mTcpSocketConnection != null) {
			mTcpSocketConnection.setDeliverLock(!enabled);
		}
	}
	
	/**
	 * 将发布的命令写入到tcp连接上
	 * 
	 * @param bundle
	 *            activity传入的bundle，包含有原命令
	 */
	private void sendCommand(Bundle bundle) {
		ITACommandHolder command = bundle.getParcelable("command");
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());

		if(channelInfo.isAvailableForNetwork(2)) {
			sendCommandByMacroCloud(channelInfo, command, true);
		}else {
			Log.e("send command error", "Network not available");
		}
	}
	/**
	 * 通过tcp连接发送命令
	 * @param channelInfo 通道信息
	 * @param command 命令
	 * @param record 是否记录命令并启动超时处理
	 */
	private synchronized void sendCommandByMacroCloud(ITAChannelInfo channelInfo,
			ITACommandHolder command, boolean record) {
		if (!mTcpSocketConnection.isConnect()) {
			return;
		}

		byte[] bytes = mDataPacketizer.pack(channelInfo, command, "cloudStubAddress");

		Bundle bundle = new Bundle();
		bundle.putByteArray("cmdBytes", bytes);
		mTcpSocketConnection.deliverCommand(bundle);
		
		if(record) {
			TimeoutThread timeout = new TimeoutThread(command);
			channelInfo.recordCommand(command, timeout);
			mDispatcher.postDelayed(timeout, 10000L);
		}
	}

	private ITACommandHolder getRetrieveCommand(ITACommandHolder command){
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());
		return channelInfo.remenberCommand(command.getSerialNumber());
	}

	/**
	 * 取出回复对应的已记录命令并将其移除
	 * @param command 命令
	 */
	private ITACommandHolder retrieveCommand(ITACommandHolder command) {
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());
		ITACommandHolder retrieved = channelInfo.remenberCommand(command.getSerialNumber());
		channelInfo.forgetCommand(command.getSerialNumber());
		return retrieved;
	}
	
	/**
	 * 根据tag区分服务器或设备返回的json指令
	 * 
	 * @param bundle
	 *            内含命令 ITACommandHolder 及来源ip地址
	 */
	private void dispatchReceivedCommand(Bundle bundle) {
		ITACommandHolder command = bundle.getParcelable("command");
		if (command == null) {
			return;
		}
		String data = new String(command.getData());
		ITALogger.debug("received answer: tag="+Integer.toHexString(command.getTag())+", data=" +data);
		
		String ipAddress = bundle.getString("ipAddress");
		command.getFlag();
		
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());
		ITACommandHolder commandHolder = channelInfo.remenberCommand(command.getSerialNumber());
		mDispatcher.removeCallbacks(channelInfo.remenberTimout(command.getSerialNumber()));
		if (commandHolder != null) {
			if (commandHolder.isUniversal()) {
				solveUniversalCommand(command);
			} else {
				dispatchReplyCommand(command , ipAddress);
			}
		} else {
		 	dispatchReplyCommand(command , ipAddress);
		}
	}

	/**
	 * 根据tag区分服务器或设备返回的json指令数据
	 * 
	 * @param command
	 *            命令
	 */
	private void dispatchReplyCommand(ITACommandHolder command , String ipaddress) {
		switch (command.getTag()) {
		case 257:// 密钥
			solveMacroCloudSecurityAnswer(command);
			break;
		case 258:// SDK认证
			solveApplicationAuthorizationAnswer(command);
			break;
		case 259:// 注册消息回复
			solveUserRegisterAnswer(command);
			break;
		case 260:// 登录返回消息
			solveUserLoginAnswer(command);
			break;
		case 261:// 注销返回消息
			solveUserLogoutAnswer(command);
			break;
		case 262:// 修改密码
			solveModifyPasswordAnswer(command);
			break;
		case 263:// 找回密码
			solveRetakePasswordAnswer(command);
			break;
		case 264:
			solveAnotherLogin();
			break;
		case 265:
			solveGetMessageWithQRCodeAnswer(command);
			break;
		case 266:
			solveGetShareCodeAnswer(command);
			break;
		case 267:
			solveValidateShareCodeAnswer(command);
			break;
		case 278:
			solveUserSetNewPasswordAnswer(command);
			break;
		case 279:
			solveRetakePasswordAnswer(command);
			break;
		case 4352:
			solveUserBindDeviceAnswer(command);
			break;
		case 4353:
			solveHostDeviceBindGuestDeviceAnswer(command);
			break;
		case 4354:
			solveUserBindUserRequest(command);
			break;
		case 4355:
			solveAddDeviceAnswer(command);
			break;
		case 4368:
			solveUserUnbindDeviceAnswer(command);
			break;
		case 4369:
			solveHostDeviceUnBindGuestDeviceAnswer(command);
			break;
		case 4370:
			solveUserUnBindUserRequest(command);
			break;
		case 8448:
			solveGetBoundDevicesAnswer(command);
			break;
		case 8449:
			solveDeviceBoundDeviceListAnswer(command);
			break;
		case 8450:// 获取列表
		case 8451:
		case 8452:
		case 8453:
			solveGetListAnswer(command);
			break;
		case 8464:
			solveQueryDeviceArgumentsHistoryByTime(command);
			break;
		case 8465:
			solveGetDevicePropertyAnswer(command);
			break;
		case 8466:
			solveQueryUserConfigurationAnswer(command);
			break;
		case 8467:
			solveQueryDeviceConfigurationAnswer(command);
			break;
		case 12544:
			solveUpdateFamilyMemberDeviceAnswer(command);
			break;
		case 12545:
			solveUpdateDeviceAnswer(command);
			break;
		case 12546:
			solveUpDateUserInfoAnswer(command);
			break;
		case 12579:
			solveUpLoadDeviceConfigurationAnswer(command);
			break;
		case 12580:
			solveUpdataBluetoothDevicePropertyAnswer(command);
			break;
		case 33024:
			solveAddHomeAnswer(command);
			break;
		case 33025:
			solveAddAreaAnswer(command);
			break;
		case 33040:
			solveRemoveHomeAnswer(command);
			break;
		case 33041:
			solveRemoveAreaAnswer(command);
			break;
		case 33042:
			solveRemoveFamilyMemberAnswer(command);
			break;
		case 33056:
			solveUpDateHomeAnswer(command);
			break;
		case 33057:
			solveUpDateAreaAnswer(command);
			break;
		case 275:
			solveUserRegisterAnswer(command);
			break;
		case 1540:
			solveVirtualUserLogin(command);
			break;
		case 5120:
			solveBindDeviceByEasyLink(command);
			break;
		case 8470:
			solveSearchUserWithPhoneNumAnswer(command);
			break;
		case 8480:
			/**验证手机号*/
			solveVerifyPhoneIsRegisteredAnswer(command);
			break;
		case 16640://用户控制设备
			solveUserControlDeviceAnswer(command);
			break;
		case 21520:
			solveReceivePushMessageAnswer(command);
			break;
		case 28944:
			solveUdpFoundAnswer(command);
			break;
		case 61712:
			solveUserQueryBugCatchAmountByTime(command);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求为macro-cloud密钥
	 */
	private void askForMacroCloudCommunicatingKey() {
		ITALogger.i("askForMacroCloudCommunicatingKey");

		ITAChannelInfo channelInfo = mChannelMap.get("0000");
		channelInfo.configSecurity(true, true, false); // no key yet

		ITACommandHolder command = new ITACommandHolder("0000");
		command.setReply("0000000000000000");
		command.setTag(257);

		byte[] bytes = mDataPacketizer.pack(channelInfo, command, "cloudStubAddress");
		Bundle bundle = new Bundle();
		bundle.putByteArray("cmdBytes", bytes);
		mTcpSocketConnection.deliverCommandImmediate(bundle);
	}
	
	/**
	 * macroCloud秘钥应答处理
	 * 
	 * @param command
	 *            命令
	 */
	private void solveMacroCloudSecurityAnswer(ITACommandHolder command) {
		try {
			JSONObject result = new JSONObject(new String(command.getData()));
			int resultCode = result.getInt("result_code");
			if (resultCode == 0) {
				JSONObject jsData = result.getJSONObject("data");
				String key = jsData.getString("secret");
				ITALogger.debug("macroCloud secure key received");
				mKeyCache.update("cloudStubAddress", ITAUtilities.transformIdentityToBytes(key));
				ITAChannelInfo channelInfo = getChannelInfo("0000");
				channelInfo.configSecurity(true, true, true);
				
				establishMacroCloudConnection();
			}
		} catch (JSONException e) {
			ITALogger.e("Cannot parse data as JSON string.", e);
		}
	}

	/**
	 * 已保存登录状态且当前未登录时，发送自动登录请求
	 */
	private void tryAutoLogin() {
		ITALogger.i("tryAutoLogin");
		SharedPreferences preferences = getSharedPreferences("LoginInfo",
				Context.MODE_PRIVATE);
		if (preferences.getBoolean("islogin", false)) {
			if (!mAppInfo.isUserLogin()) {
				sendUserAutoLoginRequest(preferences.getString("user_name", null),
						preferences.getString("user_password", null), preferences.getString("UUID",null) ,preferences.getString("token",null),packageName);
			}
		}
	}

	/**
	 * 启用macroCloud连接并开始心跳，发送应用授权请求，通知连接状态
	 */
	private void establishMacroCloudConnection() {
		setMacroCloudEnabled(true);
		mTcpSocketConnection.startHeartbeat("cloudStubAddress", 
				new ITASocketConnection.ITAHeartbeatWrapper("0000", 40 * 1000L));
		
		sendApplicationAuthorizationRequest(mAppInfo);
		ITALogger.i("Macro-Cloud connection established.");
		notifyRemoteCallback(1, 0, null);
		if(mAppInfo!=null){
			mAppInfo.isUserLogin();
		}
	}

	/**
	 * 微云搜索 udp
	 *
	 * @return 0
	 */
	private int sendUdpSearchRequest() {
		Log.d("INTERFACE", "HERE1");
		ITACommandHolder command = new ITACommandHolder("0000000000000000");
		command.setTag(265);
		command.setReply(mAppInfo.getUserId());
		command.setSerialNumber(2);
		sendBroadcastCommandByMicroCloud(command, 8888);
		return 0;
	}

	/**
	 * 微云搜索 udp
	 *
	 * @param command 命令
	 * @param port 端口
	 */
	private void sendBroadcastCommandByMicroCloud(ITACommandHolder command,
												  int port) {
		if( ! isMicroCloudAvailable) {
			return;
		}

		Log.d("INTERFACE", "HERE3");
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		byte[] bytes = mDataPacketizer.pack(channelInfo, command);

		Bundle bundle = new Bundle();
		bundle.putByteArray("cmdBytes", bytes);
		bundle.putString("ipAddress", channelInfo.getIpAddress());
		if (port > 0) {
			bundle.putInt("senderPort", port);
		}
		mUdpSocketConnection.deliverCommand(bundle);
	}


	private void sendSearchBroadcastCommandByMicroCloud(ITACommandHolder command,
												  int port) {
		if( ! isMicroCloudAvailable) {
			return;
		}

		Log.d("INTERFACE", "HERE3");
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		byte[] bytes = mDataPacketizer.pack(channelInfo, command);

		Bundle bundle = new Bundle();
		bundle.putByteArray("cmdBytes", bytes);
		bundle.putString("ipAddress", channelInfo.getIpAddress());
		if (port > 0) {
			bundle.putInt("senderPort", port);
		}
		mSearchSocketConnection.deliverCommand(bundle);
	}

	/**
	 * 向云端发送appinfo信息校验 sdk授权
	 * 
	 * @param info appInfo
	 */
	private void sendApplicationAuthorizationRequest(ITAAppInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("app_name", info.getPackageName());
			json.put("SDK_KEY", info.getAuthority());
		} catch (JSONException e) {
			return;
		}catch (NullPointerException e) {
			return;
		}

		ITACommandHolder command = new ITACommandHolder("0000");
		command.setReply("0000000000000000");
		command.setTag(258);
		command.setData(json.toString().getBytes());

		ITAChannelInfo channelInfo = getChannelInfo("0000");
		sendCommandByMacroCloud(channelInfo, command, true);
	}

	/**
	 * sdk认证返回应答处理
	 * 
	 * @param command
	 *            命令
	 */
	private void solveApplicationAuthorizationAnswer(ITACommandHolder command) {

		ITACommandHolder retrieved = retrieveCommand(command);
		if (retrieved != null) {
			String company;
			String data = new String(command.getData());
			try {
				JSONObject result = new JSONObject(data);
				int resultCode = result.getInt("result_code");				
				company = new JSONObject(new String(retrieved.getData())).getString("app_name");
				
				if (resultCode == 0) {
					mAppInfo.enableAuthority(true);
					notifyRemoteCallback(31, 0, null);
					ITALogger.i(company+" has been authorized.");
				} else {
					mTcpSocketConnection.disconnect();
					notifyRemoteCallback(2, 0, null);
				}
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}	
	}	
	
	/**
	 * 向云端发送注册信息
	 * 
	 * @param user_name
	 *            用户名
	 * @param user_password
	 *            密码
	 * @param user_mail
	 *            邮箱
	 * @param user_phone
	 *            手机号
	 */
	private int sendUserRegisterRequest(String user_name, String user_password, String user_mail ,String user_phone) {
		if (!checkRegisterArgumentIllegal(user_name, user_password, user_mail, user_phone)){
			return -3;
		}

		JSONObject json = new JSONObject();
		try {
			if(user_name != null) {
				json.put("user_name", user_name.trim());
			}			
			json.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(user_password.trim())));
			if(user_mail != null) {
				json.put("user_email", user_mail.trim());
			}
			json.put("user_phone",user_phone.trim());
		} catch (JSONException e) {
			return -4;
		}

		ITACommandHolder command = new ITACommandHolder("0000");
		command.setReply("0000000000000000");
		command.setTag(259);
		command.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		command.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, command, true);
		return serialNumber;
	}

	/**
	 * 向云端发送注册信息   通过验证码注册
	 * 不能通过邮箱注册
	 * @param user_name 用户名称
	 * @param user_password 用户密码
	 * @param sms_code 短信验证码
	 * @return 命令序列号
	 */
	private int sendUserRegisterBySMSRequest(String user_name, String user_password, String sms_code) {

		if (!checkRegisterArgumentIllegal(user_name, user_password, sms_code)){
			return -3;
		}

		JSONObject json = new JSONObject();
		try {
			if(user_name != null) {
				json.put("user_name", user_name.trim());
			}
			json.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(user_password.trim())));
			json.put("sms_code",sms_code.trim());
			json.put("OS_type", String.valueOf(0));
		} catch (JSONException e) {
			return -4;
		}

		ITACommandHolder command = new ITACommandHolder("0000");
		command.setReply("0000000000000000");
		command.setTag(275);
		command.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		command.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, command, true);
		return serialNumber;
	}

	/**
	 * 云端注册应答处理
	 * 
	 * @param command
	 *            命令
	 */
	private void solveUserRegisterAnswer(ITACommandHolder command) {
		
		ITACommandHolder retrieved = retrieveCommand(command);
		if (retrieved != null) {
			String user_name;
			String data = new String(command.getData());
			try {
				JSONObject jsPost = new JSONObject(new String(retrieved.getData()));
				user_name = jsPost.optString("user_name");
				JSONObject result = new JSONObject(data);
				int resultCode = result.getInt("result_code");
				if (resultCode == 0) {
					JSONObject jsData = result.getJSONObject("data");
					user_name = jsData.getString("user_name");
				}

				ITAResult registerResult = new ITAResult(resultCode, user_name, null);
				notifyRemoteCallback(3, command.getSerialNumber(), registerResult);
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}	
	}
}
