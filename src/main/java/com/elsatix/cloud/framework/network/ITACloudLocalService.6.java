package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.util.ITALogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each send method builds a JSON request on channel "0000" and returns the channel's next serial
 * number, or -4 if the JSON could not be built. Each solve method pairs a reply with its request
 * through retrieveCommand and reports to the remote callback under that serial.
 */
public class ITACloudLocalService extends Service {

	private NetworkInfo info;
	private ITAAppInfo mAppInfo;

	/**
	 * SimpleDateFormat is not thread-safe, so this shared static instance must only be used from
	 * one thread at a time. Locale.US keeps the digits ASCII on every device locale. The pattern
	 * has no zone, so times are written in the device's default zone, for example
	 * 2020-01-02T03:04:05.
	 */
	private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	/**
	 * The body holds the host and guest ids as a two-element array in that order; the answer
	 * handler reads index 0 as host and index 1 as guest, so the order must not change.
	 */
	private int sendHostDeviceUnbindGuestDeviceRequest(String hostDeviceID, String guestDeviceID) {
		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		arr.put(hostDeviceID);
		arr.put(guestDeviceID);
		try {
			json.put("device_id", arr);
		} catch (JSONException e) {
			return -4;
		}

		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(hostDeviceID);
		holder.setTag(4369);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		// The serial goes into the holder before sending so the reply carries it back, and it is
		// also returned so the caller can match the callback.
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveHostDeviceUnBindGuestDeviceAnswer(ITACommandHolder info) {
		// The request is needed to get back the device ids, because the reply does not carry them;
		// an unmatched reply is dropped without any callback.
		ITACommandHolder command2 = retrieveCommand(info);
		if (command2 != null) {
			String json = new String(info.getData());

			try {
				JSONObject reply = new JSONObject(json);
				JSONObject request = new JSONObject(new String(command2.getData()));

				int result_code = reply.getInt("result_code");
				JSONArray arr = request.getJSONArray("device_id");
				String hostDeviceID = arr.getString(0);
				String guestDeviceID = arr.getString(1);

				Bundle bun = new Bundle();
				bun.putString("device_id", guestDeviceID);

				// The result text is the host id and the bundle holds the guest id under
				// "device_id".
				ITAResult result = new ITAResult(result_code, hostDeviceID, bun);
				notifyRemoteCallback(10, info.getSerialNumber(), result);

			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}
	}

	private int sendGetBoundDevicesRequest(ITAAppInfo mApp) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", mApp.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mApp.getUserId());
		holder.setTag(8448);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;

	}

	private void solveGetBoundDevicesAnswer(ITACommandHolder info) {
		// If result_code is not 0, the callback still fires, with "[]" as the result and an empty
		// bundle.
		String result = "[]";
		// The pending request is removed even when the user is logged out and no callback follows.
		retrieveCommand(info);
		String json = new String(info.getData());

		// Nothing is reported once the user has logged out, so a late reply cannot fill the cached
		// device list.
		if (!mAppInfo.isUserLogin()) {
			return;
		}
		Bundle bun = new Bundle();
		JSONArray msgData;
		try {
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			if (result_code == 0) {
				msgData = reply.getJSONArray("data");
				result = msgData.toString();

				ArrayList<ITADeviceInfo> deviceList = new ArrayList<ITADeviceInfo>();
				for (int i = 0; i < msgData.length(); i++) {
					JSONObject tempObj = msgData.getJSONObject(i);
					String deviceId = tempObj.getString("device_id");
					String deviceType = tempObj.getString("device_brand");
					String deviceMac = tempObj.getString("device_mac");
					String onLine = tempObj.getString("device_online");
					String deviceKey = tempObj.getString("device_key");
					ITADeviceInfo device = new ITADeviceInfo(
							deviceId,
							deviceType,
							"",
							deviceMac,
							"1".equals(onLine),
							deviceKey);

					//read user config
					if (tempObj.optJSONObject("user_config") != null) {
						JSONObject userConfig = tempObj.optJSONObject("user_config");
						// optString gives "" for missing keys, so the bundle always has all three
						// user-config entries.
						String deviceName = userConfig.optString("device_name");
						String deviceArea = userConfig.optString("device_area");
						String isPush = userConfig.optString("isPush");

						Bundle mUserConfig = new Bundle();
						mUserConfig.putString("device_name", deviceName);
						mUserConfig.putString("device_area", deviceArea);
						mUserConfig.putString("isPush", isPush);
						device.setmUserConfig(mUserConfig);

						// read custom
						if (tempObj.optJSONObject("user_config").optJSONObject("user_data") != null) {
							Bundle mUserCustom = new Bundle();
							JSONObject userCustom = tempObj.optJSONObject("user_config").optJSONObject("user_data");
							Iterator<String> it = userCustom.keys();

							while (it.hasNext()) {
								String key = it.next();
								// getString throws if a custom value is null, and that
								// JSONException drops the whole reply with no callback.
								mUserCustom.putString(key, userCustom.getString(key));
							}
							device.setmCustom(mUserCustom);
						}
					}
					deviceList.add(device);
				}
				bun.putParcelableArrayList("device_list", deviceList);
				// The cache is replaced only on success, with the same list that is sent to the
				// callback.
				if (mAppInfo.isUserLogin()) {
					// 如果用户登录成功，则同时刷新缓存中设备列表。
					mAppInfo.getUserInfo().resetDeviceList(deviceList);
				}
			}

			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(22, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}


	}


	private int sendQueryUserConfigurationsRequest() {
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(8466);
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryUserConfigurationAnswer(ITACommandHolder info) {
		String result = null;
		retrieveCommand(info);
		// This reads the user name before parsing, so it throws if there is no user info.
		String userName = mAppInfo.getUserInfo().getUserName();
		String json = new String(info.getData());
		JSONObject msgData;
		ITAUserConfig mConfig = new ITAUserConfig();

		Bundle bun = new Bundle();
		try {
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");

			if (result_code == 0) {
				msgData = reply.getJSONObject("data");
				result = msgData.getString("user_version");
				// optString never returns null (it gives "" when the key is missing), so friends
				// is always set.
				String friends = msgData.optString("user_friends");
				// getJSONObject throws when "user_config" is missing, so the null check below can
				// never fail, and such a reply gets no callback.
				JSONObject configs = msgData.getJSONObject("user_config");

				if (friends != null) {
					mConfig.setFriends(friends);
				}
				if (configs != null) {
					if (configs.has("user_phone")) {
						mConfig.setUserPhone(configs.getString("user_phone"));
					}
					if (configs.has("user_area")) {
						mConfig.setUserArea(configs.getString("user_area"));
					}
					if (configs.has("user_address")) {
						mConfig.setUserAddress(configs.getString("user_address"));
					}
					if (configs.has("user_nickname")) {
						mConfig.setUserNickName(configs.getString("user_nickname"));
					}
					if (configs.has("user_email")) {
						mConfig.setUserEmail(configs.getString("user_email"));
					}
					if (configs.has("user_sex")) {
						mConfig.setUserSex(configs.getString("user_sex"));
					}
					// Custom user settings are stored under a key equal to the user id, the same
					// key the upload uses.
					if (configs.has(mAppInfo.getUserId())) {
						JSONObject custom = configs.getJSONObject(mAppInfo.getUserId());
						if (custom != null) {
							Iterator<String> it = custom.keys();
							while (it.hasNext()) {
								String key = it.next();
								mConfig.setCustomConfig(key, custom.getString(key));
							}
						}
					}
				}

				bun.putString("user_name", userName);
				bun.putParcelable("user_config", mConfig);

				ITAResult itaResult = new ITAResult(result_code, result, bun);
				// The callback fires only when result_code is 0; a failed query gives no
				// notification.
				notifyRemoteCallback(12, info.getSerialNumber(), itaResult);
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}

	}

	private int sendQueryAllDeviceConfiguration(String deviceId) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(8468);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryAllDeviceConfiguration(ITACommandHolder info) {
		// Unlike the other handlers, there is no null check here: an unmatched reply throws
		// NullPointerException out of this method.
		ITACommandHolder command2 = retrieveCommand(info);
		String json = new String(info.getData());
		Bundle bun = new Bundle();
		try {
			JSONObject request = new JSONObject(new String(command2.getData()));
			String deviceId = request.getString("device_id");
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			if (result_code == 0) {
				JSONObject msgData = reply.getJSONObject("data");
				Iterator<String> it = msgData.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = msgData.getString(key);
					bun.putString(key, value);
				}
			}
			// When result_code is not 0, the bundle stays empty but the callback still fires, with
			// the device id as the result.
			ITAResult itaResult = new ITAResult(result_code, deviceId, bun);
			notifyRemoteCallback(25, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int sendQueryDeviceConfigurationRequest(String deviceID) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", deviceID);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(8467);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryDeviceConfigurationAnswer(ITACommandHolder info) {
		String result = null;
		ITACommandHolder command2 = retrieveCommand(info);
		// Replies with no data, or with no matching request, are dropped without a callback.
		if (info.getData() == null) {
			return;
		}
		if (command2 == null) {
			return;
		}
		String json = new String(info.getData());
		ITADeviceConfig mConfig = new ITADeviceConfig();

		Bundle bun = new Bundle();
		try {
			JSONObject request = new JSONObject(new String(command2.getData()));
			String deviceId = request.getString("device_id");
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");

			if (result_code == 0) {
				JSONObject msgData = reply.getJSONObject("data");
				result = msgData.getString("device_version");
				JSONObject configs = msgData.getJSONObject("user_config");

				if (configs.has("device_name")) {
					mConfig.setDeviceName(configs.getString("device_name"));
				}
				if (configs.has("device_area")) {
					mConfig.setDeviceArea(configs.getString("device_area"));
				}
				if (configs.has("isPush")) {
					// getBoolean also accepts the strings "true" and "false".
					mConfig.setPush(configs.getBoolean("isPush"));
				}
				if (configs.has("user_data")) {
					JSONObject custom = configs.getJSONObject("user_data");
					Iterator<String> it = custom.keys();
					while (it.hasNext()) {
						String key = it.next();
						mConfig.setCustom(key, custom.getString(key));
					}
				}

				bun.putString("device_id", deviceId);
				bun.putParcelable("user_config", mConfig);
			}

			// On failure the result is null and the bundle is empty.
			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(14, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json synctax error", e);
		} catch (Throwable th) {
			ITALogger.e("solveQueryDeviceConfigurationAnswer", th);
		}

	}

	private int sendUpLoadUserConfigurationRequest(ITAUserConfig config) {
		String userPhone = config.getUserPhone();
		String userArea = config.getUserArea();
		String userAddress = config.getUserAddress();
		String userNickName = config.getUserNickName();
		String userEmail = config.getUserEmail();
		String userSex = config.getUserSex();
		// Only the area is logged here; the full config is logged after the custom values are
		// added.
		ITALogger.i("user config is: " + userArea);
		Bundle custom = config.getCustom();
		JSONObject config_json = new JSONObject();
		JSONObject custom_json = new JSONObject();
		try {
			if (userPhone != null) {
				config_json.put("user_phone", userPhone);
			}
			if (userArea != null) {
				config_json.put("user_area", userArea);
			}
			if (userAddress != null) {
				config_json.put("user_address", userAddress);
			}
			if (userNickName != null) {
				config_json.put("user_nickname", userNickName);
			}
			if (userEmail != null) {
				config_json.put("user_email", userEmail);
			}
			if (userSex != null) {
				config_json.put("user_sex", userSex);
			}
			if (custom != null) {
				for (String key : custom.keySet()) {
					String value = custom.getString(key);
					// An empty custom value makes substring(0, 1) throw
					// StringIndexOutOfBoundsException, which the JSONException handler does not
					// catch, so the exception leaves this method; a null value throws
					// NullPointerException the same way.
					char ch = value.substring(0, 1).toCharArray()[0];

					// values starting with '{' are sent as JSON objects
					if (ch == '{') {

						Log.i("UploadDeviceConfig", "object");
						// A value that starts with '{' but is not valid JSON throws JSONException,
						// and the whole upload returns -4 rather than sending the other fields.
						JSONObject valObj = new JSONObject(value);
						custom_json.put(key, valObj);
					} else {
						custom_json.put(key, value);
						Log.i("UploadDeviceConfig ", "array");
					}
				}
				// Custom settings go under the user id, matching what the query answer reads back.
				config_json.put(mAppInfo.getUserId(), custom_json);

				ITALogger.i("user Custom is: " + config_json.toString());
			}

		} catch (JSONException e) {
			return -4;
		}

		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(12546);
		holder.setData(config_json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadUserConfigurationAnswer(ITACommandHolder holder) {
		retrieveCommand(holder);
		String userName = mAppInfo.getUserInfo().getUserName();

		Bundle bun = new Bundle();
		String result = null;
		String json = new String(holder.getData());
		try {
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			if (result_code == 0) {
				result = reply.getJSONObject("data").getString("user_version");
				ITALogger.i("userConfigVersion= " + result);
			}
			bun.putString("user_name", userName);
			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(11, holder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}

	}

	private int sendUploadDeviceConfigurationRequest(String device_id,
													 ITADeviceConfig config) {
		String device_name = config.getDeviceName();
		String device_area = config.getDeviceArea();
		boolean isPush = config.isPush();
		Bundle bun = config.getCustom();

		JSONObject header = new JSONObject();
		JSONObject config_head = new JSONObject();
		JSONObject config_data = new JSONObject();
		try {
			header.put("device_id", device_id);
			if (device_name != null) {
				config_head.put("device_name", device_name);
			}
			if (device_area != null) {
				config_head.put("device_area", device_area);
			}
			// isPush is always sent, even when no name or area is set.
			config_head.put("isPush", isPush);
			if (bun != null) {
				for (String key : bun.keySet()) {
					String value = bun.getString(key);
					Log.i("UploadDeviceConfig", key + "  " + value);
					// An empty or null custom value throws here too, but the catch below takes any
					// Exception, so this request returns -4 and nothing is sent.
					char ch = value.substring(0, 1).toCharArray()[0];
					// values starting with '[' are sent as JSON arrays
					if (ch == '[') {

						Log.i("UploadDeviceConfig", "array");
						// A value that starts with '[' but does not parse as a JSON array makes
						// the whole upload return -4.
						JSONArray valArr = new JSONArray(value);
						config_data.put(key, valArr);
					} else {
						config_data.put(key, value);
						Log.i("UploadDeviceConfig ", "array");
					}
				}
				config_head.put("user_data", config_data);
			}
			header.put("user_config", config_head);
		} catch (Exception e) {
			Log.i("ConfigErr", "error: " + e.getMessage());
			return -4;
		}

		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(12579);
		holder.setData(header.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadDeviceConfigurationAnswer(ITACommandHolder info) {
		ITACommandHolder command2 = retrieveCommand(info);
		String json = new String(info.getData());
		// Without a matching request the device id is unknown, so the reply is dropped.
		if (command2 != null) {
			Bundle bun = new Bundle();
			String result = null;
			try {
				JSONObject request = new JSONObject(new String(command2.getData()));
				String deviceId = request.getString("device_id");

				JSONObject reply = new JSONObject(json);
				int result_code = reply.getInt("result_code");

				if (result_code == 0) {
					result = reply.getJSONObject("data").getString(
							"device_version");
				}

				bun.putString("device_id", deviceId);

				ITAResult itaResult = new ITAResult(result_code, result, bun);
				notifyRemoteCallback(13, info.getSerialNumber(), itaResult);
			} catch (JSONException e) {
				ITALogger.e("json synctax error ", e);
			}
		}
	}

	private int sendUploadDeviceDataRequest(String deviceID, Bundle data) {
		JSONObject json = new JSONObject();
		JSONArray jAry = new JSONArray();
		JSONObject jObj = new JSONObject();

		try {
			json.put("device_id", deviceID);
			for (String key : data.keySet()) {
				// Each bundle entry becomes one {"id": key, "value": value} element, in keySet
				// order.
				jObj = new JSONObject();
				String idValue = data.getString(key);

				jObj.put("id", key);
				jObj.put("value", idValue);
				jAry.put(jObj);

			}

			json.put("data", jAry);

		} catch (Exception e) {
			return -4;
		}
		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(12545);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadDeviceDataAnswer(ITACommandHolder info) {
		ITACommandHolder command2 = retrieveCommand(info);
		String json = new String(info.getData());
		Bundle bun = new Bundle();
		String deviceId = null;
		try {
			// Like the all-device query handler, this has no null check, so an unmatched reply
			// throws here.
			JSONObject request = new JSONObject(new String(command2.getData()));
			deviceId = request.getString("device_id");

			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			bun.putString("device_id", deviceId);

			// Only the result code and device id are reported; the reply data is ignored.
			ITAResult itaResult = new ITAResult(result_code, null, bun);
			notifyRemoteCallback(24, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json synctax error ", e);
		}
	}

	private int sendQueryDeviceArgumentsHistoryByTimeRequest(String deviceId,
															 String args_id, String history_id, long startTime, long endTime,
															 int direction, int queryNum) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", deviceId);
			json.put("id", args_id);
			json.put("history_id", history_id);
			json.put("start_time", sDateFormat.format(new Date(startTime)));
			json.put("end_time", sDateFormat.format(new Date(endTime)));
			// Direction and count are sent as strings, not numbers.
			json.put("direction", String.valueOf(direction));
			json.put("query_num", String.valueOf(queryNum));
		} catch (JSONException e) {
			return -4;
		}

		ITACommandHolder holder = new ITACommandHolder("0000");
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(8464);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo("0000");
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;

	}
}
