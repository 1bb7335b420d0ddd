package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.elsatix.cloud.espressif.esptouch.EsptouchTask;
import com.elsatix.cloud.espressif.esptouch.IEsptouchTask;
import com.elsatix.cloud.espressif.esptouch.demo_activity.EspWifiAdminSimple;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.util.ITALogger;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装本地服务(包括cloundService以及DispatchHandler)
 */
public class ITACloudLocalService extends Service {
    /**
     * user info,包括userId等账号信息
     */
    private ITAAppInfo mAppInfo;
    private IEsptouchTask mEsptouchTask;


    /**
     * Every solve method first calls retrieveCommand, which takes the pending request off the wait
     * list so a later TimeoutThread for the same command finds nothing and stays silent. Keep that
     * call ahead of any parsing that can throw.
     */
    private void solveRemoveAreaAnswer(ITACommandHolder itaCommandHolder){  //接收
        retrieveCommand(itaCommandHolder);
        // The payload is decoded with the platform default charset, matching getBytes() on the
        // sending side; changing one side alone would garble non-ASCII names.
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);

            int resultCode = json.getInt("result_code");
            String resultString = null;
            // Only a zero result code carries a "data" object. On any other code the callback gets
            // a null string, so callers must check the code before using the value.
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("area_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(44, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }
    /**
     * Each send method returns the channel serial number, which the caller later matches against
     * the serialNumber passed to notifyRemoteCallback. It returns -4 only when building the JSON
     * fails, which cannot collide with a real serial as long as sequensor() yields non-negative
     * values.
     */
    private int sendRemoveFamilyMemberRequest(String dst_user_id, String home_id_, String area_id){//发送
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("dst_user_id", dst_user_id);
            json.put("home_id", home_id_);
            json.put("area_id", area_id);
        } catch (JSONException e) {
            return -4;
        }

        // Every request in this class uses channel "0000" and is sent with the third flag true.
        // The tag selects the server operation and must match the tag its answer is dispatched on.
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(33042);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        // The serial is taken just before sending, so each request consumes exactly one sequence
        // number, even if it is never answered.
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo, itaCommandHolder, true);
        return sequenssor;
    }
    private void solveRemoveFamilyMemberAnswer(ITACommandHolder itaCommandHolder){//接收
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);

            int resultCode = json.getInt("result_code");
            String resultString = null;
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("dst_user_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(45, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendUpDateHomeRequest(String home_id, String home_name, String home_type){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("home_name", home_name);
            json.put("home_id", home_id);
            json.put("home_type", home_type);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(33056);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveUpDateHomeAnswer(ITACommandHolder itaCommandHolder){//接收json数据
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            String resultString = null;
            // The update answers report only the result code and carry no string, even on success.
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(46, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendUpDateAreaRequest(String area_id, String area_name, String area_type){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("area_name", area_name);
            json.put("area_id", area_id);
            json.put("area_type", area_type);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(33057);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveUpDateAreaAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            String resultString = null;
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(47, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendGetHomeListRequest(){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(8451);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private int sendGetAreaListWithHomeId(String home_id){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("home_id", home_id);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(8452);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private int sendGetDeviceListWithAreaId(String area_id, String home_id){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("area_id", area_id);
            json.put("home_id", home_id);
        } catch (JSONException e) {
            return -4;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(8453);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    /**
     * This one handler serves the home, area and device list requests and always reports under
     * callback 55, so callers tell them apart by serial number.
     */
    private void solveGetListAnswer(ITACommandHolder itaCommandHolder){//接收服务器返回数据的方法
        retrieveCommand(itaCommandHolder);

        String result = new String(itaCommandHolder.getData());

        // The answer is removed from the wait list before the login check, so an answer that
        // arrives after logout is dropped without a callback and without a later timeout.
        if(mAppInfo.isUserLogin() == false){
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            // When the code is not zero, the callback receives "[]" instead of null, so callers
            // can parse the result as an empty array.
            String data = "[]";
            if(resultCode == 0) {
                JSONArray array = json.getJSONArray("data");
                data = array.toString();
            }
            ITAResult itaResult = new ITAResult(resultCode, data, null);
            notifyRemoteCallback(55, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendGetFamilyMemberListWithHomeIdRequest(String homeId){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("home_id", homeId);
        } catch (JSONException e) {
            return -4;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(8450);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo, itaCommandHolder, true);
        return sequenssor;
    }
    /**
     * This request sends no user_id, so it can be made before login.
     */
    private int sendGetMessageWithQRCodeRequest(String qr_code){
        JSONObject json = new JSONObject();
        try {
            json.put("qrcode", qr_code);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(265);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveGetMessageWithQRCodeAnswer(ITACommandHolder itaCommandHolder){//接收服务器返回数据的方法
        retrieveCommand(itaCommandHolder);

        String result = new String(itaCommandHolder.getData());

        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                String device_release = data.getString("device_release");
                String device_brand = data.getString("device_brand");
                String device_iot_type = data.getString("device_iot_type");
                String device_connect = data.getString("device_connect");
                String device_key = data.getString("device_key");
                String device_open = data.getString("device_open");
                // These three fields use optString, so a missing key yields an empty string
                // instead of failing the whole answer; the six fields above are required and a
                // missing one drops the answer.
                String device_id = data.optString("device_id");
                String device_mac = data.optString("device_mac");//mac有可能为空
                String bluetooth_key = data.optString("bluetooth_key");//这个是蓝牙密钥

                bundle.putString("device_release", device_release);
                bundle.putString("device_brand",   device_brand);
                bundle.putString("device_iot_type",device_iot_type);
                bundle.putString("device_connect", device_connect);
                bundle.putString("device_key",     device_key);
                bundle.putString("device_open",    device_open);
                bundle.putString("device_id",    device_id);
                bundle.putString("device_mac",    device_mac);
                bundle.putString("bluetooth_key",    bluetooth_key);
            }
            // On failure, an empty Bundle is still sent with the code.
            ITAResult itaResult = new ITAResult(resultCode, null, bundle);
            notifyRemoteCallback(51, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }
    //获取分享码
    private int sendGetShareCodeRequest(String id, String value){
        JSONObject json = new JSONObject();
        // time and d1 are computed but never added to the request.
        long time = System.currentTimeMillis();
        final Date d1 = new Date(time);
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("id", id);
            json.put("value", value);
            // "times" is always the string "1".
            json.put("times", "1");
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(266);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveGetShareCodeAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            String resultString = null;
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("share_code");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(52, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }
    //校验分享码请求
    private int sendValidateShareCodeRequest(String share_code){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("share_code", share_code);
        } catch (JSONException e) {
            return -4;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(267);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveValidateShareCodeAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                // Every field of "data" is copied as a string, so nested objects or numbers arrive
                // in their JSON text form, and keys the server adds later pass through unchanged.
                Iterator<String> iterator =data.keys();
                while(iterator.hasNext()){
                    String field = iterator.next();
                    String value = data.get(field).toString();
                    bundle.putString(field, value);
                }
            }
            ITAResult itaResult = new ITAResult(resultCode, null, bundle);
            notifyRemoteCallback(54, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    //更新家庭成员绑定设备权限
    private int sendUpdateFamilyMemberDeviceRequest(String dst_user_id, String device_id, String hide, String control){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("dst_user_id", dst_user_id);
            json.put("device_id", device_id);
            json.put("device_hide", hide);
            json.put("device_control", control);
        } catch (JSONException e) {
            return -4;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(12544);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo, itaCommandHolder, true);

        return sequenssor;
    }
    private void solveUpdateFamilyMemberDeviceAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);

            int resultCode = json.getInt("result_code");
            String resultString = null;
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("device_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(53, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    //发送蓝牙设备属性数据请求
    private int sendUpdataBluetoothDeviceProperty(String bluetooth_tsn, String data){
        JSONObject json = new JSONObject();
        try {
            json.put("device_id",bluetooth_tsn);
            // The data argument must be a JSON array text; if it does not parse, the JSONException
            // returns -4 before anything is sent.
            json.put("data", new JSONArray(data));
            // The answer echoes msg_type, and the solve method requires that key even on error
            // codes; without it, no callback fires.
            json.put("msg_type", "push");
        } catch (JSONException e) {
            return -4;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(12580);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo, itaCommandHolder, true);
        return sequenssor;
    }
    //发送蓝牙设备属性数据答复
    private void solveUpdataBluetoothDevicePropertyAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            // Unlike the other answers, msg_type is read outside the success branch.
            String resultString = json.getString("msg_type");

            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(56, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendVerifyPhoneIsRegisteredRequest(String user_name){//发送
        JSONObject json = new JSONObject();
        try {
            json.put("user_name", user_name);
        } catch (JSONException e) {
            return -4;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder("0000");
        itaCommandHolder.setTag(8480);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo("0000");// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveVerifyPhoneIsRegisteredAnswer(ITACommandHolder itaCommandHolder){
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            // On failure, the result string is empty instead of null.
            String resultString = "";
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("register_status");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(57, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    /**
     * Push messages are accepted and ignored here.
     */
    private void dispatchPushMessageCommand(ITACommandHolder itaCommand, String param) {
    }

    /**
     * This handler is static and holds the service directly. It moves received and outgoing
     * bundles onto the handler's looper thread, so dispatch and send run in message order.
     */
    private static class DispatchHandler extends Handler {
        final ITACloudLocalService mRef;
        static final int MSG_DISPATCH_RECEIVED = 17;
        static final int MSG_DISPATCH_SENDING = 18;

        DispatchHandler(ITACloudLocalService cloudEngine) {
            mRef = cloudEngine;
        }

        @Override
        public void handleMessage(Message msg) {
            // mRef is final and set in the constructor, so it is null only if a null service was
            // passed in.
            if (mRef == null)
                return;
            switch (msg.what) {
                case MSG_DISPATCH_RECEIVED:
                    Bundle bundle = (Bundle) msg.obj;
                    mRef.dispatchReceivedCommand(bundle);
                    break;

                case MSG_DISPATCH_SENDING:
                    // msg.obj must be a Bundle for both message codes; any other object throws a
                    // ClassCastException here.
                    mRef.sendCommand((Bundle) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }
        /**
         * Fires when a request's wait expires. If getRetrieveCommand finds nothing, the answer
         * already arrived and was retrieved, so nothing is sent; otherwise a fake answer carrying
         * the original tag and serial number is pushed through the normal receive path.
         */
        private class TimeoutThread implements Runnable {

            private ITACommandHolder itaCommandHolder;

            public TimeoutThread(ITACommandHolder command) {
                itaCommandHolder = command;
            }

            @Override
            public void run() {
                ITALogger.i("ITAFrameWork","TimeoutThread");
                ITACommandHolder holder = getRetrieveCommand(itaCommandHolder);
                if (holder == null) {
                    return;
                }

                JSONObject json = new JSONObject();
                try {
                    // The timeout result code is put as the string "97", while the solve methods
                    // read it with getInt; JSONObject.getInt converts a numeric string, so the
                    // callback still sees 97.
                    json.put("result_code", "97");
                } catch (Exception e) {
                    ITALogger.e(e.getMessage());
                }


                ITACommandHolder command = new ITACommandHolder("0000");
                // The reply field is set so the synthetic command passes through
                // dispatchReceivedCommand like a real server answer.
                command.setReply("0000000000000000");
                command.setTag(holder.getTag());
                command.setSerialNumber(holder.getSerialNumber());
                command.setData(json.toString().getBytes());

                Bundle bundle = new Bundle();
                bundle.putParcelable("command", command);
                dispatchReceivedCommand(bundle);//将命令分发出去
            }
        }


        /**
     * 用于Espressif WIFI设备的配网
        */
    private class EspTouchThread extends Thread {
        private String ssid;
        private String password;
        private String deviceKey;
        private Context mContext;

        public EspTouchThread(String ssid, String password, String deviceKey, Context context ) {
            this.ssid = ssid;
            this.password = password;
            this.deviceKey = deviceKey;
            this.mContext = context;
        }

        @Override
        public void run() {
            EspWifiAdminSimple mWifiAdmin = new EspWifiAdminSimple(mContext);
            // The BSSID of the access point the phone is connected to is passed to the task along
            // with the SSID, which lets the task tell networks with the same SSID apart.
            String mBluetoothBssid = mWifiAdmin.getWifiConnectedBssid();

            // The task is created only once per service. A later run reuses it with the ssid and
            // password of the first call, so new credentials take effect only while mEsptouchTask
            // is null.
            if (mEsptouchTask == null) {
                mEsptouchTask = new EsptouchTask(ssid, mBluetoothBssid ,password, true,mContext);
            }

            // The listener is attached again on every run, before execution starts, so the results
            // of this run reach the current mEspListener.
            mEsptouchTask.setEsptouchListener(mEspListener);
            mEsptouchTask.executeForResult();
        }
    }
}
