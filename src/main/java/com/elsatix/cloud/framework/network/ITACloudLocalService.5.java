package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.obj.ITAUserInfo;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 云服务核心控制器 */
public class ITACloudLocalService extends Service {

	private boolean isReceiveDeviceId = false;
	private NetworkInfo info;
	private ITAAppInfo mAppInfo;
	private DispatchHandler mDispatcher;

	private static int udpSerial;

	private ITASocketConnection mUdpSocketConnection;

	private int sendUserSetNewPasswordRequest(String userName,
			String newPassword) {
		// 1. judge if the arguments are illegal.
		if (!checkRegisterArgumentIllegal(null, newPassword, null, userName))
			return -3;
		// 2. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName.trim());
			json.put("new_password",
					ITAUtilities.transformBytesToIdentity(ITAUtilities
							.encodeMD5(newPassword.trim())));
		} catch (JSONException e) {
			return -4;
		}
		// 3. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply("0000000000000000");
		holder.setTag(278);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}
	
	/**
	 * reset the password
	 * 
	 * @param holder
	 */
	private void solveUserSetNewPasswordAnswer(
			ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		if (request != null) {
			// 2. parse the answer's json string.
			String jsonString = new String(holder.getData());
			try {
				JSONObject requestJO = new JSONObject(new String(request.getData()));
				String userName = requestJO.getString("user_name");
				JSONObject responseJo = new JSONObject(jsonString);
				int resultCode = responseJo
						.getInt("result_code");
				ITAResult result = new ITAResult(resultCode, null, null);
				notifyRemoteCallback(32,
						holder.getSerialNumber(), result);
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}
	}

	/**
	 * user login
	 * @param userName name of the user to login
	 * @param password plain password, md5 encoded before sending
	 * @param token optional push token
	 * @param UUID phone id string
	 * @param appName name of the app to login
	 * @return serial number
	 */
	private int sendUserLoginRequest(String userName, String password, String token,
			String UUID, String appName) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			password = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(password));
			json.put("user_name", userName.trim());
			json.put("user_password", password);
			json.put("UUID", UUID.trim());
			json.put("OS_type", String.valueOf(0));
			json.put("app_name", appName.trim());
			if (token != null) {
				json.put("token",
						token.trim());
			}
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request, and waiting for answer.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply("0000000000000000");
		holder.setTag(260);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private int sendUserAutoLoginRequest(String userName, String passwordMd5,
			String UUID, String token, String appName) {
		// 清空之前未登出的信息
		if (mAppInfo.isUserLogin()) {
			sendUserLogoutRequest();
		}
		ITALogger.i("AutoLogin");
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName.trim());
			json.put("user_password",
					passwordMd5.trim());
			json.put("UUID", UUID.trim());
			json.put("OS_type",
					String.valueOf(0));
			json.put("app_name",
					appName.trim());
			if (token != null) {
				json.put("token",
						token.trim());
			}
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request, and waiting for answer.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply("0000000000000000");
		holder.setTag(260);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	/**
	 * login
	 * @param holder
     */
	private void solveUserLoginAnswer(
			ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		Log.i("login",
				Integer.toString(holder.getSerialNumber()));

		if (request != null) {
			String jsonString = new String(holder.getData());
			try {
				JSONObject requestJO = new JSONObject(new String(request.getData()));
				String userName = requestJO.getString("user_name");
				JSONObject json = new JSONObject(jsonString);
				int resultCode = json
						.getInt("result_code");
				if (resultCode == 0) {
					JSONObject data = json
							.getJSONObject("data");
					userName = data
							.getString("user_id");
					String nickName = data
						    .getString("user_name");
					String userVersion = data.optString("user_version");
					ITAUserInfo userInfo = new ITAUserInfo(nickName, userName, userVersion.equals("")?0:Integer.parseInt(userVersion));
					mAppInfo.login(userInfo);
					SharedPreferences userinfoSettings = getSharedPreferences(
							"LoginInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfoSettings.edit();
					editor.putString("user_name", nickName);
					editor.putString("user_password", requestJO.getString("user_password"));
					editor.putString("UUID", requestJO.getString("UUID"));
					String firebaseToken = requestJO.optString("token");
					if(!requestJO.optString("token").equals(""))
					{
						editor.putString("token", requestJO.getString("token"));
					}
					editor.putBoolean("islogin", true);
					editor.apply();

				}
				ITAResult result = new ITAResult(resultCode, userName, null);

				Log.i("login",
						Integer.toString(holder.getSerialNumber()));

				notifyRemoteCallback(4,
						holder.getSerialNumber(), result);
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}
	}

	/**
	 * logout
	 */
	private int sendUserLogoutRequest() {
		// 1. send request, and waiting for answer.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(261);
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private void solveUserLogoutAnswer(ITACommandHolder holder) {

		retrieveCommand(holder);
		String jsonString = new String(holder.getData());
		try {
			JSONObject json = new JSONObject(jsonString);
			int resultCode = json.getInt("result_code");
			if(resultCode == 0){
				mAppInfo.logout();
			}
			SharedPreferences userinfoSettings = getSharedPreferences(
							"LoginInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = userinfoSettings.edit();
			editor.putBoolean("islogin", false);
			editor.apply();
			ITAResult result = new ITAResult(resultCode, null, null);
			Log.i("logout", Integer.toString(holder.getSerialNumber()));
			notifyRemoteCallback(34,
					holder.getSerialNumber(), result);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}

	/**
	 * retake password
	 */
	private int sendRetakePasswordRequest(String userName, String userEmail,
			String userPhone) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName);
			json.put("user_phone",
					userPhone);
			json.put("user_email",
					userEmail);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply("0000000000000000");
		holder.setTag(263);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}
	
	private int sendRetakePasswordWithSMSRequest(String userName,
			String newPassword, String SMSCode) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName);
			newPassword = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(newPassword.trim()));
			json.put("new_password",
					newPassword);
			json.put("sms_code",
					SMSCode);
			json.put("OS_type", String.valueOf(0));
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply("0000000000000000");
		holder.setTag(279);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
		}

	private void solveRetakePasswordAnswer(ITACommandHolder holder) {
		// 1. pop request from queue.
		retrieveCommand(holder);
		// 2. parse the answer's json string.
		String jsonString = new String(holder.getData());
		try {
			JSONObject json = new JSONObject(jsonString);
			int resultCode = json.getInt("result_code");
			ITAResult result = new ITAResult(resultCode, null, null);
			notifyRemoteCallback(6,
					holder.getSerialNumber(), result);
		} catch (JSONException e) {
			ITALogger.e( "json syntax error", e);
		}
	}

	/**
	 * modify password
	 * 
	 */
	private int sendModifyPassword(String oldPassword, String newPassword) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_id",
					mAppInfo.getUserId());
			oldPassword = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(oldPassword.trim()));
			json.put(
					"old_password",
					oldPassword);
			newPassword = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(newPassword.trim()));
			json.put(
					"new_password",
					newPassword);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(262);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private void solveModifyPasswordAnswer(ITACommandHolder holder) {
		// 1. pop request from queue.
		retrieveCommand(holder);
		// 2. parse the answer's json string.
		String jsonString = new String(holder.getData());
		try {
			JSONObject json = new JSONObject(jsonString);
			int resultCode = json.getInt("result_code");
			ITAResult result = new ITAResult(resultCode, null, null);
			notifyRemoteCallback(5,
					holder.getSerialNumber(), result);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}

	private int sendBindDeviceRequest(String deviceId) {
		// 1. build request json string.

		JSONObject json = new JSONObject();
		try {
			json.put("user_id",
					mAppInfo.getUserId());
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(4352);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);

		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private int sendBindDeviceRequest(String deviceId, String userId) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(4352);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);

		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}
	

	


	private void solveUserBindDeviceAnswer(ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		// 2. parse the answer's json string.
		String jsonString = new String(holder.getData());
		try {
			JSONObject json = new JSONObject(jsonString);
			Log.i("BindDevice",jsonString);
			Bundle resultInfo = new Bundle();
			int resultCode = json.getInt("result_code");
			if (resultCode == 0) {
				JSONObject data = json
						.optJSONObject("data");
				resultInfo
						.putString(
								"device_id",
								data.getString("device_id"));
				resultInfo
						.putString(
								"device_brand",
								data.optString("device_brand"));
				resultInfo
						.putString(
								"device_mac",
								data.getString("device_mac"));
				resultInfo
						.putBoolean(
								"device_online",
								data.getString("device_online").equals("1"));
				resultInfo
						.putString(
								"device_key",
								data.optString("device_key"));
				String deviceId = data.getString("device_id");
				ITAResult result = new ITAResult(resultCode, deviceId,
						resultInfo);
				Log.i("serialNumber", ""+holder.getSerialNumber());
				notifyRemoteCallback(7,
						holder.getSerialNumber(), result);
				//easylink
				Log.i("serialExtraNumber", ""+request.getmExtraNumber());
				if(request.getmExtraNumber() != -1){
					JSONObject easylinkjson = new JSONObject();
					easylinkjson.put(
							"result_code",
							resultCode);
					ITACommandHolder easylinkIntactCloudHolder = new ITACommandHolder(
							"0000000000000000");
					easylinkIntactCloudHolder
							.setTag(265);
					easylinkIntactCloudHolder
							.setReply(mAppInfo.getUserId());
					easylinkIntactCloudHolder.setData(easylinkjson
							.toString().getBytes());
					easylinkIntactCloudHolder.setSerialNumber(request.getmExtraNumber());
					sendSearchBroadcastCommandByMicroCloud(
							easylinkIntactCloudHolder, 8091);
				}
				
			} else {
				JSONObject requestJO = new JSONObject(new String(request.getData()));
				String deviceId = requestJO.optString("device_id");
				ITAResult result = new ITAResult(resultCode, deviceId,
						resultInfo);
				Log.i("serialNumber", ""+holder.getSerialNumber());
				notifyRemoteCallback(7,
						holder.getSerialNumber(), result);
				if(request.getmExtraNumber() != -1){
					JSONObject easylinkjson = new JSONObject();
					easylinkjson.put(
							"result_code",
							resultCode);
					ITACommandHolder easylinkIntactCloudHolder = new ITACommandHolder(
							"0000000000000000");
					easylinkIntactCloudHolder
							.setTag(265);
					easylinkIntactCloudHolder
							.setReply(mAppInfo.getUserId());
					easylinkIntactCloudHolder.setData(easylinkjson
							.toString().getBytes());
					easylinkIntactCloudHolder.setSerialNumber(request.getmExtraNumber());
					sendSearchBroadcastCommandByMicroCloud(
							easylinkIntactCloudHolder, 8091);
				}
			}
		} catch (JSONException e) {
			ITALogger.e( "json syntax error", e);
		}
	}






	private void solveUdpFoundAnswer(ITACommandHolder holder, String ip) {
		mDispatcher.removeCallbacks(easylinkTimeout);
		// 1. pop request from queue.
		retrieveCommand(holder);
		// 2. parse the answer's json string.
		ITALogger.i("here");
		int extraSerialNumber = holder.getSerialNumber();// 获取空中发给局域网的序列号
		Bundle resultInfo = new Bundle();
		try {
			JSONObject json = new JSONObject(new String(holder.getData()));
			String deviceId = json.getString("device_id");
			resultInfo.putString("device_id", deviceId);
			int resultCode = deviceId.length() != 16 ? 21
					: 0;
			ITAResult result = new ITAResult(resultCode, null, resultInfo);// 向上层应用抛出结果
			ITALogger.i("HAOQINGDEBUG"+deviceId);
			notifyRemoteCallback(
					19,
					udpSerial, result);
			if(mAppInfo.isUserLogin()){
				Log.i("bindDevice", "bindDevice");
				JSONObject requestJson = new JSONObject();
				requestJson.put(
						"user_id",
						mAppInfo.getUserId());	//userID
				requestJson.put(
						"device_id", deviceId);//deviceId
				ITACommandHolder notifyHolder = new ITACommandHolder("0000");
				notifyHolder.setReply(mAppInfo.getUserId());
				notifyHolder
						.setTag(4352);
				notifyHolder.setData(requestJson.toString().getBytes());
				ITAChannelInfo channelInfo = getChannelInfo("0000");
				channelInfo.updateIpAddress(ip);//刷新ip
				notifyHolder.setSerialNumber(udpSerial);//空中的序列号
				notifyHolder.setmExtraNumber(extraSerialNumber);//局域网序列号
				sendCommandByMacroCloud(channelInfo, notifyHolder, true);
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}
	
	private void solveUdpFoundAnswer(ITACommandHolder holder) {
		isReceiveDeviceId = true;
		mDispatcher.removeCallbacks(easylinkTimeout);
		// 1. pop request from queue.
		retrieveCommand(holder);
		// 2. parse the answer's json string.
		ITALogger.i("here");
		holder.getSerialNumber();
		Bundle resultInfo = new Bundle();
		try {
			JSONObject json = new JSONObject(new String(holder.getData()));
			String deviceId = json.getString("device_id");
			resultInfo.putString("device_id", deviceId);
			int resultCode = deviceId.length() != 16 ? 21
					: 0;
			ITAResult result = new ITAResult(resultCode, null, resultInfo);// 向上层应用抛出结果
			ITALogger.i("Found"+deviceId);
			if (mUdpSocketConnection != null) {
				mUdpSocketConnection.destroy();
				mUdpSocketConnection = null;
			}
			notifyRemoteCallback(
					19,
					udpSerial, result);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}


	private int sendUnbindDeviceRequest(String deviceId) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_id",
					mAppInfo.getUserId());
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(4368);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private int sendUnbindDeviceRequest(String deviceId, String userId) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(4368);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private void solveUserUnbindDeviceAnswer(ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		if (request != null) {
			// 2. parse the answer's json string.
			String jsonString = new String(holder.getData());
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject requestJo = new JSONObject(new String(request.getData()));
				int resultCode = json
						.getInt("result_code");
				String deviceId = null;
				if(resultCode == 0){
					deviceId = requestJo.getString("device_id");
				}
				ITAResult result = new ITAResult(resultCode, deviceId, null);
				notifyRemoteCallback(
						8,
						holder.getSerialNumber(), result);
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}
	}
	
	private int sendHostDeviceBindGuestDeviceRequest(String originalDeviceId,
			String newDeviceId) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		array.put(originalDeviceId);
		array.put(newDeviceId);
		try {
			json.put("device_id", array);
		} catch (JSONException e) {
			return -4;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(originalDeviceId);
		holder.setTag(4353);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private void solveHostDeviceBindGuestDeviceAnswer(
			ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		if (request != null) {
			// 2. parse the answer's json string.
			String jsonString = new String(holder.getData());
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject requestJo = new JSONObject(new String(request.getData()));

				int resultCode = json.getInt("result_code");
				JSONArray deivceIdArray = requestJo.getJSONArray("device_id");
				String hostDeviceId = deivceIdArray.getString(0);
				String guestDeviceId = deivceIdArray.getString(1);
				Bundle resultInfo = new Bundle();
				resultInfo
				.putString(
						"device_id",
						guestDeviceId);
				ITAResult result = new ITAResult(resultCode, hostDeviceId,
						resultInfo);
				notifyRemoteCallback(
						9,
						holder.getSerialNumber(), result);
			} catch (JSONException e) {
				ITALogger.e( "json syntax error", e);
			}
		}
	}

}
