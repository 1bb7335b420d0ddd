package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import com.elsatix.cloud.easylink.EasyLinkAPI;
import com.elsatix.cloud.easylink.EasyLinkWifiManager;
import com.elsatix.cloud.espressif.esptouch.EsptouchTask;
import com.elsatix.cloud.espressif.esptouch.IEsptouchTask;
import com.elsatix.cloud.espressif.esptouch.demo_activity.EspWifiAdminSimple;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITADeviceHistory;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.util.ITALogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITACloudLocalService extends Service {
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private boolean isDebug = false;
    private String authority;
    private String packageName;
    private static int udpSerial;

    private EasyLinkAPI easyLinkAPI;
    private IEsptouchTask mEsptouchTask;
    private DispatchHandler mDispatcher;

    private ITAAppInfo mAppInfo;
    private ITASocketConnection mTcpSocketConnection;
    private ITASocketConnection mUdpSocketConnection;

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

    private class EspTouchThread extends Thread {
        private String ssid;
        private String password;
        private String deviceKey;
        private Context mContext;

        public EspTouchThread(String ssid, String password, String deviceKey, Context mContext) {
            this.ssid = ssid;
            this.password = password;
            this.deviceKey = deviceKey;
            this.mContext = mContext;
        }

        @Override
        public void run() {
            EspWifiAdminSimple mWifiAdmin = new EspWifiAdminSimple(mContext);
            String apBssid = mWifiAdmin.getWifiConnectedBssid();
            String apPassword = password;
            String apSsid = ssid;
            // The task is built only once; later threads reuse it with the first SSID, BSSID and
            // password it was given.
            if (mEsptouchTask == null) {
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, true, mContext);
            }
            mEsptouchTask.setEsptouchListener(mEspListener);
            // executeForResult blocks this thread, which is why configuration runs off the main
            // thread.
            mEsptouchTask.executeForResult();
        }
    }

    private void solveQueryDeviceArgumentsHistoryByTime(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        // The request this reply answers is looked up first; its device_id labels the result, so a
        // reply with no matching pending request fails here before any callback.
        String resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(new String(sendHolder.getData()));
            String deviceId = jsonObject.getString("device_id");
            JSONObject object1 = new JSONObject(resultMsg);
            int resultCode = object1.getInt("result_code");
            if (resultCode == 0) {
                JSONArray array = object1.getJSONArray("data");
                ArrayList<ITADeviceHistory> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ITADeviceHistory history = new ITADeviceHistory();
                    JSONObject object2 = array.getJSONObject(i);
                    String historyId = object2.getString("history_id");
                    String value = object2.getString("value");
                    String time = object2.getString("time");
                    history.setHistoryId(historyId);
                    history.setValue(value);
                    history.setTime(time);
                    list.add(history);
                }
                bundle.putParcelableArrayList("data", list);
            }
            ITAResult result = new ITAResult(resultCode, deviceId, bundle);
            // Callback id 17 carries the history list; on a non-zero result_code the bundle stays
            // empty but the callback still fires.
            notifyRemoteCallback(17,
                    holder.getSerialNumber(),
                    result);
        } catch (JSONException e) {
            // A malformed reply is only logged, so the caller never hears back for this serial
            // number.
            ITALogger.e("json synctax error ", e);
        }
    }

    /**
     * device_id : string 设备编号
     * id : string
     * history_id : 起始历史纪录编号
     * direction : 查询结果的方向
     * query_num : 查询的数量
     */
    private int sendQueryDeviceArgumentsHistoryByIdRequest(String deviceId, String userId, String historyId, String direction, String num) {
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            object.put("device_id", deviceId);
            object.put("id", userId);
            object.put("history_id", historyId);
            object.put("direction", direction);
            object.put("query_num", num);
        } catch (JSONException e1) {
            // -4 signals that the JSON payload could not be built; no sequence number is consumed
            // in that case.
            return -4;
        }
        // Cloud requests all go to address "0000"; the reply is matched back by the serial number
        // taken from that channel's sequence.
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(8464);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        // Each call advances the shared "0000" sequence, so the returned value is the serial the
        // caller must use to match the later callback.
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    /**
     * device_id ： string . 设备的id
     * data: object . 设备控制的参数
     */
    private int sendUserControlDeviceRequest(String id, Bundle map) {
        JSONObject payload = new JSONObject();
        JSONArray dataArray = new JSONArray();
        int serialNum = 0;
        JSONObject dataObject;
        // Every Bundle entry becomes one {"id": key, "value": value} element; map.getString gives
        // null for non-string values, so only string entries carry a value.
        for (Object key : map.keySet()) {
            String k = key.toString();
            String v = map.getString(k);
            try {
                dataObject = new JSONObject();
                dataObject.put("id", k);
                dataObject.put("value", v);
                dataArray.put(dataObject);
            } catch (JSONException e) {
                return -4;
            }
        }
        try {
            payload.put("device_id", id);
            payload.put("data", dataArray);
        } catch (JSONException e) {
            return -4;
        }

        // Tag 16640 is shared with the local UDP control path, so both are answered through the
        // same control-answer handling.
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(16640);
        holder.setData(payload.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    /**
     * data: object . 设备控制的参数
     */
    private int sendUserUdpControlDeviceRequest(String address, Bundle map) {
        JSONObject params = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject dataObject;
        for (Object key : map.keySet()) {
            String k = key.toString();
            String v = map.getString(k);
            try {
                dataObject = new JSONObject();
                dataObject.put("id", k);
                dataObject.put("value", v);
                dataArray.put(dataObject);
            } catch (JSONException e) {
                return -4;
            }
        }
        try {
            params.put("data", dataArray);
        } catch (JSONException e) {
            return -4;
        }
        // The holder is addressed to the given local address rather than "0000", yet its serial
        // still comes from the "0000" channel so replies match the same sequence.
        ITACommandHolder holder = new ITACommandHolder(address);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(16640);
        holder.setData(params.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        int serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        // Sent as a broadcast on port 8888 instead of through the cloud connection.
        sendBroadcastCommandByMicroCloud(holder, 8888);
        return serialNum;
    }

    private void solveUserControlDeviceAnswer(ITACommandHolder holder) {
        // consume send holder
        ITACommandHolder searchDest = new ITACommandHolder("0000");
        searchDest.setSerialNumber(holder.getSerialNumber());
        ITACommandHolder sendedHolder = retrieveCommand(searchDest);
        // A reply with no pending request, for example a duplicate or one already consumed, is
        // dropped without a callback.
        if (sendedHolder == null) {
            return;
        }
        String targetAddress = sendedHolder.getId();
        ITALogger.i("deviceId= " + targetAddress);
        String resultMsg = new String(holder.getData());
        JSONObject jb;
        try {
            jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            if (resultCode == 0) {
                String result;
                result = targetAddress;
                ITALogger.i("resultMsg= " + result);
            } else {
                // On failure the device id is cleared, so the callback's id is non-null only when
                // result_code is 0.
                targetAddress = null;
            }
            ITAResult result = new ITAResult(resultCode, targetAddress, null);
            notifyRemoteCallback(15,
                    holder.getSerialNumber(),
                    result);
        } catch (JSONException e) {
            ITALogger.e("json synctax error ", e);
        }
    }

    /* FOLLOWING ARE MACRO CLOUD SERVICE */
    /**
     * 用户查询绑定设备
     * device_id
     */
    private int sendGetDeviceBindDeviceListRequest(String id) {
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            object.put("device_id", id);
        } catch (Exception e) {
            return -4;
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(8449);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveDeviceBoundDeviceListAnswer(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        String resultMsg = new String(holder.getData());
        ArrayList<String> map = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(new String(sendHolder.getData()));
            String deviceId = object.getString("device_id");
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            if (resultCode == 0) {
                JSONArray jsonArray;
                JSONObject jbArray;
                jsonArray = jb.getJSONArray("data");
                String sn;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jbArray = (JSONObject) jsonArray.get(i);
                    sn = jbArray.getString("device_id");
                    map.add(sn);
                }
            }
            // The list is always put, even empty on a non-zero result_code, so receivers can read
            // "device_list" without a null check.
            bundle.putStringArrayList("device_list", map);
            ITAResult result = new ITAResult(resultCode, deviceId, bundle);
            notifyRemoteCallback(16, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }

    private void solveReceivePushMessageAnswer(ITACommandHolder holder) {
        String userId = holder.getId();
        String resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jb = new JSONObject(resultMsg);
            String value = jb.getString("value");
            String time = jb.getString("time");
            bundle.putString("value",value);
            bundle.putString("time",time);
            ITAResult result = new ITAResult(0, userId, bundle);
            // Push messages are unsolicited, so serial number 0 is used and nothing is retrieved
            // from the pending requests.
            notifyRemoteCallback(18, 0, result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }
    /**
     * 用户连接设备（联网）
     * device_id
     * id: 要查询的状态编号列表
     */
    private int sendConnectDeviceByMacroCloudRequest(String id, Bundle map) {
        JSONObject object = new JSONObject();
        int serialNum;
        JSONArray array = new JSONArray();
        try {
            // A null map sends an empty "id" array; a map without "state" returns null from
            // getStringArrayList and the loop throws.
            if (null != map) {
                ArrayList<String> lists = map.getStringArrayList("state");
                for (String s : lists) {
                    array.put(s);
                }
            }
            object.put("device_id", id);
            object.put("id", array);
        } catch (JSONException e1) {
            return -4;
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setTag(8465);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveConnectDeviceByMacroCloudRequest(ITACommandHolder holder) {
        retrieveCommand(holder);
        String userId = holder.getId();
        String  resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(resultMsg);
            int resultCode = jsonObject.getInt("result_code");
            // Result code 20 is handled like success here and still carries state data.
            if (resultCode == 0 || resultCode == 20) {
                String data = jsonObject.getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String value = object.getString("value");
                    bundle.putString(id, value);
                }
            }
            ITAResult result = new ITAResult(resultCode, userId, bundle);
            notifyRemoteCallback(20, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }

    /**
     * 用户关联用户
     * user_id
     */
    private int sendUserBindUserRequest(String phone) {
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            // Unlike the other senders, a JSON error here is only printed and an empty object is
            // still sent.
            object.put("user_id", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setTag(4354);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveUserBindUserRequest(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        String resultMsg = new String(holder.getData());
        try {
            JSONObject object = new JSONObject(new String(sendHolder.getData()));
            String userId = object.getString("user_id");
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            ITAResult result = new ITAResult(resultCode, userId, null);
            notifyRemoteCallback(28, holder.getSerialNumber(), result);
        } catch (JSONException e1) {
            ITALogger.e("json syntax error", e1);
        }
    }

    /**
     * 用户电话号码查询用户信息
     * user_phone
     */
    private int sendQueryUserInfoByPhone(String phone) {
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            object.put("user_phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setTag(8470);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveQueryUserInfoByPhoneRequest(ITACommandHolder holder) {
        retrieveCommand(holder);
        // The caller's own user name is added to every reply, whatever the result code.
        String userName = mAppInfo.getUserInfo().getUserName();
        Bundle bundle = new Bundle();
        String resultMsg = new String(holder.getData());
        try {
            JSONObject object = new JSONObject(resultMsg);
            int resultCode = object.getInt("result_code");
            if (resultCode == 0) {
                JSONObject data = object.getJSONObject("data");
                String userId = data.getString("user_id");
                String userPhone = data.getString("user_phone");
                // optString returns "" rather than null for a missing key, so these fields are
                // always put into the bundle.
                String userAddress = data.optString("user_address");
                String userArea = data.optString("user_area");
                String userNickname = data.optString("user_nickname");
                String userEmail = data.optString("user_email");
                String userSex = data.optString("user_sex");
                if (userId != null) {
                    bundle.putString("user_id",userId);
                }
                if (userPhone != null) {
                    bundle.putString("user_phone",userPhone);
                }
                if (userAddress != null) {
                    bundle.putString("user_address",userAddress);
                }
                if (userArea != null) {
                    bundle.putString("user_area",userArea);
                }
                if (userNickname != null) {
                    bundle.putString("user_nickname",userNickname);
                }
                if (userEmail != null) {
                    bundle.putString("user_email",userEmail);
                }
                if (userSex != null) {
                    bundle.putString("user_sex",userSex);
                }

            }
            bundle.putString("user_name",userName);
            ITAResult result = new ITAResult(resultCode, null, bundle);
            notifyRemoteCallback(29, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    /**
     * 用户解除关联用户
     * user_id : string 要解除绑定的用户id
     */
    private int sendUserUnBindUserRequest(String phone) {
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            object.put("user_id", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setTag(4370);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveUserUnBindUserRequest(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        String resultMsg = new String(holder.getData());
        try {
            JSONObject object = new JSONObject(new String(sendHolder.getData()));
            String userId = object.getString("user_id");
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            ITAResult result = new ITAResult(resultCode, userId, null);
            notifyRemoteCallback(30, holder.getSerialNumber(), result);
        } catch (JSONException e1) {
            ITALogger.e("json syntax error", e1);
        }
    }

    /**
     * 用户查询设备上报的状态记录
     * device_id
     * id
     * time :{start 起始时间,end 结束时间}
     * size :查询的size
     */
    private int sendUserQueryBugCatchAmountByTime(String deviceId, String id, Bundle map) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        int serialNumber;
        try {
            object.put("device_id", deviceId);
            object.put("id", id);
            // The Bundle holds "size" ranges as "start0"/"end0", "start1"/"end1", … in epoch
            // milliseconds; each pair is formatted as local time without zone, for example 0 ms in
            // UTC gives "1970-01-01T00:00:00".
            for (int i = 0; i < map.getInt("size"); i++) {
                JSONObject object2 = new JSONObject();
                object2.put("start", sDateFormat.format(new Date(map.getLong("start" + i))));
                object2.put("end", sDateFormat.format(new Date(map.getLong("end" + i))));
                array.put(object2);
            }
            object.put("time", array);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder holder = new ITACommandHolder("0000");
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(61712);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");
        serialNumber = channelInfo.sequensor();
        holder.setSerialNumber(serialNumber);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNumber;
    }

    public void solveUserQueryBugCatchAmountByTime(ITACommandHolder holder) {
        retrieveCommand(holder);
        String temperature = holder.getId();
        String resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            if (resultCode == 0) {
                JSONArray jsonArray = jb.getJSONArray("data");
                int i = 0;
                ArrayList<String> list = new ArrayList<>();
                // Each element is kept as its JSON text, so objects reach the receiver as strings.
                while (i <= (jsonArray.length() - 1)) {
                    list.add(jsonArray.get(i).toString());
                    i++;
                }
                bundle.putStringArrayList("value", list);
            }
            ITAResult result = new ITAResult(resultCode, temperature, bundle);
            notifyRemoteCallback(23, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }

    private void solveAnotherLogin() {
        // Another login invalidates this session: the stored login flag is cleared and both
        // sockets are torn down before authorization is redone.
        mAppInfo = null;
        SharedPreferences.Editor editor = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("islogin", false);
        editor.apply();
        if (mTcpSocketConnection != null) {
            mTcpSocketConnection.disconnect();
            mTcpSocketConnection.destroy();
            mTcpSocketConnection = null;
        }
        if (mUdpSocketConnection != null) {
            mUdpSocketConnection.destroy();
            mUdpSocketConnection = null;
        }
        // Callback 21 tells the client about the forced logout before reconnecting.
        notifyRemoteCallback(21, 0, null);
        doAppAuthorization(packageName, authority);
        initPublicChannels();
        initConnection();
    }

    private int startEasyLink(String name, String pwd, String pk) {
        EasyLinkWifiManager easyLinkManager = EasyLinkWifiManager.getInstance(this);
        easyLinkManager.getGatewayIpAddress();
        // EasyLink is stopped after 30 seconds; the delayed stop clears easyLinkAPI, so a later
        // start builds a fresh instance.
        new Handler(getMainLooper()).postDelayed(easylinkStop, 30000);
        if (easyLinkAPI==null) {
            easyLinkAPI = new EasyLinkAPI(getApplicationContext());
        }
        easyLinkAPI.startEasyLink(getApplicationContext(), pk, pwd, name);
        ITALogger.d("Easylink start");
        // The sequence is advanced to keep numbering in step, but the fixed value 100 is returned
        // instead of the serial.
        getChannelInfo("0000").sequensor();
        return 100;
    }

    private int startEspAndSendUdp(String name, String pwd, String pk) {
        final String address = "255.255.255.255";
        final int port = 8091;
        ITALogger.d("Esp start");
        ITAChannelInfo channel = getChannelInfo("0000");
        // The channel is pointed at the broadcast address so configuration replies from any device
        // on the subnet are accepted.
        channel.updateIpAddress(address);
        // The UDP socket is created once and reused across attempts until it is destroyed.
        if (mUdpSocketConnection == null) {
            mUdpSocketConnection = new ITAUdpSocketConnection(mUdpConnectionListener, "udp-connection");
            mUdpSocketConnection.init();
            mUdpSocketConnection.connect(address, port, isDebug);
        }
        // A running task is interrupted before a new thread starts; the thread reuses
        // mEsptouchTask when it is still set.
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }
        new EspTouchThread(name, pwd, pk, this).start();
        // A timeout is scheduled 30 seconds out, matching the EasyLink window.
        mDispatcher.postDelayed(easylinkTimeout, 30000);
        // The serial is also kept in the static udpSerial so UDP replies can be matched to this
        // attempt.
        return udpSerial = channel.sequensor();
    }
}
