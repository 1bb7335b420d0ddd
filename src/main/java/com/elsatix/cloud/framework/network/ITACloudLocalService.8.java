package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mxchip.jmdns.JmdnsAPI;
import com.elsatix.cloud.easylink.EasyLinkAPI;
import com.elsatix.cloud.easylink.EasyLinkWifiManager;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.util.ITALogger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITACloudLocalService extends Service{

	private boolean isDebug = false;

	private boolean isReceiveDeviceId = false;
	private String searchDeviceKey = null;
	private static int udpSerial = 0;
	private ITAAppInfo mAppInfo;

	//easylink__________________________________________________________________
	private EasyLinkAPI easyLinkAPI;

	//mdns_____________________________________________________________________
	private JmdnsAPI mdnsApi;

	// connection
	private ITACloudLocalService.DispatchHandler mDispatcher;
	private ITASocketConnection mUdpSocketConnection;
	private ITASocketConnection mSearchSocketConnection;

	/**
	 * Shared by both start paths and by stopEasylink(); clearing easyLinkAPI lets the next start
	 * create a fresh EasyLinkAPI instead of reusing a stopped one.
	 */
	private final Runnable easylinkStop = new Runnable() {
		@Override
		public void run() {
			if (easyLinkAPI != null) {
				easyLinkAPI.stopEasyLink();
				ITALogger.d("Easylink stopped");
				easyLinkAPI = null;
			}
		}
	};

	//启动easylink配网，同时开启mdns搜索设备，30秒后超时并停止配网
	private int startEasylinkandSendUdp(String ssid, String password, String searchDeviceKey){
		ITALogger.d("Easylink start");
		// Channel "0000" is redirected to the limited broadcast address so the local-network
		// messages reach devices that have no known IP yet.
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		channelInfo.updateIpAddress("255.255.255.255");
		// The broadcast UDP connection is created once and kept; later calls reuse it and skip
		// init() and connect().
		if (mUdpSocketConnection == null) {
			mUdpSocketConnection = new ITAUdpSocketConnection(mUdpConnectionListener, "udp-connection");
			mUdpSocketConnection.init();
			mUdpSocketConnection.connect("255.255.255.255", 8091, isDebug);
		}
		if (easyLinkAPI == null) {
			easyLinkAPI = new EasyLinkAPI(getApplicationContext());
		}
		if (mdnsApi == null) {
			mdnsApi = new JmdnsAPI(getApplicationContext());
		}
		easyLinkAPI.startEasyLink(getApplicationContext(), ssid, password, null);
		mdnsApi.startMdnsService("_easylink._tcp.local.", jmdnsListener);
		// isReceiveDeviceId is reset for each new session so that a device id from an earlier
		// session is not taken as an answer to this one.
		this.searchDeviceKey = searchDeviceKey;
		isReceiveDeviceId = false;
		// Both the timeout callback and the stop runnable fire 30 seconds later; stopEasylink()
		// cancels only easylinkStop, so easylinkTimeout stays queued until it runs.
		mDispatcher.postDelayed(easylinkTimeout, 30 * 1000L);
		mDispatcher.postDelayed(easylinkStop, 30 * 1000L);
		// The returned serial is what callers match against later responses; it is also kept in
		// the static udpSerial, so the most recent start overwrites it for every instance.
		udpSerial = channelInfo.sequensor();
		return udpSerial;
	}

	/**
	 * 将设备key广播发送到设备端
	 */
	private void sendUdpTodevice(String deviceKey) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_key",deviceKey);
			// The 16-character all-zero id together with the broadcast send to port 8888 addresses
			// every listening device rather than one target.
			ITACommandHolder commandHolder = new ITACommandHolder("0000000000000000");
			commandHolder.setTag(0x7110);
			commandHolder.setReply(mAppInfo.getUserId());
			commandHolder.setData(jsonObject.toString().getBytes());
			sendBroadcastCommandByMicroCloud(commandHolder,8888);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void stopEasylink(){
		if (easyLinkAPI != null) {
			// Cancels the pending automatic stop posted on mDispatcher, so a later EasyLink
			// session is not cut short by an old 30-second timer.
			mDispatcher.removeCallbacks(easylinkStop);
			easyLinkAPI.stopEasyLink();
			ITALogger.d("Easylink stopped");
			easyLinkAPI = null;
		}
	}

	private int startEasyLinkByIp(String password, String ssid){

		ITAChannelInfo channelInfo = getChannelInfo("0000");
		channelInfo.updateIpAddress("255.255.255.255");
		// A new search connection is created on every call, replacing the previous one without
		// closing it, and init() is not called here as it is for the UDP connection.
		mSearchSocketConnection = new ITAUdpSocketConnection(mSearchConnectionListener, "search-connection");
		mSearchSocketConnection.connect("255.255.255.255", 8091,isDebug);

		String myIp = EasyLinkWifiManager.getInstance(this).getCurrentIpAddressConnected();
		Log.i("udp",myIp);
		Handler h = new Handler(getMainLooper());
		// This stop is posted on a new main-looper Handler rather than mDispatcher, so the
		// removeCallbacks in stopEasylink() on mDispatcher does not cancel it; the runnable still
		// checks for null, so a late run after a manual stop does nothing.
		h.postDelayed(easylinkStop, 30 * 1000L);
		if (easyLinkAPI == null) {
			easyLinkAPI = new EasyLinkAPI(getApplicationContext());
		}
		easyLinkAPI.startEasyLink(getApplicationContext(), ssid, password,myIp);
		ITALogger.d("Easylink start");

		int serial = channelInfo.sequensor();
		udpSerial = serial;
		Log.i("serial",udpSerial+"");

		// add time out check
		mDispatcher.postDelayed(easylinkTimeout, 30 * 1000L);


		return serial;
	}

	/**
	 * Handles the bind reply. Result code 0 fills the bundle from "data"; any other code reports
	 * an empty bundle. Callback type 26 is always sent with serial 100 rather than the command's
	 * own serial.
	 */
	public void solveBindDeviceByEasyLink(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			Log.i("BindDevice","bind device response received");
			Bundle resultBundle = new Bundle();
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0) {
				// optJSONObject returns null when "data" is missing, so a success reply without it
				// throws NullPointerException here, which the JSONException catch does not handle.
				JSONObject devicesInfo = jsonObject.optJSONObject("data");
				resultBundle.putString("device_id",devicesInfo.getString("device_id"));
				resultBundle.putString("device_brand",devicesInfo.getString("device_brand"));
				resultBundle.putString("device_mac",devicesInfo.getString("device_mac"));
				// device_online is true only for the exact string "1"; device_version must parse
				// as a long, or NumberFormatException escapes the JSONException catch.
				resultBundle.putBoolean("device_online",devicesInfo.getString("device_online").equals("1")?true:false);
				resultBundle.putLong("device_version",Long.parseLong(devicesInfo.getString("device_version")));
				resultBundle.putString("device_key",devicesInfo.getString("device_key"));
				String device_id = devicesInfo.getString("device_id");
				notifyRemoteCallback(26, 100, new ITAResult(result_code, device_id, resultBundle));
			} else {
				notifyRemoteCallback(26, 100, new ITAResult(result_code, null, resultBundle));
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}




	/**
	 * Sends a universal command whose tag is the caller's sn; a null data sends the holder without
	 * a body. Returns the serial used to match the reply.
	 */
	private int sendUniversalCommandRequest(int sn,String data){
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setUniversal(true);
		commandHolder.setTag(sn);
		if (data != null) commandHolder.setData(data.toString().getBytes());
		commandHolder.setReply(mAppInfo.getUserId());

		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder, true);
		return serialNumber;
	}
	/**
	 * On success the whole reply JSON is passed back under "data"; on failure the result carries
	 * no bundle.
	 */
	private void solveUniversalCommand(final ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			Bundle resultBundle = new Bundle();
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0) {
				resultBundle.putString("data",jsonObject.toString());
				ITAResult itaResult = new ITAResult(result_code, null, resultBundle);
				notifyRemoteCallback(27, commandHolder.getSerialNumber(), itaResult);
			} else {
				ITAResult itaResult = new ITAResult(result_code, null, null);
				notifyRemoteCallback(27, commandHolder.getSerialNumber(), itaResult);
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}


	///虚拟用户登录
	private int sendVirtualUserLogin(String deviceId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",deviceId);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x0604);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder, true);
		return serialNumber;
	}
	private void solveVirtualUserLogin(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			int result_code = jsonObject.getInt("result_code");
			ITAResult itaResult = new ITAResult(result_code, null, null);
			notifyRemoteCallback(35, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	//更新设备信息
	private int sendUpdateDeviceRequest(String deviceId,Map<String,Object> deviceInfo){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("device_id",deviceId);
			Iterator<String> keys = deviceInfo.keySet().iterator();
			JSONObject deviceObj = new JSONObject();
			while (keys.hasNext()){
				String key = keys.next();
				deviceObj.put(key,deviceInfo.get(key));
			}
			jsonObject.put("data",deviceObj);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x3101);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveUpdateDeviceAnswer(ITACommandHolder commandHolder) {
		// The matching request returned by retrieveCommand is needed here because the device id is
		// taken from the original request, not the reply; if no request is matched, returnCommand
		// may be null.
		ITACommandHolder returnCommand = retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		try {
			//设备id取自原始请求
			String device_id = new JSONObject(new String(returnCommand.getData())).getString("device_id");
			int resultCode = new JSONObject(body).getInt("result_code");
			ITAResult itaResult = new ITAResult(resultCode,device_id, null);
			notifyRemoteCallback(38, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	///获取 属性
	private int sendGetDevicePropertyRequest(String deviceId,List<String> list){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("device_id",deviceId);
			JSONArray jsonArray = new JSONArray();
			for (String s : list){
				jsonArray.put(s);
			}
			jsonObject.put("id",jsonArray);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x2111);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo,commandHolder,true);
		return serialNumber;
	}
	private void solveGetDevicePropertyAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int result_code = jsonObject.getInt("result_code");
			// Result code 0x14 is treated like success here, so its "data" properties are still
			// copied into the bundle.
			if (result_code == 0||result_code == 0x14){
				JSONObject propertyObj = jsonObject.getJSONObject("data");
				Iterator<String> keys = propertyObj.keys();
				while (keys.hasNext()){
					String key = keys.next();
					// getString converts non-string values to text, so all properties reach the
					// caller as strings.
					String value = propertyObj.getString(key);
					bundle.putString(key,value);
				}
			}
			ITAResult itaResult = new ITAResult(result_code, null, bundle);
			notifyRemoteCallback(36, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	/**
	 * Copies every entry of list into the "id" array; a null list throws NullPointerException
	 * before anything is sent.
	 */
	private int sendSearchUserWithPhoneNumRequest(String userName,List<String> list){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("user_name",userName);
			JSONArray jsonArray = new JSONArray();
			for (String s : list){
				jsonArray.put(s);
			}
			jsonObject.put("id",jsonArray);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x2116);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder, true);
		return serialNumber;
	}
	private void solveSearchUserWithPhoneNumAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		mAppInfo.getUserInfo();
		String body = new String(commandHolder.getData());
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0){
				JSONObject userObj = jsonObject.getJSONObject("data");
				Iterator<String> keys = userObj.keys();
				while (keys.hasNext()){
					String key = keys.next();
					// Values are converted with toString, so nested objects or numbers arrive as
					// their JSON text.
					String value = userObj.get(key).toString();
					bundle.putString(key,value);
				}
			}
			ITAResult itaResult = new ITAResult(result_code, null, bundle);
			notifyRemoteCallback(37, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}
	private int sendUpDateUserInfoRequest(Map<String,String> userInfo){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			Iterator<String> keys = userInfo.keySet().iterator();
			JSONObject userObj = new JSONObject();
			while (keys.hasNext()){
				String key = keys.next();
				userObj.put(key,userInfo.get(key));
			}
			jsonObject.put("data",userObj);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x3102);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveUpDateUserInfoAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			int resultCode = jsonObject.getInt("result_code");
			String userVer = null;
			// user_version is read only on success; on failure the result carries null.
			if (resultCode == 0){
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				userVer = jsonObject1.getString("user_version");
			}
			ITAResult itaResult = new ITAResult(resultCode,userVer, null);
			notifyRemoteCallback(39, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	private int sendAddHomeRequest(String homeName,String homeType){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("home_name",homeName);
			jsonObject.put("home_type",homeType);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x8100);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveAddHomeAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int resultCode = jsonObject.getInt("result_code");
			// Home fields are copied only when result code is 0; otherwise the bundle stays empty
			// but is still delivered.
			if (resultCode == 0){
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				String home_id = jsonObject1.getString("home_id");
				String home_name = jsonObject1.getString("home_name");
				String home_type = jsonObject1.getString("home_type");
				bundle.putString("home_id",home_id);
				bundle.putString("home_name",home_name);
				bundle.putString("home_type",home_type);
			}
			ITAResult itaResult = new ITAResult(resultCode,null, bundle);
			notifyRemoteCallback(40, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	//新增区域
	private int sendAddAreaRequest(String areaName,String areaType,String mHomeId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("home_id",mHomeId);
			jsonObject.put("area_name",areaName);
			jsonObject.put("area_type",areaType);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x8101);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveAddAreaAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int resultCode = jsonObject.getInt("result_code");
			if (resultCode == 0){
				JSONObject home_data = jsonObject.getJSONObject("data");
				String area_id = home_data.getString("area_id");
				String area_name = home_data.getString("area_name");
				String area_type = home_data.getString("area_type");
				bundle.putString("area_id",area_id);
				bundle.putString("area_name",area_name);
				bundle.putString("area_type",area_type);
			}
			ITAResult itaResult = new ITAResult(resultCode,null, bundle);
			notifyRemoteCallback(41, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	//新增设备
	private int sendAddDeviceRequest(String deviceId,String homeId,String areaId,String deviceName,String deviceOpen){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("home_id",homeId);
			jsonObject.put("area_id",areaId);
			jsonObject.put("device_id",deviceId);
			jsonObject.put("device_name",deviceName);
			jsonObject.put("device_open",deviceOpen);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x1103);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveAddDeviceAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int resultCode = jsonObject.getInt("result_code");
			if (resultCode == 0) {
				String device_id, home_id, area_id, device_connect,device_name;
				JSONObject areaObj = jsonObject.getJSONObject("data");
				device_id = areaObj.getString("device_id");
				home_id = areaObj.getString("home_id");
				area_id = areaObj.getString("area_id");
				device_connect = areaObj.getString("device_connect");
				// device_name is optional and becomes an empty string when absent, while the other
				// fields must be present or the whole reply is dropped as a JSON error.
				device_name = areaObj.optString("device_name");
				String deviceKey = areaObj.getString("device_key");
				bundle.putString("area_id",area_id);
				bundle.putString("home_id",home_id);
				bundle.putString("device_id",device_id);
				bundle.putString("device_connect",device_connect);
				bundle.putString("device_name",device_name);
				bundle.putString("device_key",deviceKey);
			}
			ITAResult itaResult = new ITAResult(resultCode, null, bundle);
			notifyRemoteCallback(42, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}
	//删除家庭
	private int sendRemoveHomeRequest(String homeId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("home_id",homeId);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x8110);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveRemoveHomeAnswer(ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			int resultCode = jsonObject.getInt("result_code");
			String home_id = null;
			// The removed home id is reported only on success; any other code reports null.
			if (resultCode == 0){
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				home_id = jsonObject1.getString("home_id");
			}
			ITAResult itaResult = new ITAResult(resultCode,home_id, null);
			notifyRemoteCallback(43, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

	//删除区域
	private int sendRemoveAreaRequest(String areaId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id",mAppInfo.getUserId());
			jsonObject.put("area_id",areaId);
		} catch (JSONException e) {
			return -4;
		}
		ITACommandHolder commandHolder = new ITACommandHolder("0000");

		commandHolder.setTag(0x8111);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo("0000");
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}

}
