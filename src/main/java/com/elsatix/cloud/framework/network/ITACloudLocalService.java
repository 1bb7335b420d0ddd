/*
 * Runs as an Android service that lets bound client apps reach a device cloud over one TCP
 * connection and reach devices on the local network over UDP broadcast. Binder calls pass an
 * authorization gate, build a JSON request and send it packed by ITADataFrameFactory; requests
 * that are recorded also get a ten-second timeout. Frames arriving on any socket are unpacked in
 * dispatchCommand and handed to DispatchHandler, which routes each one by tag to a handler that
 * broadcasts an ITAResult to every registered client. mAppInfo (authorization and login),
 * mChannelMap (serial counters and pending requests) and mKeyCache are shared by all of these
 * paths. The TCP link reconnects itself up to ten times, then waits for a connectivity broadcast
 * and starts over.
 */
package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.os.RemoteException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.mxchip.jmdns.JmdnsAPI;
import com.elsatix.cloud.easylink.EasyLinkAPI;
import com.elsatix.cloud.easylink.EasyLinkPlus;
import com.elsatix.cloud.espressif.esptouch.IEsptouchTask;
import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.config.ITAParameters;
import com.elsatix.cloud.framework.config.ITAProtocol;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITADataFrameFactory;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.mxchip.jmdns.JmdnsListener;
import com.elsatix.cloud.espressif.esptouch.IEsptouchListener;
import com.elsatix.cloud.espressif.esptouch.IEsptouchResult;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;
import org.json.JSONArray;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import org.json.JSONException;
import org.json.JSONObject;
import com.elsatix.cloud.framework.obj.ITAUserInfo;
import com.elsatix.cloud.easylink.EasyLinkWifiManager;
import com.elsatix.cloud.espressif.esptouch.EsptouchTask;
import com.elsatix.cloud.espressif.esptouch.demo_activity.EspWifiAdminSimple;
import com.elsatix.cloud.framework.obj.ITADeviceHistory;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * ITA云通信服务
 * 云服务核心控制器
 * 封装本地服务(包括cloundService以及DispatchHandler)
 * <p>
 * Each send method builds a JSON request on channel "0000" and returns the channel's next serial
 * number, or -4 if the JSON could not be built. Each solve method pairs a reply with its request
 * through retrieveCommand and reports to the remote callback under that serial.
 */
public class ITACloudLocalService extends Service {

    /**
     * onStartCommand compares the intent's action with these three strings. START and RESTART both
     * read the "packagename" and "authority" extras and run doAppAuthorization with them; STOP
     * ends the service and asks Android not to restart it.
     */
    public static final String ACTION_START = "com.elsatix.cloud.network.action.START";
    public static final String ACTION_STOP = "com.elsatix.cloud.network.action.STOP";
    public static final String ACTION_RESTART = "com.elsatix.cloud.network.action.RESTART";


    /**
     * Serial handed back by the most recent LAN search or provisioning start. solveUdpFoundAnswer
     * and easylinkTimeout report EVENT_UDP_FOUND under this value, not under the serial in the
     * device's frame, so if a second search starts before the first is answered, both answers
     * reach clients under the newer serial. It is static, so it outlives a single service instance
     * in the same process.
     */
    private static int udpSerial = 0;

    /**
     * The cloud's channel, and the common (LAN broadcast) channel, named like the LAN frames' id.
     */
    private static final String CHANNEL_MACRO_CLOUD = "0000";
    /**
     * initPublicChannels gives this channel the UDP broadcast address, and
     * sendBroadcastCommandByMicroCloud copies that address into each outgoing bundle as
     * "ipAddress", so every frame packed on this channel goes to the whole LAN rather than to one
     * device.
     */
    private static final String CHANNEL_COMMON = "0000000000000000";

    /**
     * Watchdog thread started by startDaemon. It is static so that a second call, even from a new
     * service instance in the same process, starts nothing while the earlier thread is still
     * alive.
     */
    private static Thread mThread;

    /**
     * Cloud state as last set by setMacroCloudEnabled: true once establishMacroCloudConnection
     * runs, false after TCP errors and disconnects. Each newly registered client receives it at
     * once, EVENT_MACROCLOUD_CHANGED reports it, and isMacroCloudAvailable combines it with the
     * authorization check.
     */
    private boolean mMacroCloudAvailable;

    /**
     * The ESP-touch task in progress, or null. EspTouchThread creates it on its own thread, while
     * startEspAndSendUdp, easylinkTimeout, mEspListener and releaseConnections interrupt it, so it
     * is read and written from more than one thread.
     */
    private IEsptouchTask mEsptouchTask;
    private JmdnsAPI mdnsApi;

    /**
     * LAN readiness flag. The UDP socket's onConnected and the TCP connection's onConnected set
     * it; UDP and search socket errors and disconnects and TCP errors clear it. Both broadcast
     * send methods look at it before writing anything.
     */
    boolean isMicroCloudAvailable;

    /**
     * Formats epoch milliseconds as local date and time with no zone suffix: 0 ms in a UTC+8 time
     * zone becomes "1970-01-01T08:00:00". Every time value in the history and bug-count queries
     * goes through this one formatter.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final String DEBUG_HOST = System.getProperty("ita.cloud.host", "203.0.113.27");
    private static final String TCP_HOST = System.getProperty("ita.cloud.host", "www.device-cloud.example");
    /**
     * Host given to every TCP connect, including the delayed reconnects in
     * rescueMacroCloudWhenErrorOccured; when the "ita.cloud.host" system property is set it
     * replaces the default.
     */
    private String HOST = TCP_HOST;

    /**
     * These codes only select a branch in notifyRemoteCallback and are not written into any frame.
     * The numbering has gaps and runs out of order further down; a new code must differ from every
     * other, because two equal case labels in that switch will not compile.
     */
    private static final int EVENT_CONNECTIVITY_CHANGED = 0;
    private static final int EVENT_MACROCLOUD_CHANGED = 1;
    private static final int EVENT_APP_AUTHORITY_ERROR = 2;//APPKEY错误
    private static final int EVENT_USER_REGISTER = 3;//用户注册Event
    private static final int EVENT_USER_LOGIN = 4;//用户登录Event

    private static final int EVENT_MODIFY_PASSWORD = 5;//修改密码Event
    private static final int EVENT_RETAKEN_PASSWORD = 6;//忘记密码Event
    private static final int EVENT_USER_BIND_DEVICE = 7;//用户绑定event
    private static final int EVENT_USER_UNBIND_DEVICE = 8;//用户解绑定event
    private static final int EVENT_DEVICE_BIND_DEVICE = 9;//设备绑定设备Event
    private static final int EVENT_DEVICE_UNBIND_DEVICE = 10;//设备解绑定Event
    private static final int EVENT_UPLOAD_USER_CONFIG = 11;//设备上传绑定用户配置信息event
    private static final int EVENT_QUERY_USER_CONFIG = 12;//设备请求绑定用户配置信息Event
    private static final int EVENT_UPLOAD_DEVICE_CONFIG = 13;//云端下传配置设备信息Event
    private static final int EVENT_QUERY_DEVICE_CONFIG = 14;//APP请求设备配置信息Event
    private static final int EVENT_USER_CONTROL_DEVICE = 15;//APP控制设备event
    private static final int EVENT_DEVICE_BOUND_DEVICE_LIST = 16;//设备绑定设备列表Event
    private static final int EVENT_QUERY_DEVICE_HISTORY = 17;//设备历史请求Event
    private static final int EVENT_RECEIVE_PUSH_MESSAGE = 18;//推送收到message
    private static final int EVENT_UDP_FOUND = 19;//局域网发现设备
    private static final int EVENT_CONNECT_DEVICE = 20;//CONNECT DEVICE
    private static final int EVENT_ANOTHER_LOGIN = 21;//别处登录event

    private static final int EVENT_QUERY_BOUND_DEVICE_LIST = 22;//查询用户绑定Event
    private static final int EVENT_QUERY_BUGCATCH_AMOUNT = 23;//查询设备捕虫量
    private static final int EVENT_UPLOAD_DEVICE_DATA = 24;//上传设备相关数据
    private static final int EVENT_QUERY_ALL_DEVICE_CONFIGURATION = 25;//查询设备所有配置
    private static final int EVENT_USER_BIND_DEVICE_EASYLINK = 26;//用户通过EasyLink绑定设备

    private static final int EVENT_USER_UNIVERSAL_COMMAND = 27;//curl命令
    private static final int EVENT_USER_BIND_USER = 28;//绑定用户
    private static final int EVENT_QUERY_USER_INFO_BY_PHONE = 29;//根据手机号码查询用户信息
    private static final int EVENT_USER_UN_BIND_USER = 30;//解除绑定用户

    private static final int EVENT_VIRTUAL_USER_LOGIN = 35;//虚拟用户登录

    private static final int EVENT_GET_DEVICE_PROPERTY = 36;//获取device的属性
    private static final int EVENT_SEARCH_USER_WITH_PHONENUM = 37;//根据手机号查询用户
    private static final int EVENT_UPDATE_DEVICE = 38;//修改设备属性
    private static final int EVENT_UPDATE_USERINFO = 39;//修改用户信息
    private static final int EVENT_ADD_HOME = 40;//添加家庭
    private static final int EVENT_ADD_AREA = 41;//添加房间
    private static final int EVENT_ADD_DEVICE = 42;//添加设备
    private static final int EVENT_REMOVE_HOME = 43;//删除家庭
    private static final int EVENT_REMOVE_AREA = 44;//删除房间
    private static final int EVENT_REMOVE_FAMILY_MEMBER = 45;//删除家庭成员
    private static final int EVENT_UPDATE_HOME = 46;//修改家庭
    private static final int EVENT_UPDATE_AREA = 47;//修改房间
    private static final int EVENT_GET_HOME_LIST = 48;//获取家庭列表
    private static final int EVENT_GET_AREA_LIST_WITH_HOMEID = 49;//根据家庭ID获取房间列表
    private static final int EVENT_GET_DEVICE_LIST_WITH_AREAID = 50;//根据房间ID获取设备列表
    private static final int EVENT_GET_MESSAGE_WITH_QR = 51;//根据QRtoken获取消息
    private static final int EVENT_GET_SHARE_CODE = 52;//获取共享码
    private static final int EVENT_UPDATE_FAMILY_MEMBER_DEVICE = 53;//修改子账号设备
    private static final int EVENT_VALIDATE_SHARE_CODE = 54;//根据共享码获取共享信息
    private static final int EVENT_GET_LIST = 55;//获取设备所有对应的模块信息
    private static final int EVENT_UPDATE_BLUETOOTH_DEVICE_PROPERTY=56;//修改蓝牙设备属性
    private static final int EVENT_VERIFY_PHONE_IS_REGISTERED=57;//根据手机号查询是否被注册
    /**
     * Declared after the later codes but numbered into the gap after 30; 33 is the one value in
     * that gap still unused.
     */
    private static final int EVENT_APP_AUTHORITY_SUCCESS = 31;
    private static final int EVENT_SET_NEW_PASSWORD = 32;
    private static final int EVENT_USER_LOGOUT = 34;

    /**
     * rescueMacroCloudWhenErrorOccured increments its counter before comparing, so attempts 1 to
     * 10 each schedule a reconnect and the eleventh consecutive failure calls
     * stopTcpReconnectTrial instead.
     */
    private static final int MAX_TCP_RECONNECT_TIMES = 10;

    /**
     * Package name and SDK key from the last START or RESTART intent. They are kept so that
     * mReceiver and solveAnotherLogin can rebuild authorization without a new intent.
     */
    private String packageName;
    /**
     * Key that mSendDeviceByUdp broadcasts to a freshly provisioned device; each EasyLink or
     * ESP-touch start overwrites it.
     */
    private String searchDeviceKey;
    /**
     * Refreshed by mReceiver on each connectivity broadcast and read only there, to decide whether
     * a usable network exists.
     */
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;
    /**
     * Authorization and login state of the client app. It is null until the first START, RESTART
     * or connectivity recovery, and cleared by solveAnotherLogin and onDestroy. While it is null,
     * checkApplicationAuthorized returns false, so every binder method that goes through it
     * answers RESULT_AUTHORITY_DENIED.
     */
    private ITAAppInfo mAppInfo;
    private String authority;
    private DispatchHandler mDispatcher;
    /**
     * Built in onCreate but registered only by stopTcpReconnectTrial, after the TCP connection has
     * given up reconnecting.
     */
    IntentFilter mFilter;
    /**
     * One-off socket opened by startEasyLinkByIp. While the field is non-null,
     * dispatchReplyCommand treats a device-key reply as the answer to that EasyLink run and starts
     * a cloud bind for it.
     */
    private ITASocketConnection mSearchSocketConnection;
    private ITASocketConnection mTcpSocketConnection;
    /**
     * LAN socket shared by searches, UDP device control and provisioning. It is created lazily by
     * the broadcast path or by the provisioning starts, and destroyed once a device id is found or
     * the key broadcasts end.
     */
    private ITASocketConnection mUdpSocketConnection;
    /**
     * Clients register here through the binder. RemoteCallbackList drops callbacks whose process
     * has died, so notifyRemoteCallback reaches only live clients.
     */
    private RemoteCallbackList<IITACloudLocalServiceCallback> mRemoteCallbacks = new RemoteCallbackList<>();
    /**
     * Declared before mDataPacketizer so that it already exists when the initializer below hands
     * it over; the packetizer and solveMacroCloudSecurityAnswer work on this same cache.
     */
    private final ITAKeyCache mKeyCache = new ITAKeyCache();
    private final ITADataFrameFactory mDataPacketizer = new ITADataFrameFactory(mKeyCache);
    /**
     * Per-channel state keyed by channel id: serial counter, recorded requests with their
     * timeouts, address and security flags. initPublicChannels replaces the two fixed entries;
     * getChannelInfo adds any other id on demand.
     */
    private ArrayMap<String, ITAChannelInfo> mChannelMap = new ArrayMap<>();
    /**
     * Name of the preferences file read in onCreate and the key looked up in it.
     */
    private String START_MODE = "start_mode";
    private String DEBUG = "debug";
    private String Process_Name = "com.elsatix.smartlife:protect";

    // In engineer debug state, this value is true!
    private boolean isDebug = false;
    /**
     * Set when a device reports its id through the one-argument solveUdpFoundAnswer and cleared at
     * each provisioning start; mSendDeviceByUdp stops repeating its broadcast as soon as it sees
     * true.
     */
    private boolean isReceiveDeviceId = false;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the looper of
     * the thread that ran onCreate, the main thread for a service. Received frames, timeouts and
     * delayed jobs are therefore handled one at a time on that thread.
     */
    private static class DispatchHandler extends Handler {
        /**
         * Message codes private to this handler; they have nothing to do with the EVENT_ codes
         * that happen to share the value 17.
         */
        static final int MSG_DISPATCH_RECEIVED = 17;
        static final int MSG_DISPATCH_SENDING = 18;

        final ITACloudLocalService mRef;

        DispatchHandler(ITACloudLocalService ref) {
            mRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null) return;

            switch (msg.what) {
                case MSG_DISPATCH_RECEIVED:
                    // msg.obj is the bundle dispatchCommand posted after a successful unpack; it
                    // holds the parsed "command" and, for LAN frames, the sender's "ipAddress".
                    mRef.dispatchReceivedCommand((Bundle) msg.obj);
                    break;

                case MSG_DISPATCH_SENDING:
                    // Expects a bundle with a parcelable "command"; sendCommand forwards it only
                    // when the command's channel is marked reachable over the internet.
                    mRef.sendCommand((Bundle) msg.obj);
                    break;
            }
        }
    }

    /**
     * Consecutive failed TCP attempts; onConnected and stopTcpReconnectTrial both put it back to
     * 0.
     */
    private int mTcpReconnectTryTimes;
    /**
     * Live EasyLink session, or null. easylinkStop and stopEasylink stop it and set it to null, so
     * the next start builds a new instance.
     */
    private EasyLinkAPI easyLinkAPI;

    private EasyLinkPlus easyLinkPlus;

    // Repeats the UDP search up to five times, four seconds apart, then resets the counter.
    private final Runnable mScheduleDeviceFinding = new Runnable() {
        // The counter belongs to this single Runnable, so it carries over between searches and
        // returns to 0 only on the run after the fifth search. Example: UdpSearch posts it, the
        // runs at 0, 4, 8, 12 and 16 s each send a search, and the run at 20 s resets the counter
        // without reposting.
        private int count = 0;

        @Override
        public void run() {
            if (count < 5) {
                count++;
                // Authorizes with the app's own package name, so each repeat is sent only while
                // authority is enabled; otherwise the call merely triggers another authorization
                // request.
                StartUdpSearch(mAppInfo.getPackageName());
                Log.d("testpakage", mAppInfo.getPackageName());
                // Reposting on mDispatcher lets releaseConnections cancel a running cycle with
                // removeCallbacksAndMessages.
                mDispatcher.postDelayed(mScheduleDeviceFinding, 4000L);
            } else {
                count = 0;
            }
        }
    };

    private final ITASocketConnection.Callback mUdpConnectionListener = new ITASocketConnection.Callback() {
        @Override
        public void onReceived(Bundle bundle) {
            // LAN frames go through the same unpack-and-dispatch path as cloud frames; the bundle
            // also carries the sender's address, which dispatchReplyCommand hands to the
            // device-key handler.
            dispatchCommand(bundle);
        }

        @Override
        public void onConnected() {
            isMicroCloudAvailable = true;
            // Releases the hold set when sendBroadcastCommandByMicroCloud created the socket, so
            // broadcasts queued while it was binding are delivered now.
            if (mUdpSocketConnection != null) mUdpSocketConnection.setDeliverLock(false);
        }

        @Override
        public void onError(int errorCode) {
            // Drops and reopens the same socket object on the broadcast address and receive port;
            // isMicroCloudAvailable stays false until its onConnected runs again.
            isMicroCloudAvailable = false;
            if (mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
                mUdpSocketConnection.connect(ITAParameters.UDP_BROADCAST_HOST, ITAParameters.MICRO_RECEIVE_PORT, isDebug);
            }
        }

        @Override
        public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            String channelId = wrapper.mChannelId;
            ITAChannelInfo channelInfo = getChannelInfo(channelId);
            // When a channel's heartbeat stops, the key cached for it is released and its WLAN
            // reachability is cleared.
            mKeyCache.release(channelInfo.getId());
            if (channelInfo.updateNetworkType(ITAChannelInfo.NETWORK_TYPE_WLAN, false)) {
                new Bundle().putString("deviceId", channelId);
            }
        }

        @Override
        public void onDisconnected() {
            // Broadcast sends stop at the isMicroCloudAvailable checks until the socket reports
            // connected again.
            isMicroCloudAvailable = false;
        }

        @Override
        public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {}

        @Override
        public void onSendFinished() {}
    };

    /**
     * Listener for the search socket of startEasyLinkByIp. It shares the UDP listener's receive,
     * error and heartbeat handling but tears its own socket down after the first send finishes.
     */
    private final ITASocketConnection.Callback mSearchConnectionListener = new ITASocketConnection.Callback() {
        @Override
        public void onReceived(Bundle bundle) {
            dispatchCommand(bundle);
        }

        @Override
        public void onError(int errorCode) {
            // An error on the search socket reconnects the shared LAN socket mUdpSocketConnection
            // when one exists; the search socket itself is not reopened here.
            isMicroCloudAvailable = false;
            if (mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
                mUdpSocketConnection.connect(ITAParameters.UDP_BROADCAST_HOST, ITAParameters.MICRO_RECEIVE_PORT, isDebug);
            }
        }

        @Override
        public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            String channelId = wrapper.mChannelId;
            ITAChannelInfo channelInfo = getChannelInfo(channelId);
            mKeyCache.release(channelInfo.getId());
            if (channelInfo.updateNetworkType(ITAChannelInfo.NETWORK_TYPE_WLAN, false)) {
                new Bundle().putString("deviceId", channelId);
            }
        }

        @Override
        public void onDisconnected() {
            isMicroCloudAvailable = false;
        }

        // The search connection is single-use: drop it once its data has been sent.
        @Override
        public void onSendFinished() {
            // Once the field is null, dispatchReplyCommand stops routing device-key replies to the
            // cloud-binding form of solveUdpFoundAnswer.
            mSearchSocketConnection.destroy();
            mSearchSocketConnection = null;
        }

        @Override
        public void onConnected() {}

        @Override
        public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {}
    };

    /**
     * Binder implementation shared by all clients; its methods run on binder threads, not on
     * mDispatcher. Most first call checkApplicationAuthorized and answer RESULT_AUTHORITY_DENIED
     * when it fails; otherwise they return the serial of the request they sent, or a result code
     * when it could not be built.
     */
    private final IITACloudLocalInterface.Stub mBinder = new IITACloudLocalInterface.Stub() {

        @Override
        public void unregisterClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException {
            // A null callback is ignored instead of being handed to the RemoteCallbackList.
            if (callback != null)
                mRemoteCallbacks.unregister(callback);
        }

        @Override
        public void registerClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException {
            if (callback != null) {
                mRemoteCallbacks.register(callback);
                // The current cloud state is pushed immediately, so a new client need not wait for
                // the next change to learn it.
                callback.onMacroCloudStateChanged(mMacroCloudAvailable);
            }
        }

        @Override
        public boolean isAuthority(String appId) throws RemoteException {
            // Reports the stored flag only; appId is not compared and no authorization request is
            // sent.
            return mAppInfo != null ? mAppInfo.isAuthorityEnabled() : false;
        }

        @Override
        public int UdpSearch(String appId) throws RemoteException {
            // The search cycle is posted without an authorization check here; each run of
            // mScheduleDeviceFinding checks through StartUdpSearch instead.
            mDispatcher.post(mScheduleDeviceFinding);
            // The returned serial is also kept in udpSerial, which is the serial EVENT_UDP_FOUND
            // is later reported under; the search frames themselves carry the fixed serial 2.
            return udpSerial = getChannelInfo(CHANNEL_MACRO_CLOUD).sequensor();
        }

        @Override
        public int udpSearchDevice(String appId, String strNetName, String strPw, String strDeviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // strNetName and strPw become the Wi-Fi SSID and password for EasyLink, and
                // strDeviceId becomes the key later broadcast to the provisioned device.
                return startEasylinkandSendUdp(strNetName, strPw, strDeviceId);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int udpSearchDeviceByEsp(String appId, String strNetName, String strPw, String strDeviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Same arguments as udpSearchDevice, but the Wi-Fi credentials are handed to
                // ESP-touch instead of EasyLink.
                return startEspAndSendUdp(strNetName, strPw, strDeviceId);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }


        @Override
        public int registerUser(String appId, String userPhoneNumber, String userNickName, String userPsw, String regCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The request is built from userPhoneNumber, used as both user name and phone, and
                // userPsw; userNickName and regCode are not part of it.
                return sendUserRegisterRequest(userPhoneNumber, userPsw, null, userPhoneNumber);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int registerBySMS(String appId, String phoneNum, String password, String smsCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // phoneNum is sent as user_name together with the hashed password and the SMS
                // code.
                return sendUserRegisterBySMSRequest(phoneNum, password, smsCode);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int userLogin(final String phoneNumber, final String password, final String randomCode, final String docIdentify, final String appId)
                throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Forwarded in the order sendUserLoginRequest expects: randomCode becomes the push
                // token, docIdentify the UUID, and appId the app_name field.
                return sendUserLoginRequest(phoneNumber, password, randomCode, docIdentify, appId);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int userLogout(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Not gated on a login; the frame's reply field is whatever getUserId returns at
                // that moment.
                return sendUserLogoutRequest();
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int bindDevice(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Authorization is checked first, which guarantees mAppInfo is non-null when
                // isUserLogin is asked; a logged-out caller gets RESULT_USER_NOT_LOGIN and nothing
                // is sent.
                return mAppInfo.isUserLogin() ? sendBindDeviceRequest(deviceID) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int unBindDevice(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendUnbindDeviceRequest(deviceID) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int retakePassword(String appId, String userPhoneNumber, String code, String password) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendRetakePasswordRequest(userPhoneNumber, null, code);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int retakePasswordNew(String appId, String userPhoneNumber, String password, String smsCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The send method MD5-hashes the new password; the user name and SMS code go as
                // given.
                return sendRetakePasswordWithSMSRequest(userPhoneNumber, password, smsCode);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int modifyPassword(String appId, String oldPassword, String newPassword) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendModifyPassword(oldPassword, newPassword) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public String isUserLogin(String packageName, String appId) throws RemoteException {
            Log.i("ITAService", "isUserLogin");
            // Both arguments are ignored; the answer comes from the cached login state only.
            return mAppInfo.isUserLogin() ? mAppInfo.getUserId() : null;
        }

        @Override
        public boolean isMacroCloudAvailable(String appId) throws RemoteException {
            // Asking also sends an authorization request when authority is not yet enabled, as a
            // side effect of checkApplicationAuthorized.
            return checkApplicationAuthorized(appId) && mMacroCloudAvailable;
        }

        @Override
        public int hostDeviceBindGuestDevices(String appId, String hostDeviceID, String deviceIDs) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The host id becomes both the first array element and the frame's reply field;
                // deviceIDs is sent as one string, the second element.
                return sendHostDeviceBindGuestDeviceRequest(hostDeviceID, deviceIDs);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int hostDeviceUnbindGuestDevices(String appId, String hostDeviceID, String deviceIDs) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendHostDeviceUnbindGuestDeviceRequest(hostDeviceID, deviceIDs);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryUserConfigurations(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Sends no JSON body; the user is identified only by the frame's reply field.
                return sendQueryUserConfigurationsRequest();
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryDeviceConfigurations(String appId, String deviceID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryDeviceConfigurationRequest(deviceID);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int upLoadUserConfiguration(String appId, ITAUserConfig config) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The reply shares its tag with upDateUserInfo; this request carries no "user_id"
                // field, so askedWithUserId routes its reply to
                // solveUpLoadUserConfigurationAnswer.
                return sendUpLoadUserConfigurationRequest(config);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int upLoadDeviceConfiguration(String appId, String deviceID, ITADeviceConfig config) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUploadDeviceConfigurationRequest(deviceID, config);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryDeviceArgumentsHistoryByTime(String appId, String strDeviceID, String strDays, String strArguCode, long startTime, long endTime, int pageSize,
                                                     int pageIndex) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Fields are filled in this order: strArguCode as "id", strDays as "history_id",
                // pageSize as "direction" and pageIndex as "query_num"; the two longs become
                // formatted start and end times.
                return sendQueryDeviceArgumentsHistoryByTimeRequest(strDeviceID, strArguCode, strDays, startTime, endTime, pageSize, pageIndex);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryDeviceArgumentsHistoryById(String appId, String orgCode, String deviceId, String deviceType, String arguCode, String id) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendQueryDeviceArgumentsHistoryByIdRequest(orgCode, deviceId, deviceType, arguCode, id);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int userControlDevice(String appId, String strDeviceID, Bundle mapOrders) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The device id goes into the JSON body and the frame is addressed to the cloud,
                // unlike userUdpControlDevice.
                return sendUserControlDeviceRequest(strDeviceID, mapOrders);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getDeviceBindDeviceList(String appId, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendGetDeviceBindDeviceListRequest(deviceId);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public ITADeviceInfo[] getUserBoundDeviceList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId) && mAppInfo != null;
            // Returns the list cached in the user info, which solveGetBoundDevicesAnswer
            // refreshes, without asking the cloud; null when unauthorized or logged out.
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
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int connectDeviceByMacroCloudRequest(String appId, Bundle info, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The reply shares its tag with getDeviceProperty; since this request has no
                // "user_id", askedWithUserId routes it to solveConnectDeviceByMacroCloudRequest.
                return sendConnectDeviceByMacroCloudRequest(deviceId, info);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int userUdpControlDevice(String appId, String strDeviceID, Bundle mapOrders) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The device is addressed directly by LAN broadcast: strDeviceID becomes the frame
                // id rather than a JSON field.
                return sendUserUdpControlDeviceRequest(strDeviceID, mapOrders);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryUserBoundDeviceList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Unlike bindDevice this is not gated on login; the whole app info is handed over
                // and its current user id is sent.
                return sendGetBoundDevicesRequest(mAppInfo);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int queryBugCatchAmountByTime(String appId, String strDays, String strDeviceId, Bundle timeArguments) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserQueryBugCatchAmountByTime(strDays, strDeviceId, timeArguments);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int uploadDeviceData(String appId, String orgCode, Bundle arguments) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // orgCode is sent as device_id, and each bundle entry as an id/value pair.
                return sendUploadDeviceDataRequest(orgCode, arguments);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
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
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int bindDeviceByEasiLink(String appId, String ssid, String pwd, String areaId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return startEasyLink(ssid, areaId, pwd);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int universalCommand(String appId, int cmdId, String jsonParam) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // jsonParam is sent untouched as the body and cmdId as the tag; the reply returns
                // through solveUniversalCommand whatever its tag.
                return sendUniversalCommandRequest(cmdId, jsonParam);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int userBindUser(String appId, String userID) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return sendUserBindUserRequest(userID);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        /**
         * 查询用户
         */
        @Override
        public int queryUserInfoByPhone(String appId, String phone) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The reply shares a tag with searchUserWithPhoneNum; this request has no
                // "user_id" field, so it is routed to solveQueryUserInfoByPhoneRequest.
                return sendQueryUserInfoByPhone(phone);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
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
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }


        /**
         * 由设备主动绑定用户
         */
        @Override
        public int deviceBindUser(String appId, String deviceID, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendBindDeviceRequest(deviceID, pwd) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }

        }

        /**
         * 由设备主动解绑用户
         */
        @Override
        public int deviceUnBindUser(String appId, String deviceID, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Unlike deviceBindUser, this one does not require a logged-in user.
                return sendUnbindDeviceRequest(deviceID, pwd);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        /**
         * 设置新密码
         */
        @Override
        public int userSetNewPassword(String appId, String phone, String pwd) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The phone number and new password are checked by the register argument rule
                // inside the send method before anything is sent.
                return sendUserSetNewPasswordRequest(phone, pwd);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getDeviceIdByEasiLink(String appId, String orgCode, String msg) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // msg is passed as the Wi-Fi password and orgCode as the SSID; startEasyLinkByIp
                // adds the phone's current IP address itself.
                return startEasyLinkByIp(msg, orgCode);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int virtualUserLogin(String appId, String reqId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId is sent as "user_id"; the request sets no reply field.
                return sendVirtualUserLogin(reqId);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int upDateDevice(String appId, String reqId, Map device) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The device map becomes the body's "data" object; because the body also carries
                // "user_id", the reply is routed to solveUpdateDeviceAnswer rather than to the
                // data-upload handler.
                return mAppInfo.isUserLogin() ? sendUpdateDeviceRequest(reqId, device) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getDeviceProperty(String appId, String deviceId, List<String> properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The request carries "user_id", which is how dispatchReplyCommand tells its reply
                // from a connect request with the same tag.
                return mAppInfo.isUserLogin() ? sendGetDevicePropertyRequest(deviceId, properties) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int searchUserWithPhoneNum(String appId, String reqId, List<String> phoneNumbers) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendSearchUserWithPhoneNumRequest(reqId, phoneNumbers) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int upDateUserInfo(String appId, Map properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The map becomes the "data" object with its keys unchanged, next to the user's
                // id.
                return mAppInfo.isUserLogin() ? sendUpDateUserInfoRequest(properties) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int addHome(String appId, String reqId, String name) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId travels as the home_type field.
                return mAppInfo.isUserLogin() ? sendAddHomeRequest(name, reqId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int addArea(String appId, String reqId, String homeId, String areaName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId travels as area_type; the area is created under homeId.
                return mAppInfo.isUserLogin() ? sendAddAreaRequest(areaName, reqId, homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int addDevice(String appId, String reqId, String homeId, String areaId, String deviceName, String deviceId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId travels as device_open; the reply's tag is TAG_DEVICE_BIND_AREA, which
                // solveAddDeviceAnswer handles.
                return mAppInfo.isUserLogin() ? sendAddDeviceRequest(deviceId, homeId, areaId, deviceName, reqId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int removeHome(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveHomeRequest(homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int removeArea(String appId, String areaId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveAreaRequest(areaId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int removeFamilyMember(String appId, String userId, String deviceId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendRemoveFamilyMemberRequest(userId, deviceId, homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int updateHome(String appId, String reqId, String homeId, String homeName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId goes as home_type, homeName as home_name.
                return mAppInfo.isUserLogin() ? sendUpDateHomeRequest(homeId, homeName, reqId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int updateArea(String appId, String reqId, String areaId, String areaName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // reqId goes as area_type, areaName as area_name.
                return mAppInfo.isUserLogin() ? sendUpDateAreaRequest(areaId, areaName, reqId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getHomeList(String appId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // The reply, like the area, device and family-member lists, arrives through
                // solveGetListAnswer and EVENT_GET_LIST; clients tell them apart by serial.
                return mAppInfo.isUserLogin() ? sendGetHomeListRequest() : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getAreaListWithHomeId(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetAreaListWithHomeId(homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getDeviceListWithAreaId(String appId, String areaId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetDeviceListWithAreaId(areaId, homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getFamilyMemberListWithHomeId(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendGetFamilyMemberListWithHomeIdRequest(homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getMessageWithQRCode(String appId, String homeId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // homeId is sent as the "qrcode" value.
                return mAppInfo.isUserLogin() ? sendGetMessageWithQRCodeRequest(homeId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int getShareCode(String appId, String homeId, String userId) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // homeId goes as "id" and userId as "value", next to a fixed "times" of "1".
                return mAppInfo.isUserLogin() ? sendGetShareCodeRequest(homeId, userId) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int validateShareCode(String appId, String shareCode) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                return mAppInfo.isUserLogin() ? sendValidateShareCodeRequest(shareCode) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int updateFamilyMemberDevice(String appId, String reqId, String familyId, String areaId, String newDeviceName) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // Fields are filled as familyId to dst_user_id, areaId to device_id, reqId to
                // device_hide and newDeviceName to device_control.
                return mAppInfo.isUserLogin() ? sendUpdateFamilyMemberDeviceRequest(familyId, areaId, reqId, newDeviceName) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int updateBluetoothDevicePreperty(String appId, String reqId, String properties) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // properties must be JSON array text; anything else makes the send method return
                // the framework error.
                return mAppInfo.isUserLogin() ? sendUpdataBluetoothDeviceProperty(reqId, properties) : ITAMachine.RESULT_USER_NOT_LOGIN;
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }

        @Override
        public int verifyPhoneIsRegistered(String appId, String phoneNumber) throws RemoteException {
            boolean isAuthority = checkApplicationAuthorized(appId);
            if (isAuthority) {
                // No login is required; the phone number goes as user_name.
                return sendVerifyPhoneIsRegisteredRequest(phoneNumber);
            } else {
                return ITAMachine.RESULT_AUTHORITY_DENIED;
            }
        }
    };

    /**
     * Listener of the cloud TCP connection and the driver of its state: a connect enables the
     * cloud and authorizes, errors and stopped heartbeats schedule reconnects.
     */
    private final ITASocketConnection.Callback mTcpConnectionListener = new ITASocketConnection.Callback() {
        @Override public void onReceived(Bundle bundle) {
            dispatchCommand(bundle);
        }

        @Override public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            // A stopped heartbeat counts as a failure: the link is dropped and a retry scheduled
            // with reason -1, which takes the 500 ms path unless ERROR_CONNECT_FAILED equals -1.
            mTcpSocketConnection.disconnect();
            rescueMacroCloudWhenErrorOccured(-1);
        }

        @Override public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            // Each heartbeat tick sends one keep-alive frame; it is not recorded, so no timeout
            // reply can follow it.
            keepMacroCloudConnectionAlive();
        }

        @Override public void onError(int errCode) {
            // Disabling first sets the deliver lock again and clears the availability flag before
            // the rescue is scheduled.
            setMacroCloudEnabled(false);
            if (mTcpSocketConnection != null) {
                mTcpSocketConnection.disconnect();
                rescueMacroCloudWhenErrorOccured(errCode);
            }
            isMicroCloudAvailable = false;
            // The LAN socket is dropped too, but only while both connection objects still exist.
            if (mTcpSocketConnection != null && mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
            }
        }

        @Override public void onDisconnected() {
            setMacroCloudEnabled(false);
            // Clients learn of the change through onMacroCloudStateChanged with the flag now
            // false.
            notifyRemoteCallback(EVENT_MACROCLOUD_CHANGED, 0, null);
        }

        @Override public void onConnected() {
            // Resetting the counter gives any later outage a full set of ten retries.
            mTcpReconnectTryTimes = 0;
            establishMacroCloudConnection();
            isMicroCloudAvailable = true;
        }

        @Override public void onSendFinished() {
        }
    };

    // 网络恢复后重新授权并建立连接
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered only after TCP retries are exhausted. Once a usable network appears it
        // rebuilds authorization, both public channels and a fresh TCP connection, then
        // unregisters itself, so it fires once per give-up.
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Log.d("Network", "\u7f51\u7edc\u72b6\u6001\u5df2\u7ecf\u6539\u53d8");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    Log.d("Network", "\u5f53\u524d\u7f51\u7edc\u540d\u79f0\uff1a" + info.getTypeName());
                    // Uses the package name and key saved from the last start intent.
                    doAppAuthorization(packageName, authority);
                    initPublicChannels();
                    initConnection();
                    // Left registered, every later connectivity change would run initConnection
                    // again and open another TCP connection.
                    context.unregisterReceiver(mReceiver);
                } else {
                    Log.d("Network", "\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
                }
            }
        }
    };

	private final Runnable easylinkStop = new Runnable() {
		@Override
		public void run() {
			// Runs on mDispatcher 30 s after a start; the null check makes it do nothing when
			// stopEasylink already ended the session.
			if (easyLinkAPI != null) {
				easyLinkAPI.stopEasyLink();
				ITALogger.d("Easylink stopped");
				easyLinkAPI = null;
			}
		}
	};

    private IEsptouchListener mEspListener = new IEsptouchListener() {
        // On the first device ESP-touch reports, the task is interrupted and the key broadcast to
        // the device starts on the dispatcher thread.
        @Override public void onEsptouchResultAdded(IEsptouchResult result) {
            ITALogger.i("ESP", result.getBssid() + "is connect to wifi");
            mEsptouchTask.interrupt();
            mDispatcher.post(mSendDeviceByUdp);
        }
    };

    private JmdnsListener jmdnsListener = new JmdnsListener() {
        // Acts only while an EasyLink session exists; it then starts the key broadcast and stops
        // mDNS discovery after the first find.
        @Override public void onJmdnsFind(JSONArray array) {
            ITALogger.i("Jmdns", array.toString());
            if (easyLinkAPI != null) {
                mDispatcher.post(mSendDeviceByUdp);
                if (mdnsApi != null) {
                    mdnsApi.stopMdnsService();
                }
            }
        }
    };

    // 每2秒向设备发送一次UDP，最多10次，直到收到设备ID
    private final Runnable mSendDeviceByUdp = new Runnable() {
        // Shared across runs like the search counter; it returns to 0 only when a cycle ends.
        private int count = 0;

        @Override public void run() {
            // Example: the first run sends at 0 s and each repost adds 2 s, so sends go out at 0,
            // 2, ..., 18 s; the run at 20 s (count 10), or any run after a device id arrived, ends
            // the cycle and destroys the LAN socket.
            if (count < 10 && !isReceiveDeviceId) {
                sendUdpTodevice(searchDeviceKey);
                mDispatcher.postDelayed(mSendDeviceByUdp, 2000L);
                count++;
            } else {
                count = 0;
                if (mUdpSocketConnection != null) {
                    mUdpSocketConnection.destroy();
                    mUdpSocketConnection = null;
                }
            }
        }
    };

    private final Runnable easylinkTimeout = new Runnable() {
        @Override public void run() {
            // Fires 30 s after a provisioning start unless a device answer removes it first; it
            // closes the search socket and the ESP-touch task, then reports the failure under
            // udpSerial.
            if (mSearchSocketConnection != null) {
                mSearchSocketConnection.destroy();
                mSearchSocketConnection = null;
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
                mEsptouchTask = null;
            }
            // 22 marks the timeout, distinct from 21 (a device id whose length is not 16) and 0
            // (found) reported by solveUdpFoundAnswer.
            ITAResult result = new ITAResult(22, null, null);
            notifyRemoteCallback(EVENT_UDP_FOUND, udpSerial, result);
            Log.i("serial", "" + udpSerial);
            Log.i("easylinkTimeout", "easylinkTimeout");
        }
    };

    @Override public IBinder onBind(Intent intent) {
        // Every client gets the same stub; callers identify themselves by the appId each call
        // passes.
        return mBinder;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent falls through every branch: nothing happens, but the redelivery mode is
        // still returned.
        final String action = intent == null ? null : intent.getAction();

        if (ACTION_START.equals(action)) {
            ITALogger.i("onStartCommand");
            // The existing app info is looked at before the intent's extras replace the key:
            // clients hear of success at once, or an authorization request is sent with the old
            // key.
            if (mAppInfo != null) {
                if (mAppInfo.isAuthorityEnabled()) {
                    notifyRemoteCallback(EVENT_APP_AUTHORITY_SUCCESS, 0, null);
                } else {
                    sendApplicationAuthorizationRequest(mAppInfo);
                }
            }
            packageName = intent.getStringExtra("packagename");
            authority = intent.getStringExtra("authority");
            ITALogger.i("onStartCommand", "start");
            // A changed key switches authority off; the next authorized call or cloud connect then
            // asks for authorization again.
            doAppAuthorization(packageName, authority);
        } else if (ACTION_STOP.equals(action)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        } else if (ACTION_RESTART.equals(action)) {
            packageName = intent.getStringExtra("packagename");
            authority = intent.getStringExtra("authority");
            ITALogger.i("onStartCommand", "restart");
            doAppAuthorization(packageName, authority);
        }
        // Asks Android to restart the service with the last intent after its process is killed, so
        // authorization is rebuilt from the same extras.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Starts a thread whose timer runs every 1000 ms from the start; whenever no process named
     * packageName plus ":protect" is running, it starts ITACloudLocalProtectService with the
     * package name.
     */
    private void startDaemon() {
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(new Runnable() {
                @Override public void run() {
                    //执行任务
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            boolean isProessRunning =
                                    ITAUtilities.isProessRunning(ITACloudLocalService.this,
                                            packageName + ":protect");
                            if (!isProessRunning) {
                                System.out.println("\u68c0\u6d4b\u5230\u670d\u52a12\u4e0d\u5b58\u5728.....");
                                Intent i = new Intent(getBaseContext(), ITACloudLocalProtectService.class);
                                i.putExtra("packagename", packageName);
                                getBaseContext().startService(i);
                            }
                        }
                    }, 0, 1000);
                }
            });
            mThread.start();
        }
    }

    /**
     * The app info is built once with the first package name, and later calls only update the key.
     * When the key differs from the stored one, authority stays off until
     * solveApplicationAuthorizationAnswer switches it on again. authority must be non-null,
     * because equals is called on it.
     */
    private void doAppAuthorization(String pkgName, String authority) {
        if (mAppInfo == null) mAppInfo = new ITAAppInfo(pkgName);
        if (!authority.equals(mAppInfo.getAuthority())) {
            ITALogger.i("authority", authority);
            mAppInfo.setAuthority(authority);
            mAppInfo.enableAuthority(false);
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        //获取数据
        SharedPreferences sp = getApplicationContext().getSharedPreferences(START_MODE, Context.MODE_PRIVATE);
        sp.getBoolean(DEBUG, false);

        // The handler must exist before initConnection, because connection callbacks post to it.
        mDispatcher = new DispatchHandler(this);

        // Channels are set up first so the TCP connect's callbacks find the cloud channel
        // configured.
        initPublicChannels();
        initConnection();

        // Prepared for mReceiver; registering waits until reconnects are exhausted.
        mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ITALogger.i("ITACloudLocalService", "onCreate");
    }

    @Override public void onDestroy() {
        // Sockets and pending dispatcher work go first; the saved "islogin" flag is then cleared,
        // so tryAutoLogin does not log in again after the next start.
        releaseConnections();
        mAppInfo = null;
        SharedPreferences sharedPreferences = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("islogin", false);
        editor.apply();
        System.out.println("----SERVICE Destroy-----");
        super.onDestroy();
    }

    /**
     * Installs the two fixed channels: the broadcast one reachable over WLAN and the cloud one
     * over the internet. Both start with the third security flag off, as in
     * askForMacroCloudCommunicatingKey; solveMacroCloudSecurityAnswer switches it on for the cloud
     * once its key is cached.
     */
    private void initPublicChannels() {
        ITAChannelInfo channelInfo = new ITAChannelInfo(CHANNEL_COMMON);
        channelInfo.updateNetworkType(ITAChannelInfo.NETWORK_TYPE_WLAN, true);
        channelInfo.updateIpAddress(ITAParameters.UDP_BROADCAST_HOST);
        channelInfo.configSecurity(true, true, false);
        // put replaces any existing entry, so calling this again after a connectivity recovery or
        // another login swaps in a new channel object, discarding the old one's recorded requests
        // and serial counter.
        mChannelMap.put(CHANNEL_COMMON, channelInfo);
        channelInfo = new ITAChannelInfo(CHANNEL_MACRO_CLOUD);
        channelInfo.updateNetworkType(ITAChannelInfo.NETWORK_TYPE_INTERNET, true);
        channelInfo.updateIpAddress("cloudStubAddress");
        channelInfo.configSecurity(true, true, false);
        mChannelMap.put(CHANNEL_MACRO_CLOUD, channelInfo);
    }

    /**
     * Public entry for the search cycle; the authorization check doubles as a trigger for an
     * authorization request.
     */
    public int StartUdpSearch(String appKey) {
        Log.d("INTERFACE", "HERE");
        if (checkApplicationAuthorized(appKey)) return sendUdpSearchRequest();
        else return ITAMachine.RESULT_AUTHORITY_DENIED;
    }

    //初始化网络连接
    private void initConnection() {
        // Each call builds a new connection object; its deliver lock stays on until
        // setMacroCloudEnabled(true) releases it after the link is up.
        ITALogger.i("initConnection", this.toString());
        mTcpSocketConnection = new ITATcpSocketConnection(mTcpConnectionListener, "tcp-connection");
        mTcpSocketConnection.setDeliverLock(true);
        mTcpSocketConnection.connect(HOST, ITAParameters.MACRO_PORT, this.isDebug);
    }

    private void releaseConnections() {
        // mTcpSocketConnection is already null once ten reconnects have failed.
        if (mTcpSocketConnection != null) mTcpSocketConnection.destroy();
        mTcpSocketConnection = null;
        if (mUdpSocketConnection != null) mUdpSocketConnection.destroy();
        if (mSearchSocketConnection != null) mSearchSocketConnection.destroy();
        // What is still queued on the dispatcher (searches, reconnects, timeouts) would run on the
        // released service and is dropped; the EasyLink and ESP-touch runs that its timers would
        // have stopped are stopped now.
        stopEasylink();
        if (mEsptouchTask != null) mEsptouchTask.interrupt();
        mDispatcher.removeCallbacksAndMessages(null);
        mDispatcher = null;
    }

    /**
     * Any id not yet known, such as a LAN device id or an address from userUdpControlDevice, gets
     * a new entry with all three security flags on.
     */
    private ITAChannelInfo getChannelInfo(String channel) {
        if (!mChannelMap.containsKey(channel)) {
            ITAChannelInfo channelInfo = new ITAChannelInfo(channel);
            channelInfo.configSecurity(true, true, true);
            mChannelMap.put(channel, channelInfo);
        }
        return mChannelMap.get(channel);
    }

    // 返回true表示参数合法
    private boolean checkRegisterArgumentIllegal(String appKey, String account, String password, String phoneNumber) {
        // Returns true, meaning legal, when account is non-empty and at most 40 characters after
        // trimming and phoneNumber passes ITAUtilities.isPhoneNumberAvailable; appKey and password
        // are not examined. Example: a 41-character account fails before the phone number is
        // looked at.
        if (!TextUtils.isEmpty(account) && account.trim().length() <= 40) {
            return !TextUtils.isEmpty(phoneNumber) && ITAUtilities.isPhoneNumberAvailable(phoneNumber.trim());
        }
        return false;
    }

    // 返回true表示参数合法
    private boolean checkRegisterArgumentIllegal(String appKey, String account, String password) {
        // The three-argument form requires account to be non-empty and at most 40 trimmed
        // characters and password to be non-empty; appKey is not examined.
        if (!TextUtils.isEmpty(account) && account.trim().length() <= 40) {
            return !TextUtils.isEmpty(password);
        }
        return false;
    }

    /**
     * Delivers one event to every registered client. beginBroadcast and finishBroadcast must stay
     * paired, and a RemoteException from one client is logged without ending the loop, so the
     * remaining clients are still reached.
     */
    private void notifyRemoteCallback(int msgType, int serial, ITAResult result) {

        final int len = mRemoteCallbacks.beginBroadcast();

        for (int i = 0; i < len; i++) {
            try {
                IITACloudLocalServiceCallback callback = mRemoteCallbacks.getBroadcastItem(i);
                switch (msgType) {

                    // This case ignores serial and result and sends the current flag instead.
                    case EVENT_MACROCLOUD_CHANGED:
                        callback.onMacroCloudStateChanged(mMacroCloudAvailable);
                        break;
                    case EVENT_APP_AUTHORITY_ERROR:
                        // Authorization failure and success share one callback and differ only in
                        // its boolean.
                        callback.onApplicationAuthorityDenied(null, false);
                        break;
                    case EVENT_USER_REGISTER:
                        callback.onUserRegisterCallback(serial, result);
                        break;
                    case EVENT_USER_LOGIN:
                        callback.onUserLoginCallback(serial, result);
                        break;
                    case EVENT_MODIFY_PASSWORD:
                        callback.onPasswordModifiedCallback(serial, result);
                        break;
                    case EVENT_RETAKEN_PASSWORD:
                        callback.onPasswordRetakenCallback(serial, result);
                        break;
                    case EVENT_USER_BIND_DEVICE:
                        callback.onUserBindDeviceCallback(serial, result);
                        break;
                    case EVENT_USER_UNBIND_DEVICE:
                        callback.onUserUnBindDeviceCallback(serial, result);
                        break;
                    case EVENT_DEVICE_BIND_DEVICE:
                        callback.onDeviceMutuallyBind(serial, result);
                        break;
                    case EVENT_DEVICE_UNBIND_DEVICE:
                        callback.onDeviceMutuallyUnBind(serial, result);
                        break;
                    case EVENT_UPLOAD_USER_CONFIG:
                        callback.onUpLoadUserConfigCallback(serial, result);
                        break;
                    case EVENT_QUERY_USER_CONFIG:
                        callback.onQueryUserConfigCallback(serial, result);
                        break;
                    case EVENT_UPLOAD_DEVICE_CONFIG:
                        callback.onUpLoadDeviceConfigCallback(serial, result);
                        break;
                    case EVENT_QUERY_DEVICE_CONFIG:
                        callback.onQueryDeviceConfigCallback(serial, result);
                        break;
                    case EVENT_USER_CONTROL_DEVICE:
                        callback.onUserControlDevice(serial, result);
                        break;
                    case EVENT_DEVICE_BOUND_DEVICE_LIST:
                        callback.onDeviceBoundDeviceList(serial, result);
                        break;
                    case EVENT_QUERY_DEVICE_HISTORY:
                        callback.onQueryDeviceHistory(serial, result);
                        break;
                    case EVENT_RECEIVE_PUSH_MESSAGE:
                        // Push messages answer no request, so no serial is passed on.
                        callback.onReceivePushMessage(result);
                        break;
                    case EVENT_UDP_FOUND:
                        callback.onUdpSearchCallback(serial, result);
                        break;
                    case EVENT_CONNECT_DEVICE:
                        callback.onTryConnectDeviceResultCallback(serial, result);
                        break;
                    case EVENT_ANOTHER_LOGIN:
                        Log.i("AnotherLogin", "doAnotherLogin");
                        // Another-login fires two callbacks in a row on every client.
                        callback.onMutiLogin();
                        callback.onAnotherLoginMessage();
                        break;
                    case EVENT_QUERY_BOUND_DEVICE_LIST:
                        callback.onQueryBoundDeviceListResultCallback(serial, result);
                        break;
                    case EVENT_QUERY_BUGCATCH_AMOUNT:
                        callback.onQueryBugCatchAmountResultCallback(serial, result);
                        break;
                    case EVENT_UPLOAD_DEVICE_DATA:
                        callback.onUpLoadDeviceDataCallback(serial, result);
                        break;
                    case EVENT_QUERY_ALL_DEVICE_CONFIGURATION:
                        callback.onQueryAllDeviceConfigurationCallback(serial, result);
                        break;

                    case EVENT_USER_BIND_DEVICE_EASYLINK:
                        callback.onUserBindDeviceByEasyLinkCallback(serial, result);
                        break;

                    case EVENT_USER_UNIVERSAL_COMMAND:
                        callback.onUniversalCommandResultCallback(serial, result);
                        break;
                    case EVENT_USER_BIND_USER:
                        callback.onUserBindUserResultCallback(serial, result);
                        break;
                    case EVENT_QUERY_USER_INFO_BY_PHONE:
                        callback.onQueryUserInfoByPhoneResultCallback(serial, result);
                        break;
                    case EVENT_USER_UN_BIND_USER:
                        callback.onUserUnBindUserResultCallback(serial, result);
                        break;
                    case EVENT_APP_AUTHORITY_SUCCESS:
                        callback.onApplicationAuthorityDenied(null, true);
                        break;
                    case EVENT_SET_NEW_PASSWORD:
                        callback.onUserSetNewPasswordResultCallback(serial, result);
                        break;
                    case EVENT_USER_LOGOUT:
                        callback.onUserLogoutCallback(serial, result);
                        break;
                    case EVENT_VIRTUAL_USER_LOGIN:
                        callback.onVirtualUserLoginResultCallback(serial, result);
                        break;
                    case EVENT_GET_DEVICE_PROPERTY:
                        callback.onGetDevicePropertyResultCallback(serial, result);
                        break;
                    case EVENT_SEARCH_USER_WITH_PHONENUM:
                        callback.onSearchUserWithPhoneNumResultCallback(serial, result);
                        break;
                    case EVENT_UPDATE_DEVICE:
                        callback.onUpdateDeviceResultCallback(serial, result);
                        break;

                    case EVENT_UPDATE_USERINFO:
                        callback.onUpDateUserInfoResultCallback(serial, result);
                        break;

                    case EVENT_ADD_HOME:
                        callback.onAddHomeResultCallback(serial, result);
                        break;

                    case EVENT_ADD_AREA:
                        callback.onAddAreaResultCallback(serial, result);
                        break;

                    case EVENT_ADD_DEVICE:
                        callback.onAddDeviceResultCallback(serial, result);
                        break;

                    case EVENT_REMOVE_HOME:
                        callback.onRemoveHomeResultCallback(serial, result);
                        break;

                    case EVENT_REMOVE_AREA:
                        callback.onRemoveAreaResultCallback(serial, result);
                        break;

                    case EVENT_REMOVE_FAMILY_MEMBER:
                        callback.onRemoveFamilyMemberResultCallback(serial, result);
                        break;

                    case EVENT_UPDATE_HOME:
                        callback.onUpDateHomeResultCallback(serial, result);
                        break;

                    case EVENT_UPDATE_AREA:
                        callback.onUpDateAreaResultCallback(serial, result);
                        break;

                    case EVENT_GET_MESSAGE_WITH_QR:
                        callback.onGetMessageWithQRCodeResultCallback(serial, result);
                        break;

                    case EVENT_GET_SHARE_CODE:
                        callback.onGetShareCodeResultCallback(serial, result);
                        break;
                    case EVENT_UPDATE_FAMILY_MEMBER_DEVICE:
                        callback.onUpdateFamilyMemberDeviceResultCallback(serial, result);
                        break;
                    case EVENT_VALIDATE_SHARE_CODE:
                        callback.onValidateShareCodeResultCallback(serial, result);
                        break;
                    case EVENT_GET_LIST:
                        callback.onGetListResultCallback(serial, result);
                        break;
                    case EVENT_UPDATE_BLUETOOTH_DEVICE_PROPERTY:
                        callback.onUpdateBluetoothDeviceProperty(serial, result);
                        break;
                    case EVENT_VERIFY_PHONE_IS_REGISTERED:
                        callback.onVerifyPhoneIsRegistered(serial, result);
                        break;

                }
            } catch (RemoteException e) {
                ITALogger.e("Remote callback error.", e);
            }
        }
        mRemoteCallbacks.finishBroadcast();
    }

	/**
	 * 网络异常时重启连接
	 * @param reason 连接断开原因
	 */
	private void rescueMacroCloudWhenErrorOccured(int reason) {
		ITALogger.w("rescue tcp connection for reason: " + reason);
		// Each failure logs the user out locally before retrying, so after a reconnect the user
		// has to log in again.
		if (mAppInfo != null) {
			mAppInfo.logout();
		}

		// Example: after nine failures the count becomes 10 and a retry is scheduled; the next
		// failure makes it 11, above MAX_TCP_RECONNECT_TIMES, and reconnecting stops.
		mTcpReconnectTryTimes ++;
		if (mTcpReconnectTryTimes > MAX_TCP_RECONNECT_TIMES) {
			/* 超过10次重连还未成功，停止重连 */
			stopTcpReconnectTrial();
		} else {

			// A failed connect waits 5 s before retrying; other errors retry after 500 ms, and
			// only while the connection object still exists.
			if (reason == ITASocketConnection.ERROR_CONNECT_FAILED) {
				mDispatcher.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTcpSocketConnection.connect(HOST, ITAParameters.MACRO_PORT, isDebug);
					}
				}, 5 * 1000);
			} else if(mTcpSocketConnection != null){
				mDispatcher.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTcpSocketConnection.connect(HOST, ITAParameters.MACRO_PORT, isDebug);
					}
				}, 500);
			}
		}
		
	}

	private void stopTcpReconnectTrial() {
		// After giving up, the connection is destroyed and nulled, so sendCommandByMacroCloud
		// drops every command until mReceiver builds a new connection.
		mTcpReconnectTryTimes = 0;
		mTcpSocketConnection.destroy();
		mTcpSocketConnection = null;
		// mReceiver unregisters itself once a network is usable.
		registerReceiver(mReceiver, mFilter);
	}

	public boolean checkApplicationAuthorized(String packName){
		// Only the package name stored in mAppInfo passes. While authority is off, a request is
		// sent and false is still returned, because the answer arrives later; the caller has to
		// try again after EVENT_APP_AUTHORITY_SUCCESS reaches it.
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
		// Called from socket threads, hence synchronized. unpack fills the bundle's "command" and
		// returns false for frames it cannot parse, which are dropped here; the rest continue on
		// the dispatcher thread.
		if(mDataPacketizer.unpack(bundle)) {
			mDispatcher.sendMessage(mDispatcher.obtainMessage(DispatchHandler.MSG_DISPATCH_RECEIVED, bundle));
		}
	}

	/**
	 * 向macroCloud发送保活命令，不记录超时
	 */
	private void keepMacroCloudConnectionAlive() {
		ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		if (mAppInfo == null) {
			return;
		}
		// Before login the reply field carries 16 zeros, the same placeholder used by the
		// authorization and registration requests.
		if (mAppInfo.getUserId() != null) {
			command.setReply(mAppInfo.getUserId());
		} else {
			command.setReply("0000000000000000");
		}
		command.setTag(ITAProtocol.TAG_HEART_BEAT);
		// Passing false keeps heartbeats unrecorded, so they never produce a timeout reply; they
		// are skipped silently when TCP is not connected.
		sendCommandByMacroCloud(getChannelInfo(CHANNEL_MACRO_CLOUD), command, false);
	}

	private void setMacroCloudEnabled(boolean enabled) {
		// The deliver lock is the inverse of availability: on while the cloud is down, off once it
		// is up.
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

		// Only channels marked reachable over the internet are sent; initPublicChannels marks the
		// cloud channel so.
		if(channelInfo.isAvailableForNetwork(ITAChannelInfo.NETWORK_TYPE_INTERNET)) {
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
		// When the connection is missing or down the command is dropped before it is recorded, so
		// the caller holds a serial for which neither a reply nor a timeout will come.
		if (mTcpSocketConnection == null || !mTcpSocketConnection.isConnect()) {
			return;
		}

		// Packed with the channel's security settings and the key cached for the cloud address.
		byte[] bytes = mDataPacketizer.pack(channelInfo, command, "cloudStubAddress");

		Bundle bundle = new Bundle();
		bundle.putByteArray("cmdBytes", bytes);
		mTcpSocketConnection.deliverCommand(bundle);
		
		// The timeout is stored with the command on its channel and posted 10 s later;
		// dispatchReceivedCommand cancels it when the matching reply comes first.
		if(record) {
			TimeoutThread timeout = new TimeoutThread(command);
			channelInfo.recordCommand(command, timeout);
			mDispatcher.postDelayed(timeout, 10000L);
		}
	}

	/**
	 * Finds the request recorded under the reply's serial on the reply's channel without removing
	 * it, for callers that must look before the handler consumes it.
	 */
	private ITACommandHolder getRetrieveCommand(ITACommandHolder command){
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());
		return channelInfo.remenberCommand(command.getSerialNumber());
	}

	/**
	 * 取出回复对应的已记录命令并将其移除
	 * @param command 命令
	 */
	private ITACommandHolder retrieveCommand(ITACommandHolder command) {
		// The request is removed, so a second reply or the timeout for the same serial finds
		// nothing; null is returned when the serial was never recorded or was already taken.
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
		// Runs on the dispatcher thread for real frames and for the synthetic replies that
		// TimeoutThread builds.
		ITACommandHolder command = bundle.getParcelable("command");
		if (command == null) {
			return;
		}
		String data = new String(command.getData());
		ITALogger.debug("received answer: tag="+Integer.toHexString(command.getTag())+", data=" +data);
		
		String ipAddress = bundle.getString("ipAddress");
		command.getFlag();
		
		ITAChannelInfo channelInfo = getChannelInfo(command.getId());
		// The pending timeout is cancelled before any handler runs, even for tags the switch below
		// ignores.
		ITACommandHolder commandHolder = channelInfo.remenberCommand(command.getSerialNumber());
		mDispatcher.removeCallbacks(channelInfo.remenberTimout(command.getSerialNumber()));
		if (commandHolder != null) {
			// Universal commands use caller-chosen tags, so their replies skip the tag switch and
			// are recognised by the flag on the recorded request.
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
		// Each tag has one handler, except shared tags, which are told apart by the recorded
		// request (its presence for TAG_SEARCH_DEVICE, askedWithUserId for the others) or by
		// whether the search socket is open.
		switch (command.getTag()) {
		case ITAProtocol.TAG_GET_SECURE_KEY:// 密钥
			solveMacroCloudSecurityAnswer(command);
			break;
		case ITAProtocol.TAG_VERIFY_APP_RIGHT:// SDK认证
			solveApplicationAuthorizationAnswer(command);
			break;
		case ITAProtocol.TAG_USER_REGISTER:// 注册消息回复
			solveUserRegisterAnswer(command);
			break;
		case ITAProtocol.TAG_USER_LOGIN:// 登录返回消息
			solveUserLoginAnswer(command);
			break;
		case ITAProtocol.TAG_USER_LOGOUT:// 注销返回消息
			solveUserLogoutAnswer(command);
			break;
		case ITAProtocol.TAG_PASSWORD_MODIFY:// 修改密码
			solveModifyPasswordAnswer(command);
			break;
		case ITAProtocol.TAG_PASSWORD_RETAKEN:// 找回密码
			solveRetakePasswordAnswer(command);
			break;
		case ITAProtocol.TAG_ANOTHER_LOGIN:
			solveAnotherLogin();
			break;
		case ITAProtocol.TAG_SEARCH_DEVICE:
			// the cloud's answer to a QR code request, or a LAN device's answer to a search
			if (getRetrieveCommand(command) != null) solveGetMessageWithQRCodeAnswer(command);
			else solveUdpFoundAnswer(command);
			break;
		case ITAProtocol.TAG_GET_SHARE_CODE:
			solveGetShareCodeAnswer(command);
			break;
		case ITAProtocol.TAG_VALIDATE_SHARE_CODE:
			solveValidateShareCodeAnswer(command);
			break;
		case ITAProtocol.TAG_NEWPASSWORD_SET:
			solveUserSetNewPasswordAnswer(command);
			break;
		case ITAProtocol.TAG_PASSWORD_RETAKEN_SMS:
			solveRetakePasswordAnswer(command);
			break;
		case ITAProtocol.TAG_USER_BIND_DEVICE:
			solveUserBindDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_BIND_DEVICE:
			solveHostDeviceBindGuestDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_USER_BIND_USER:
			solveUserBindUserRequest(command);
			break;
		case ITAProtocol.TAG_DEVICE_BIND_AREA:
			solveAddDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_USER_UNBIND_DEVICE:
			solveUserUnbindDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_UNBIND_DEVICE:
			solveHostDeviceUnBindGuestDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_USER_UN_BIND_USER:
			solveUserUnBindUserRequest(command);
			break;
		case ITAProtocol.TAG_GET_USER_BOUND_DEVICES:
			solveGetBoundDevicesAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_BOUND_DEVICE:
			solveDeviceBoundDeviceListAnswer(command);
			break;
		case ITAProtocol.TAG_GET_HOME_FAMILY_MEMBER:// 获取列表
		// Home, area, device and family-member lists all end in EVENT_GET_LIST; clients pair them
		// with requests by serial.
		case ITAProtocol.TAG_GET_USER_BOUND_HOME:
		case ITAProtocol.TAG_GET_HOME_BOUND_AREA:
		case ITAProtocol.TAG_GET_AREA_BOUND_DEVICE:
			solveGetListAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_HISTORY:
			solveQueryDeviceArgumentsHistoryByTime(command);
			break;
		case ITAProtocol.TAG_DEVICE_MULTI_ARGUMENTS:
			// getDeviceProperty sends "user_id" and connect requests do not; a reply whose request
			// has already been removed falls to the connect handler.
			if (askedWithUserId(command)) solveGetDevicePropertyAnswer(command);
			else solveConnectDeviceByMacroCloudRequest(command);
			break;
		case ITAProtocol.TAG_USER_CONFIG_QUERY:
			solveQueryUserConfigurationAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_CONFIG_QUERY:
			solveQueryDeviceConfigurationAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_ALL_CONFIG_QUERY:
			solveQueryAllDeviceConfiguration(command);
			break;
		case ITAProtocol.TAG_UPDATE_FAMILY_MEMBER_DEVICE:
			solveUpdateFamilyMemberDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_DATA_UPLOAD:
			// updateDevice sends "user_id"; a plain data upload does not.
			if (askedWithUserId(command)) solveUpdateDeviceAnswer(command);
			else solveUpLoadDeviceDataAnswer(command);
			break;
		case ITAProtocol.TAG_USER_CONFIG_UPLOAD:
			// A user-info update sends "user_id"; a configuration upload stores its custom data
			// under the user's id as a key instead.
			if (askedWithUserId(command)) solveUpDateUserInfoAnswer(command);
			else solveUpLoadUserConfigurationAnswer(command);
			break;
		case ITAProtocol.TAG_DEVICE_CONFIG_UPLOAD:
			solveUpLoadDeviceConfigurationAnswer(command);
			break;
		case ITAProtocol.TAG_BLUETOOTH_DEVICE_UPDATA_PROPERTY:
			solveUpdataBluetoothDevicePropertyAnswer(command);
			break;
		case ITAProtocol.TAG_USER_ADD_HOME:
			solveAddHomeAnswer(command);
			break;
		case ITAProtocol.TAG_USER_ADD_AREA:
			solveAddAreaAnswer(command);
			break;
		case ITAProtocol.TAG_USER_REMOVE_HOME:
			solveRemoveHomeAnswer(command);
			break;
		case ITAProtocol.TAG_USER_REMOVE_AREA:
			solveRemoveAreaAnswer(command);
			break;
		case ITAProtocol.TAG_USER_REMOVE_FAMILY_MEMBER:
			solveRemoveFamilyMemberAnswer(command);
			break;
		case ITAProtocol.TAG_USER_UPLOAD_HOME_CONFIG:
			solveUpDateHomeAnswer(command);
			break;
		case ITAProtocol.TAG_USER_UPLOAD_AREA_CONFIG:
			solveUpDateAreaAnswer(command);
			break;
		case ITAProtocol.TAG_USER_REGISTER_SMS:
			solveUserRegisterAnswer(command);
			break;
		case ITAProtocol.TAG_VIRTUAL_USER_LOGIN:
			solveVirtualUserLogin(command);
			break;
		case ITAProtocol.TAG_USER_BIND_DEVICE_BY_CLOUD:
			solveBindDeviceByEasyLink(command);
			break;
		case ITAProtocol.TAG_QUERY_USER_INFO_BY_PHONE:
			// searchUserWithPhoneNum sends "user_id"; queryUserInfoByPhone sends only the phone.
			if (askedWithUserId(command)) solveSearchUserWithPhoneNumAnswer(command);
			else solveQueryUserInfoByPhoneRequest(command);
			break;
		case ITAProtocol.TAG_VERIFY_PHONE_IS_REGISTERSD:
			/**验证手机号*/
			solveVerifyPhoneIsRegisteredAnswer(command);
			break;
		case ITAProtocol.TAG_USER_CONTROL_DEVICE://用户控制设备
			solveUserControlDeviceAnswer(command);
			break;
		case ITAProtocol.TAG_PUSH_COMMON_MESSAGE:
			solveReceivePushMessageAnswer(command);
			break;
		case ITAProtocol.TAG_UDP_SEND_DEVICE_KEY:
			// a device that reports itself while EasyLink by the phone's address runs is bound through the cloud
			if (mSearchSocketConnection != null) solveUdpFoundAnswer(command, ipaddress);
			else solveUdpFoundAnswer(command);
			break;
		case ITAProtocol.TAG_BUGCATCH_AMOUNT:
			solveUserQueryBugCatchAmountByTime(command);
			break;
		// Replies with other tags are dropped; their timeout was already cancelled above.
		default:
			break;
		}
	}

	/**
	 * Requests that share a tag differ in whether they send user_id; this tells which one the reply
	 * answers, from the request recorded under its serial.
	 */
	private boolean askedWithUserId(ITACommandHolder reply) {
		ITACommandHolder request = getRetrieveCommand(reply);
		try {
			// A missing request or unparseable request JSON answers false, so such replies take
			// the second branch at each call site.
			return request != null && new JSONObject(new String(request.getData())).has("user_id");
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 请求为macro-cloud密钥
	 */
	private void askForMacroCloudCommunicatingKey() {
		// Uses deliverCommandImmediate rather than deliverCommand and records nothing, so no
		// timeout is armed and the reply reaches solveMacroCloudSecurityAnswer by its tag alone.
		ITALogger.i("askForMacroCloudCommunicatingKey");

		ITAChannelInfo channelInfo = mChannelMap.get(CHANNEL_MACRO_CLOUD);
		channelInfo.configSecurity(true, true, false); // no key yet

		ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		command.setReply("0000000000000000");
		command.setTag(ITAProtocol.TAG_GET_SECURE_KEY);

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
		// Only result_code 0 is acted on; any other code is ignored without telling clients.
		try {
			JSONObject result = new JSONObject(new String(command.getData()));
			int resultCode = result.getInt("result_code");
			if (resultCode == 0) {
				JSONObject jsData = result.getJSONObject("data");
				String key = jsData.getString("secret");
				ITALogger.debug("macroCloud secure key received");
				// Stored under the same address string sendCommandByMacroCloud packs with, and the
				// channel's third security flag is switched on, so later cloud frames are packed
				// using this key.
				mKeyCache.update("cloudStubAddress", ITAUtilities.transformIdentityToBytes(key));
				ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
		// The stored password is the MD5 hex string saved from the last successful login request,
		// so it is sent as it is instead of being hashed again.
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
		// Order matters: availability first releases the deliver lock, then heartbeats start and
		// the authorization request goes out, and clients are told last.
		setMacroCloudEnabled(true);
		mTcpSocketConnection.startHeartbeat("cloudStubAddress", 
				new ITASocketConnection.ITAHeartbeatWrapper(CHANNEL_MACRO_CLOUD, ITAParameters.DEFAULT_INTERVAL));
		
		sendApplicationAuthorizationRequest(mAppInfo);
		ITALogger.i("Macro-Cloud connection established.");
		notifyRemoteCallback(EVENT_MACROCLOUD_CHANGED, 0, null);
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
		// Every search frame carries serial 2 and the method returns 0; answers are reported under
		// udpSerial instead. Nothing is recorded, so a device's TAG_SEARCH_DEVICE answer finds no
		// request and goes to solveUdpFoundAnswer.
		Log.d("INTERFACE", "HERE1");
		ITACommandHolder command = new ITACommandHolder("0000000000000000");
		command.setTag(ITAProtocol.TAG_SEARCH_DEVICE);
		command.setReply(mAppInfo.getUserId());
		command.setSerialNumber(2);
		sendBroadcastCommandByMicroCloud(command, ITAParameters.MICRO_SEND_PORT);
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
		// Frames are packed on the broadcast channel whatever id the command carries. A new socket
		// queues the frame behind its deliver lock; an existing socket that has not reported
		// connected drops it instead. A positive port is passed on as "senderPort".
		if (mUdpSocketConnection == null) {
			// No search has opened the LAN socket: open it, holding sends until it is bound.
			mUdpSocketConnection = new ITAUdpSocketConnection(mUdpConnectionListener, "udp-connection");
			mUdpSocketConnection.setDeliverLock(true);
			mUdpSocketConnection.connect(ITAParameters.UDP_BROADCAST_HOST, ITAParameters.MICRO_RECEIVE_PORT, isDebug);
		} else if( ! isMicroCloudAvailable) {
			return;
		}

		Log.d("INTERFACE", "HERE3");
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_COMMON);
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
		// Goes out on the search socket of startEasyLinkByIp, and only while isMicroCloudAvailable
		// is true; used to tell the device how its cloud bind ended.
		if( ! isMicroCloudAvailable) {
			return;
		}

		Log.d("INTERFACE", "HERE3");
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_COMMON);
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
		// A null info makes the first getter throw, which is caught and ends the method with
		// nothing sent. The request is recorded, so if no answer comes within 10 s the timeout's
		// code 97 reaches solveApplicationAuthorizationAnswer, which disconnects TCP.
		JSONObject json = new JSONObject();
		try {
			json.put("app_name", info.getPackageName());
			json.put("SDK_KEY", info.getAuthority());
		} catch (JSONException e) {
			return;
		}catch (NullPointerException e) {
			return;
		}

		ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		command.setReply("0000000000000000");
		command.setTag(ITAProtocol.TAG_VERIFY_APP_RIGHT);
		command.setData(json.toString().getBytes());

		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		sendCommandByMacroCloud(channelInfo, command, true);
	}

	/**
	 * sdk认证返回应答处理
	 * 
	 * @param command
	 *            命令
	 */
	private void solveApplicationAuthorizationAnswer(ITACommandHolder command) {

		// Answers with no recorded request are ignored. Any non-zero code, the timeout's 97
		// included, disconnects TCP and reports EVENT_APP_AUTHORITY_ERROR; code 0 enables
		// authority, which checkApplicationAuthorized then accepts.
		ITACommandHolder retrieved = retrieveCommand(command);
		if (retrieved != null) {
			String company;
			String data = new String(command.getData());
			try {
				JSONObject result = new JSONObject(data);
				int resultCode = result.getInt("result_code");				
				// app_name is read back from the request only for the log line below.
				company = new JSONObject(new String(retrieved.getData())).getString("app_name");
				
				if (resultCode == 0) {
					mAppInfo.enableAuthority(true);
					notifyRemoteCallback(EVENT_APP_AUTHORITY_SUCCESS, 0, null);
					ITALogger.i(company+" has been authorized.");
				} else {
					mTcpSocketConnection.disconnect();
					notifyRemoteCallback(EVENT_APP_AUTHORITY_ERROR, 0, null);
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
		// With these arguments the rule checks the password as the account, 1 to 40 characters
		// after trimming, and the phone number; the name and mail are not checked. Rejected input
		// returns before anything is built or numbered.
		if (!checkRegisterArgumentIllegal(user_name, user_password, user_mail, user_phone)){
			return ITAMachine.RESULT_ARG_ILLEGAL;
		}

		JSONObject json = new JSONObject();
		try {
			if(user_name != null) {
				json.put("user_name", user_name.trim());
			}			
			// The password is trimmed, MD5-hashed and sent as the hex string from
			// transformBytesToIdentity; the plain text is not sent.
			json.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(user_password.trim())));
			if(user_mail != null) {
				json.put("user_email", user_mail.trim());
			}
			json.put("user_phone",user_phone.trim());
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		command.setReply("0000000000000000");
		command.setTag(ITAProtocol.TAG_USER_REGISTER);
		command.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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

		// With these arguments the rule requires a non-empty password of at most 40 trimmed
		// characters and a non-empty SMS code; user_name is not checked.
		if (!checkRegisterArgumentIllegal(user_name, user_password, sms_code)){
			return ITAMachine.RESULT_ARG_ILLEGAL;
		}

		JSONObject json = new JSONObject();
		try {
			if(user_name != null) {
				json.put("user_name", user_name.trim());
			}
			json.put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(user_password.trim())));
			json.put("sms_code",sms_code.trim());
			json.put("OS_type", String.valueOf(ITAParameters.OS_ANDROID));
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		command.setReply("0000000000000000");
		command.setTag(ITAProtocol.TAG_USER_REGISTER_SMS);
		command.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
		
		// The reported name defaults to the one in the request and is replaced by the cloud's on
		// success, so a failed registration still says which name was tried.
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
				notifyRemoteCallback(EVENT_USER_REGISTER, command.getSerialNumber(), registerResult);
			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}	
	}

	/**
	 * The rule is applied with the new password in the account position, 1 to 40 trimmed
	 * characters, and the user name in the phone position, so the name must pass
	 * isPhoneNumberAvailable.
	 */
	private int sendUserSetNewPasswordRequest(String userName,
			String newPassword) {
		// 1. judge if the arguments are illegal.
		if (!checkRegisterArgumentIllegal(null, newPassword, null, userName))
			return ITAMachine.RESULT_ARG_ILLEGAL;
		// 2. build request json string.
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName.trim());
			json.put("new_password",
					ITAUtilities.transformBytesToIdentity(ITAUtilities
							.encodeMD5(newPassword.trim())));
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 3. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply("0000000000000000");
		holder.setTag(ITAProtocol.TAG_NEWPASSWORD_SET);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
		// The request is parsed only to read its user_name; clients receive just the code.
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
				notifyRemoteCallback(EVENT_SET_NEW_PASSWORD,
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
			// The password is hashed without trimming, unlike the registration and password-change
			// paths, so leading or trailing spaces change the hash.
			password = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(password));
			json.put("user_name", userName.trim());
			json.put("user_password", password);
			// UUID and appName must be non-null: trim on null throws a NullPointerException, which
			// the JSON catch does not cover.
			json.put("UUID", UUID.trim());
			json.put("OS_type", String.valueOf(ITAParameters.OS_ANDROID));
			json.put("app_name", appName.trim());
			if (token != null) {
				json.put("token",
						token.trim());
			}
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request, and waiting for answer.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply("0000000000000000");
		holder.setTag(ITAProtocol.TAG_USER_LOGIN);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
					String.valueOf(ITAParameters.OS_ANDROID));
			json.put("app_name",
					appName.trim());
			if (token != null) {
				json.put("token",
						token.trim());
			}
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request, and waiting for answer.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply("0000000000000000");
		holder.setTag(ITAProtocol.TAG_USER_LOGIN);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
		// On success the user is logged in locally and the credentials are saved for tryAutoLogin;
		// failures report the name from the request.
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
					// user_version is parsed as an int: "" becomes 0 and "12" becomes 12;
					// non-numeric text would throw.
					ITAUserInfo userInfo = new ITAUserInfo(nickName, userName, userVersion.equals("")?0:Integer.parseInt(userVersion));
					mAppInfo.login(userInfo);
					SharedPreferences userinfoSettings = getSharedPreferences(
							"LoginInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfoSettings.edit();
					editor.putString("user_name", nickName);
					// The hashed password and UUID are copied from the request, not from the
					// reply, so they match what tryAutoLogin will send next time.
					editor.putString("user_password", requestJO.getString("user_password"));
					editor.putString("UUID", requestJO.getString("UUID"));
					// A token is stored only when the request had one; otherwise an older stored
					// token stays.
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

				notifyRemoteCallback(EVENT_USER_LOGIN,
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
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		// The user id goes only into the frame's reply field; there is no JSON body.
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_LOGOUT);
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);
		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}

	private void solveUserLogoutAnswer(ITACommandHolder holder) {

		// The saved login flag is cleared whatever the result code, while the in-memory login ends
		// only on code 0.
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
			notifyRemoteCallback(EVENT_USER_LOGOUT,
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
		// JSONObject.put drops the key for a null value, so a null argument leaves its field out.
		try {
			json.put("user_name", userName);
			json.put("user_phone",
					userPhone);
			json.put("user_email",
					userEmail);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply("0000000000000000");
		holder.setTag(ITAProtocol.TAG_PASSWORD_RETAKEN);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			// The new password is trimmed and MD5-hashed as in registration; name and code go as
			// given.
			newPassword = ITAUtilities.transformBytesToIdentity(ITAUtilities
					.encodeMD5(newPassword.trim()));
			json.put("new_password",
					newPassword);
			json.put("sms_code",
					SMSCode);
			json.put("OS_type", String.valueOf(ITAParameters.OS_ANDROID));
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply("0000000000000000");
		holder.setTag(ITAProtocol.TAG_PASSWORD_RETAKEN_SMS);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			notifyRemoteCallback(EVENT_RETAKEN_PASSWORD,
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
		// Both passwords are trimmed and hashed the same way before sending.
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_PASSWORD_MODIFY);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			notifyRemoteCallback(EVENT_MODIFY_PASSWORD,
					holder.getSerialNumber(), result);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}

	private int sendBindDeviceRequest(String deviceId) {
		// 1. build request json string.

		JSONObject json = new JSONObject();
		// Binds the logged-in user; the overload below sends its second argument as "user_id"
		// while the frame stays addressed from the logged-in user.
		try {
			json.put("user_id",
					mAppInfo.getUserId());
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_BIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_BIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int messageNumber = channelInfo.sequensor();
		holder.setSerialNumber(messageNumber);

		sendCommandByMacroCloud(channelInfo, holder, true);
		return messageNumber;
	}
	

	


	private void solveUserBindDeviceAnswer(ITACommandHolder holder) {
		// 1. pop request from queue.
		ITACommandHolder request = retrieveCommand(holder);
		// Without the recorded request there is no way to tell whether the bind came from a LAN
		// discovery, so such replies are dropped.
		if (request == null) {
			return;
		}
		// 2. parse the answer's json string.
		String jsonString = new String(holder.getData());
		try {
			JSONObject json = new JSONObject(jsonString);
			Log.i("BindDevice",jsonString);
			Bundle resultInfo = new Bundle();
			int resultCode = json.getInt("result_code");
			// On success the reply's device fields fill the bundle; device_id, device_mac and
			// device_online are required, and a missing one aborts with no callback.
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
				// device_online is compared with "1", so any other string, "0" included, reports
				// the device offline.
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
				notifyRemoteCallback(EVENT_USER_BIND_DEVICE,
						holder.getSerialNumber(), result);
				//easylink
				Log.i("serialExtraNumber", ""+request.getmExtraNumber());
				// An extra number other than -1 marks a bind started by the two-argument
				// solveUdpFoundAnswer; the outcome is then broadcast to the device on port 8091
				// under the LAN serial it used.
				if(request.getmExtraNumber() != -1){
					JSONObject easylinkjson = new JSONObject();
					easylinkjson.put(
							"result_code",
							resultCode);
					ITACommandHolder easylinkIntactCloudHolder = new ITACommandHolder(
							"0000000000000000");
					easylinkIntactCloudHolder
							.setTag(ITAProtocol.TAG_SEARCH_DEVICE);
					easylinkIntactCloudHolder
							.setReply(mAppInfo.getUserId());
					easylinkIntactCloudHolder.setData(easylinkjson
							.toString().getBytes());
					easylinkIntactCloudHolder.setSerialNumber(request.getmExtraNumber());
					sendSearchBroadcastCommandByMicroCloud(
							easylinkIntactCloudHolder, 8091);
				}
				
			} else {
				// On failure the device id comes from the request, since the reply has no data.
				JSONObject requestJO = new JSONObject(new String(request.getData()));
				String deviceId = requestJO.optString("device_id");
				ITAResult result = new ITAResult(resultCode, deviceId,
						resultInfo);
				Log.i("serialNumber", ""+holder.getSerialNumber());
				notifyRemoteCallback(EVENT_USER_BIND_DEVICE,
						holder.getSerialNumber(), result);
				if(request.getmExtraNumber() != -1){
					JSONObject easylinkjson = new JSONObject();
					easylinkjson.put(
							"result_code",
							resultCode);
					ITACommandHolder easylinkIntactCloudHolder = new ITACommandHolder(
							"0000000000000000");
					easylinkIntactCloudHolder
							.setTag(ITAProtocol.TAG_SEARCH_DEVICE);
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
		// The pending timeout is cancelled first, so the client does not also receive code 22.
		mDispatcher.removeCallbacks(easylinkTimeout);
		// 1. pop request from queue.
		retrieveCommand(holder);
		// 2. parse the answer's json string.
		ITALogger.i("here");
		// The serial from the device's frame is kept for answering the device later; the client is
		// told under udpSerial.
		int extraSerialNumber = holder.getSerialNumber();// 获取空中发给局域网的序列号
		Bundle resultInfo = new Bundle();
		try {
			JSONObject json = new JSONObject(new String(holder.getData()));
			String deviceId = json.getString("device_id");
			resultInfo.putString("device_id", deviceId);
			// Example: a 16-character id gives 0 and a 12-character id gives 21; the bind below is
			// attempted either way.
			int resultCode = deviceId.length() != 16 ? 21
					: 0;
			ITAResult result = new ITAResult(resultCode, null, resultInfo);// 向上层应用抛出结果
			ITALogger.i("HAOQINGDEBUG"+deviceId);
			notifyRemoteCallback(
					EVENT_UDP_FOUND,
					udpSerial, result);
			// Only a logged-in user triggers the cloud bind; its reply returns through
			// solveUserBindDeviceAnswer under udpSerial.
			if(mAppInfo.isUserLogin()){
				Log.i("bindDevice", "bindDevice");
				JSONObject requestJson = new JSONObject();
				requestJson.put(
						"user_id",
						mAppInfo.getUserId());	//userID
				requestJson.put(
						"device_id", deviceId);//deviceId
				ITACommandHolder notifyHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
				notifyHolder.setReply(mAppInfo.getUserId());
				notifyHolder
						.setTag(ITAProtocol.TAG_USER_BIND_DEVICE);
				notifyHolder.setData(requestJson.toString().getBytes());
				ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
				// The cloud channel's recorded address becomes the device's LAN address before the
				// bind request goes out.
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
		// Marks success so mSendDeviceByUdp stops repeating, and cancels the timeout before the
		// result is reported.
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
			// The LAN socket is released here; mSendDeviceByUdp then finds it null when its cycle
			// ends.
			if (mUdpSocketConnection != null) {
				mUdpSocketConnection.destroy();
				mUdpSocketConnection = null;
			}
			notifyRemoteCallback(
					EVENT_UDP_FOUND,
					udpSerial, result);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}


	private int sendUnbindDeviceRequest(String deviceId) {
		// 1. build request json string.
		JSONObject json = new JSONObject();
		// Unbinds the logged-in user; the overload below sends its second argument as "user_id",
		// mirroring the bind pair.
		try {
			json.put("user_id",
					mAppInfo.getUserId());
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_UNBIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_UNBIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
				// The device id is reported only on success; failures carry null.
				if(resultCode == 0){
					deviceId = requestJo.getString("device_id");
				}
				ITAResult result = new ITAResult(resultCode, deviceId, null);
				notifyRemoteCallback(
						EVENT_USER_UNBIND_DEVICE,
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
		// Position matters: solveHostDeviceBindGuestDeviceAnswer reads element 0 as the host and
		// element 1 as the guest.
		JSONArray array = new JSONArray();
		array.put(originalDeviceId);
		array.put(newDeviceId);
		try {
			json.put("device_id", array);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		// 2. send request.
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(originalDeviceId);
		holder.setTag(ITAProtocol.TAG_DEVICE_BIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
				// Both ids come from the recorded request, so a reply without one is dropped.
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
						EVENT_DEVICE_BIND_DEVICE,
						holder.getSerialNumber(), result);
			} catch (JSONException e) {
				ITALogger.e( "json syntax error", e);
			}
		}
	}

	private int sendHostDeviceUnbindGuestDeviceRequest(String hostDeviceID, String guestDeviceID) {
		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		// Same layout as binding: host at index 0, guest at index 1, host again as the frame's
		// reply field.
		arr.put(hostDeviceID);
		arr.put(guestDeviceID);
		try {
			json.put("device_id", arr);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(hostDeviceID);
		holder.setTag(ITAProtocol.TAG_DEVICE_UNBIND_DEVICE);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveHostDeviceUnBindGuestDeviceAnswer(ITACommandHolder info) {
		ITACommandHolder retrieved = retrieveCommand(info);
		if (retrieved != null) {
			String json = new String(info.getData());

			try {
				JSONObject reply = new JSONObject(json);
				JSONObject request = new JSONObject(new String(retrieved.getData()));

				int result_code = reply.getInt("result_code");
				JSONArray arr = request.getJSONArray("device_id");
				// Ids are read back by position from the request, the guest going into the bundle
				// and the host into the result.
				String hostDeviceID = arr.getString(0);
				String guestDeviceID = arr.getString(1);

				Bundle bun = new Bundle();
				bun.putString("device_id", guestDeviceID);

				ITAResult result = new ITAResult(result_code, hostDeviceID, bun);
				notifyRemoteCallback(EVENT_DEVICE_UNBIND_DEVICE, info.getSerialNumber(), result);

			} catch (JSONException e) {
				ITALogger.e("json syntax error", e);
			}
		}
	}

	private int sendGetBoundDevicesRequest(ITAAppInfo appInfo) {
		JSONObject json = new JSONObject();
		try {
			// A JSON error is only printed; the request is still sent, possibly with an empty
			// body.
			json.put("user_id", appInfo.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(appInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_GET_USER_BOUND_DEVICES);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;

	}

	private void solveGetBoundDevicesAnswer(ITACommandHolder info) {
		// The result string stays "[]" unless the code is 0, when it becomes the raw data array
		// text.
		String result = "[]";
		retrieveCommand(info);
		String json = new String(info.getData());

		// Replies arriving after logout are consumed and dropped without a callback.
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
					// All five device fields are required; a missing one aborts the whole list, so
					// no callback is sent and the cache is not refreshed.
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
						// Optional per-device user config: name, area and isPush copied as
						// strings, and user_data entries copied into a separate custom bundle.
						JSONObject userConfig = tempObj.optJSONObject("user_config");
						String deviceName = userConfig.optString("device_name");
						String deviceArea = userConfig.optString("device_area");
						String isPush = userConfig.optString("isPush");

						Bundle configBundle = new Bundle();
						configBundle.putString("device_name", deviceName);
						configBundle.putString("device_area", deviceArea);
						configBundle.putString("isPush", isPush);
						device.setmUserConfig(configBundle);

						// read custom
						if (tempObj.optJSONObject("user_config").optJSONObject("user_data") != null) {
							Bundle customBundle = new Bundle();
							JSONObject userCustom = tempObj.optJSONObject("user_config").optJSONObject("user_data");
							Iterator<String> it = userCustom.keys();

							while (it.hasNext()) {
								String key = it.next();
								// getString converts non-string values to their text, so numbers
								// arrive as strings.
								customBundle.putString(key, userCustom.getString(key));
							}
							device.setmCustom(customBundle);
						}
					}
					deviceList.add(device);
				}
				bun.putParcelableArrayList("device_list", deviceList);
				// Replaces the cached list that getUserBoundDeviceList returns.
				if (mAppInfo.isUserLogin()) {
					// 如果用户登录成功，则同时刷新缓存中设备列表。
					mAppInfo.getUserInfo().resetDeviceList(deviceList);
				}
			}

			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(EVENT_QUERY_BOUND_DEVICE_LIST, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}


	}


	private int sendQueryUserConfigurationsRequest() {
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		// No body; the cloud identifies the user by the reply field.
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_CONFIG_QUERY);
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryUserConfigurationAnswer(ITACommandHolder info) {
		String result = null;
		retrieveCommand(info);
		String userName = mAppInfo.getUserInfo().getUserName();
		String json = new String(info.getData());
		JSONObject msgData;
		ITAUserConfig userConfig = new ITAUserConfig();

		Bundle bun = new Bundle();
		try {
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");

			// Only code 0 produces a callback; any other code, the timeout's 97 included, is
			// consumed silently.
			if (result_code == 0) {
				msgData = reply.getJSONObject("data");
				result = msgData.getString("user_version");
				String friends = msgData.optString("user_friends");
				JSONObject configs = msgData.getJSONObject("user_config");

				// optString returns "" for a missing field, never null, so setFriends always runs.
				if (friends != null) {
					userConfig.setFriends(friends);
				}
				if (configs != null) {
					if (configs.has("user_phone")) {
						userConfig.setUserPhone(configs.getString("user_phone"));
					}
					if (configs.has("user_area")) {
						userConfig.setUserArea(configs.getString("user_area"));
					}
					if (configs.has("user_address")) {
						userConfig.setUserAddress(configs.getString("user_address"));
					}
					if (configs.has("user_nickname")) {
						userConfig.setUserNickName(configs.getString("user_nickname"));
					}
					if (configs.has("user_email")) {
						userConfig.setUserEmail(configs.getString("user_email"));
					}
					if (configs.has("user_sex")) {
						userConfig.setUserSex(configs.getString("user_sex"));
					}
					// Custom settings sit under the user's own id, the key
					// sendUpLoadUserConfigurationRequest writes them to.
					if (configs.has(mAppInfo.getUserId())) {
						JSONObject custom = configs.getJSONObject(mAppInfo.getUserId());
						if (custom != null) {
							Iterator<String> it = custom.keys();
							while (it.hasNext()) {
								String key = it.next();
								userConfig.setCustomConfig(key, custom.getString(key));
							}
						}
					}
				}

				bun.putString("user_name", userName);
				bun.putParcelable("user_config", userConfig);

				ITAResult itaResult = new ITAResult(result_code, result, bun);
				notifyRemoteCallback(EVENT_QUERY_USER_CONFIG, info.getSerialNumber(), itaResult);
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}

	}

	private int sendQueryAllDeviceConfiguration(String deviceId) {
		JSONObject json = new JSONObject();
		try {
			// A JSON error is only printed; the request still goes out.
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_DEVICE_ALL_CONFIG_QUERY);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryAllDeviceConfiguration(ITACommandHolder info) {
		// Without a matching request (a reply after its timeout) the device id is unknown, so the
		// reply is dropped.
		ITACommandHolder retrieved = retrieveCommand(info);
		if (retrieved == null) {
			return;
		}
		String json = new String(info.getData());
		Bundle bun = new Bundle();
		try {
			JSONObject request = new JSONObject(new String(retrieved.getData()));
			String deviceId = request.getString("device_id");
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			if (result_code == 0) {
				JSONObject msgData = reply.getJSONObject("data");
				Iterator<String> it = msgData.keys();
				// Each data field becomes a bundle string under the same key.
				while (it.hasNext()) {
					String key = it.next();
					String value = msgData.getString(key);
					bun.putString(key, value);
				}
			}
			ITAResult itaResult = new ITAResult(result_code, deviceId, bun);
			notifyRemoteCallback(EVENT_QUERY_ALL_DEVICE_CONFIGURATION, info.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int sendQueryDeviceConfigurationRequest(String deviceID) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", deviceID);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_DEVICE_CONFIG_QUERY);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveQueryDeviceConfigurationAnswer(ITACommandHolder info) {
		String result = null;
		ITACommandHolder retrieved = retrieveCommand(info);
		// A reply without data is ignored after its request has already been removed.
		if (info.getData() == null) {
			return;
		}
		if (retrieved == null) {
			return;
		}
		String json = new String(info.getData());
		ITADeviceConfig deviceConfig = new ITADeviceConfig();

		Bundle bun = new Bundle();
		try {
			JSONObject request = new JSONObject(new String(retrieved.getData()));
			String deviceId = request.getString("device_id");
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");

			if (result_code == 0) {
				JSONObject msgData = reply.getJSONObject("data");
				// device_version becomes the result text; only fields present in user_config are
				// copied.
				result = msgData.getString("device_version");
				JSONObject configs = msgData.getJSONObject("user_config");

				if (configs.has("device_name")) {
					deviceConfig.setDeviceName(configs.getString("device_name"));
				}
				if (configs.has("device_area")) {
					deviceConfig.setDeviceArea(configs.getString("device_area"));
				}
				if (configs.has("isPush")) {
					// getBoolean also accepts the strings "true" and "false".
					deviceConfig.setPush(configs.getBoolean("isPush"));
				}
				if (configs.has("user_data")) {
					JSONObject custom = configs.getJSONObject("user_data");
					Iterator<String> it = custom.keys();
					while (it.hasNext()) {
						String key = it.next();
						deviceConfig.setCustom(key, custom.getString(key));
					}
				}

				bun.putString("device_id", deviceId);
				bun.putParcelable("user_config", deviceConfig);
			}

			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(EVENT_QUERY_DEVICE_CONFIG, info.getSerialNumber(), itaResult);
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
		ITALogger.i("user config is: " + userArea);
		Bundle custom = config.getCustom();
		JSONObject config_json = new JSONObject();
		JSONObject custom_json = new JSONObject();
		try {
			// Null fields are left out, so only fields the caller set are sent.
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
					// An empty custom value is sent as it is; a null value throws
					// NullPointerException, which the JSONException handler does not catch, so the
					// exception leaves this method.
					char ch = value.isEmpty() ? 0 : value.substring(0, 1).toCharArray()[0];

					// values starting with '{' are sent as JSON objects
					if (ch == '{') {

						Log.i("UploadDeviceConfig", "object");
						// A value beginning with '{' must parse completely; otherwise the
						// JSONException makes the method return the framework error and nothing is
						// sent.
						JSONObject valObj = new JSONObject(value);
						custom_json.put(key, valObj);
					} else {
						custom_json.put(key, value);
						Log.i("UploadDeviceConfig ", "array");
					}
				}
				// The custom object is stored under the user's id, which
				// solveQueryUserConfigurationAnswer reads back.
				config_json.put(mAppInfo.getUserId(), custom_json);

				ITALogger.i("user Custom is: " + config_json.toString());
			}

		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_USER_CONFIG_UPLOAD);
		holder.setData(config_json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadUserConfigurationAnswer(ITACommandHolder holder) {
		retrieveCommand(holder);
		// The cached user name is added to the result bundle on every outcome.
		String userName = mAppInfo.getUserInfo().getUserName();

		Bundle bun = new Bundle();
		String result = null;
		String json = new String(holder.getData());
		try {
			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			if (result_code == 0) {
				// On success the result text is the new user_version.
				result = reply.getJSONObject("data").getString("user_version");
				ITALogger.i("userConfigVersion= " + result);
			}
			bun.putString("user_name", userName);
			ITAResult itaResult = new ITAResult(result_code, result, bun);
			notifyRemoteCallback(EVENT_UPLOAD_USER_CONFIG, holder.getSerialNumber(), itaResult);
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
			// isPush is always sent, as a JSON boolean.
			config_head.put("isPush", isPush);
			if (bun != null) {
				for (String key : bun.keySet()) {
					String value = bun.getString(key);
					Log.i("UploadDeviceConfig", key + "  " + value);
					// An empty custom value is sent as it is; a null one throws here, but the catch
					// below takes any Exception, so this request returns -4 and nothing is sent.
					char ch = value.isEmpty() ? 0 : value.substring(0, 1).toCharArray()[0];
					// values starting with '[' are sent as JSON arrays
					if (ch == '[') {

						Log.i("UploadDeviceConfig", "array");
						// A value beginning with '[' must be a complete JSON array, or the whole
						// request fails.
						JSONArray valArr = new JSONArray(value);
						config_data.put(key, valArr);
					} else {
						config_data.put(key, value);
						Log.i("UploadDeviceConfig ", "array");
					}
				}
				// Custom values go under "user_data", which solveQueryDeviceConfigurationAnswer
				// reads back.
				config_head.put("user_data", config_data);
			}
			header.put("user_config", config_head);
		} catch (Exception e) {
			Log.i("ConfigErr", "error: " + e.getMessage());
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_DEVICE_CONFIG_UPLOAD);
		holder.setData(header.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadDeviceConfigurationAnswer(ITACommandHolder info) {
		ITACommandHolder retrieved = retrieveCommand(info);
		String json = new String(info.getData());
		// A reply without a recorded request is consumed with no callback.
		if (retrieved != null) {
			Bundle bun = new Bundle();
			String result = null;
			try {
				JSONObject request = new JSONObject(new String(retrieved.getData()));
				String deviceId = request.getString("device_id");

				JSONObject reply = new JSONObject(json);
				int result_code = reply.getInt("result_code");

				if (result_code == 0) {
					result = reply.getJSONObject("data").getString(
							"device_version");
				}

				bun.putString("device_id", deviceId);

				ITAResult itaResult = new ITAResult(result_code, result, bun);
				notifyRemoteCallback(EVENT_UPLOAD_DEVICE_CONFIG, info.getSerialNumber(), itaResult);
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
			// Each bundle entry becomes {"id": key, "value": string}; a non-string value reads as
			// null, and JSONObject.put then leaves "value" out of that entry.
			for (String key : data.keySet()) {
				jObj = new JSONObject();
				String idValue = data.getString(key);

				jObj.put("id", key);
				jObj.put("value", idValue);
				jAry.put(jObj);

			}

			json.put("data", jAry);

		} catch (Exception e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_DEVICE_DATA_UPLOAD);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;
	}

	private void solveUpLoadDeviceDataAnswer(ITACommandHolder info) {
		ITACommandHolder retrieved = retrieveCommand(info);
		// Like the all-device query handler, an unmatched reply is dropped.
		if (retrieved == null) {
			return;
		}
		String json = new String(info.getData());
		Bundle bun = new Bundle();
		String deviceId = null;
		try {
			JSONObject request = new JSONObject(new String(retrieved.getData()));
			deviceId = request.getString("device_id");

			JSONObject reply = new JSONObject(json);
			int result_code = reply.getInt("result_code");
			bun.putString("device_id", deviceId);

			ITAResult itaResult = new ITAResult(result_code, deviceId, bun);
			notifyRemoteCallback(EVENT_UPLOAD_DEVICE_DATA, info.getSerialNumber(), itaResult);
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
			// direction and query_num travel as strings: 3 becomes "3".
			json.put("direction", String.valueOf(direction));
			json.put("query_num", String.valueOf(queryNum));
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}

		ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
		holder.setReply(mAppInfo.getUserId());
		holder.setTag(ITAProtocol.TAG_DEVICE_HISTORY);
		holder.setData(json.toString().getBytes());
		ITAChannelInfo info = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serial = info.sequensor();
		holder.setSerialNumber(serial);
		sendCommandByMacroCloud(info, holder, true);
		return serial;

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
            EspWifiAdminSimple wifiAdmin = new EspWifiAdminSimple(mContext);
            // The BSSID of the access point the phone is connected to is handed to the task with
            // the SSID and password.
            String apBssid = wifiAdmin.getWifiConnectedBssid();

            // The task is created when none is set; startEspAndSendUdp drops the previous one, so
            // each run configures the ssid and password it was given.
            if (mEsptouchTask == null) {
                mEsptouchTask = new EsptouchTask(ssid, apBssid ,password, true,mContext);
            }

            // The listener is attached before execution, so the first result interrupts the task
            // and starts the key broadcast.
            mEsptouchTask.setEsptouchListener(mEspListener);
            mEsptouchTask.executeForResult();
        }
    }

    private void solveQueryDeviceArgumentsHistoryByTime(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        // The request this reply answers is looked up first; its device_id labels the result, so a
        // reply with no matching pending request is dropped before any callback.
        if (sendHolder == null) {
            return;
        }
        String resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(new String(sendHolder.getData()));
            String deviceId = jsonObject.getString("device_id");
            JSONObject reply = new JSONObject(resultMsg);
            int resultCode = reply.getInt("result_code");
            if (resultCode == 0) {
                JSONArray array = reply.getJSONArray("data");
                // Each item needs history_id, value and time; a missing one aborts the whole reply
                // with no callback.
                ArrayList<ITADeviceHistory> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ITADeviceHistory history = new ITADeviceHistory();
                    JSONObject item = array.getJSONObject(i);
                    String historyId = item.getString("history_id");
                    String value = item.getString("value");
                    String time = item.getString("time");
                    history.setHistoryId(historyId);
                    history.setValue(value);
                    history.setTime(time);
                    list.add(history);
                }
                bundle.putParcelableArrayList("data", list);
            }
            ITAResult result = new ITAResult(resultCode, deviceId, bundle);
            notifyRemoteCallback(EVENT_QUERY_DEVICE_HISTORY,
                    holder.getSerialNumber(),
                    result);
        } catch (JSONException e) {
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
        // Fields are filled by position from the arguments, all sent as given.
        JSONObject object = new JSONObject();
        int serialNum;
        try {
            object.put("device_id", deviceId);
            object.put("id", userId);
            object.put("history_id", historyId);
            object.put("direction", direction);
            object.put("query_num", num);
        } catch (JSONException e1) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(ITAProtocol.TAG_DEVICE_HISTORY);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
        // Each bundle key becomes an id/value object in "data"; a non-string value reads as null
        // and drops its "value" field.
        for (String k : map.keySet()) {
            String v = map.getString(k);
            try {
                dataObject = new JSONObject();
                dataObject.put("id", k);
                dataObject.put("value", v);
                dataArray.put(dataObject);
            } catch (JSONException e) {
                return ITAMachine.RESULT_FRAMEWORK_ERROR;
            }
        }
        try {
            payload.put("device_id", id);
            payload.put("data", dataArray);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        // This tag is shared with the local UDP control path, so both are answered through the
        // same control-answer handling.
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(ITAProtocol.TAG_USER_CONTROL_DEVICE);
        holder.setData(payload.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
        // Built like the cloud control request, except the device id is not in the body: it
        // becomes the frame id below.
        for (String k : map.keySet()) {
            String v = map.getString(k);
            try {
                dataObject = new JSONObject();
                dataObject.put("id", k);
                dataObject.put("value", v);
                dataArray.put(dataObject);
            } catch (JSONException e) {
                return ITAMachine.RESULT_FRAMEWORK_ERROR;
            }
        }
        try {
            params.put("data", dataArray);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        // The address becomes the frame id, which solveUserControlDeviceAnswer later reports as
        // the target.
        ITACommandHolder holder = new ITACommandHolder(address);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(ITAProtocol.TAG_USER_CONTROL_DEVICE);
        holder.setData(params.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        int serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        // Sent as a broadcast on port 8888 instead of through the cloud connection; recorded on the
        // "0000" channel, where its reply is looked up.
        sendBroadcastCommandByMicroCloud(holder, ITAParameters.MICRO_SEND_PORT);
        TimeoutThread timeout = new TimeoutThread(holder);
        // The timeout is armed here because the broadcast path does not record commands itself.
        channelInfo.recordCommand(holder, timeout);
        mDispatcher.postDelayed(timeout, 10000L);
        return serialNum;
    }

    private void solveUserControlDeviceAnswer(ITACommandHolder holder) {
        // consume send holder
        ITACommandHolder searchDest = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        // The lookup uses a fresh ID_CLOUD holder carrying the reply's serial, so it finds the
        // record whatever id the answering frame has; the original request's id is then reported
        // as the target.
        searchDest.setSerialNumber(holder.getSerialNumber());
        ITACommandHolder sendedHolder = retrieveCommand(searchDest);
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
                ITALogger.i("resultMsg= " + targetAddress);
            } else {
                // On failure the target is withheld and null reported.
                targetAddress = null;
            }
            ITAResult result = new ITAResult(resultCode, targetAddress, null);
            notifyRemoteCallback(EVENT_USER_CONTROL_DEVICE,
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(ITAProtocol.TAG_DEVICE_BOUND_DEVICE);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveDeviceBoundDeviceListAnswer(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        // Without the request the queried device id is unknown, so the reply is dropped.
        if (sendHolder == null) {
            return;
        }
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
                    // Each element must be an object with device_id; only the ids are kept, in
                    // reply order.
                    jbArray = (JSONObject) jsonArray.get(i);
                    sn = jbArray.getString("device_id");
                    map.add(sn);
                }
            }
            bundle.putStringArrayList("device_list", map);
            ITAResult result = new ITAResult(resultCode, deviceId, bundle);
            notifyRemoteCallback(EVENT_DEVICE_BOUND_DEVICE_LIST, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }

    private void solveReceivePushMessageAnswer(ITACommandHolder holder) {
        // Pushes are unsolicited: no request is looked up, the frame id is reported and the serial
        // is 0.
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
            notifyRemoteCallback(EVENT_RECEIVE_PUSH_MESSAGE, 0, result);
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
            // A null bundle sends an empty id list; otherwise "state" must hold a string list.
            if (null != map) {
                ArrayList<String> lists = map.getStringArrayList("state");
                for (String s : lists) {
                    array.put(s);
                }
            }
            object.put("device_id", id);
            object.put("id", array);
        } catch (JSONException e1) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setTag(ITAProtocol.TAG_DEVICE_MULTI_ARGUMENTS);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveConnectDeviceByMacroCloudRequest(ITACommandHolder holder) {
        retrieveCommand(holder);
        // The frame id is reported as the result's identifier.
        String userId = holder.getId();
        String  resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(resultMsg);
            int resultCode = jsonObject.getInt("result_code");
            // CODE_DEV_OFFLINE replies are parsed like success, so clients get their data too.
            if (resultCode == 0 || resultCode == ITAProtocol.CODE_DEV_OFFLINE) {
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
            notifyRemoteCallback(EVENT_CONNECT_DEVICE, holder.getSerialNumber(), result);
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
            // The value is sent as "user_id".
            object.put("user_id", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setTag(ITAProtocol.TAG_USER_BIND_USER);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveUserBindUserRequest(ITACommandHolder holder) {
        // The id reported comes from the request, not from the reply.
        ITACommandHolder sendHolder = retrieveCommand(holder);
        if (sendHolder == null) {
            return;
        }
        String resultMsg = new String(holder.getData());
        try {
            JSONObject object = new JSONObject(new String(sendHolder.getData()));
            String userId = object.getString("user_id");
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            ITAResult result = new ITAResult(resultCode, userId, null);
            notifyRemoteCallback(EVENT_USER_BIND_USER, holder.getSerialNumber(), result);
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
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setTag(ITAProtocol.TAG_QUERY_USER_INFO_BY_PHONE);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveQueryUserInfoByPhoneRequest(ITACommandHolder holder) {
        retrieveCommand(holder);
        // The cached user name is added to every result, failures included.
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
            notifyRemoteCallback(EVENT_QUERY_USER_INFO_BY_PHONE, holder.getSerialNumber(), result);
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
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setTag(ITAProtocol.TAG_USER_UN_BIND_USER);
        holder.setData(object.toString().getBytes());
        holder.setReply(mAppInfo.getUserId());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNum = channelInfo.sequensor();
        holder.setSerialNumber(serialNum);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNum;
    }

    private void solveUserUnBindUserRequest(ITACommandHolder holder) {
        ITACommandHolder sendHolder = retrieveCommand(holder);
        if (sendHolder == null) {
            return;
        }
        String resultMsg = new String(holder.getData());
        try {
            JSONObject object = new JSONObject(new String(sendHolder.getData()));
            String userId = object.getString("user_id");
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            ITAResult result = new ITAResult(resultCode, userId, null);
            notifyRemoteCallback(EVENT_USER_UN_BIND_USER, holder.getSerialNumber(), result);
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
            // Example: with "size" 2, "start0"/"end0" and "start1"/"end1" become two ranges; a
            // missing "size" reads as 0 and sends an empty list, and a missing time reads as 0 ms.
            for (int i = 0; i < map.getInt("size"); i++) {
                JSONObject range = new JSONObject();
                range.put("start", sDateFormat.format(new Date(map.getLong("start" + i))));
                range.put("end", sDateFormat.format(new Date(map.getLong("end" + i))));
                array.put(range);
            }
            object.put("time", array);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder holder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        holder.setReply(mAppInfo.getUserId());
        holder.setTag(ITAProtocol.TAG_BUGCATCH_AMOUNT);
        holder.setData(object.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
        serialNumber = channelInfo.sequensor();
        holder.setSerialNumber(serialNumber);
        sendCommandByMacroCloud(channelInfo, holder, true);
        return serialNumber;
    }

    public void solveUserQueryBugCatchAmountByTime(ITACommandHolder holder) {
        retrieveCommand(holder);
        // The frame id is reported as the device id; every array element is turned into its string
        // form.
        String deviceId = holder.getId();
        String resultMsg = new String(holder.getData());
        Bundle bundle = new Bundle();
        try {
            JSONObject jb = new JSONObject(resultMsg);
            int resultCode = jb.getInt("result_code");
            if (resultCode == 0) {
                JSONArray jsonArray = jb.getJSONArray("data");
                int i = 0;
                ArrayList<String> list = new ArrayList<>();
                while (i <= (jsonArray.length() - 1)) {
                    list.add(jsonArray.get(i).toString());
                    i++;
                }
                bundle.putStringArrayList("value", list);
            }
            ITAResult result = new ITAResult(resultCode, deviceId, bundle);
            notifyRemoteCallback(EVENT_QUERY_BUGCATCH_AMOUNT, holder.getSerialNumber(), result);
        } catch (JSONException e) {
            ITALogger.e("json syncTax error.");
        }
    }

    private void solveAnotherLogin() {
        // Another-login resets everything: app info cleared, saved login flag off, both sockets
        // destroyed. Clients are told, then authorization, channels and the TCP connection are
        // rebuilt from the saved start extras.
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
        notifyRemoteCallback(EVENT_ANOTHER_LOGIN, 0, null);
        // doAppAuthorization builds a new app info from the saved package name and key.
        doAppAuthorization(packageName, authority);
        initPublicChannels();
        initConnection();
    }

    private int startEasyLink(String name, String pwd, String pk) {
        EasyLinkWifiManager easyLinkManager = EasyLinkWifiManager.getInstance(this);
        easyLinkManager.getGatewayIpAddress();
        // EasyLink is stopped after 30 seconds; the delayed stop clears easyLinkAPI, so a later
        // start builds a fresh instance. Posted on mDispatcher, stopEasylink() cancels it.
        mDispatcher.postDelayed(easylinkStop, 30000);
        if (easyLinkAPI==null) {
            easyLinkAPI = new EasyLinkAPI(getApplicationContext());
        }
        easyLinkAPI.startEasyLink(getApplicationContext(), pk, pwd, name);
        ITALogger.d("Easylink start");
        getChannelInfo(CHANNEL_MACRO_CLOUD).sequensor();
        // The fixed 100 matches the serial solveBindDeviceByEasyLink reports under, so clients can
        // pair them.
        return 100;
    }

    private int startEspAndSendUdp(String name, String pwd, String pk) {
        final String address = ITAParameters.UDP_BROADCAST_HOST;
        final int port = ITAParameters.MICRO_RECEIVE_PORT;
        ITALogger.d("Esp start");
        ITAChannelInfo channel = getChannelInfo(CHANNEL_MACRO_CLOUD);
        // The cloud channel's address is pointed at the broadcast address for this run.
        channel.updateIpAddress(address);
        // Created only when absent; init runs before connect for this socket, unlike on the
        // broadcast path.
        if (mUdpSocketConnection == null) {
            mUdpSocketConnection = new ITAUdpSocketConnection(mUdpConnectionListener, "udp-connection");
            mUdpSocketConnection.init();
            mUdpSocketConnection.connect(address, port, isDebug);
        }
        // A running task is interrupted and dropped before a new thread starts, so the thread
        // makes a new task with this call's ssid and password.
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
            mEsptouchTask = null;
        }
        // Key and found flag are set before the thread starts, so mSendDeviceByUdp sees this run's
        // values.
        searchDeviceKey = pk;
        isReceiveDeviceId = false;
        new EspTouchThread(name, pwd, pk, this).start();
        // The 30 s timeout is cancelled when a device id arrives.
        mDispatcher.postDelayed(easylinkTimeout, 30000);
        // The serial is also stored in udpSerial, under which the outcome is reported.
        return udpSerial = channel.sequensor();
    }

	//启动easylink配网，同时开启mdns搜索设备，30秒后超时并停止配网
	private int startEasylinkandSendUdp(String ssid, String password, String searchDeviceKey){
		ITALogger.d("Easylink start");
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		// As in startEspAndSendUdp, the cloud channel's address is pointed at the broadcast
		// address.
		channelInfo.updateIpAddress(ITAParameters.UDP_BROADCAST_HOST);
		if (mUdpSocketConnection == null) {
			mUdpSocketConnection = new ITAUdpSocketConnection(mUdpConnectionListener, "udp-connection");
			mUdpSocketConnection.init();
			mUdpSocketConnection.connect(ITAParameters.UDP_BROADCAST_HOST, ITAParameters.MICRO_RECEIVE_PORT, isDebug);
		}
		if (easyLinkAPI == null) {
			easyLinkAPI = new EasyLinkAPI(getApplicationContext());
		}
		if (mdnsApi == null) {
			mdnsApi = new JmdnsAPI(getApplicationContext());
		}
		easyLinkAPI.startEasyLink(getApplicationContext(), ssid, password, null);
		// mDNS discovery of EasyLink devices runs alongside; jmdnsListener starts the key
		// broadcast on the first find.
		mdnsApi.startMdnsService("_easylink._tcp.local.", jmdnsListener);
		this.searchDeviceKey = searchDeviceKey;
		isReceiveDeviceId = false;
		// Timeout and stop fire together 30 s later: clients hear code 22 and EasyLink ends,
		// unless a device answer cancels the timeout first.
		mDispatcher.postDelayed(easylinkTimeout, 30 * 1000L);
		mDispatcher.postDelayed(easylinkStop, 30 * 1000L);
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
			ITACommandHolder commandHolder = new ITACommandHolder("0000000000000000");
			commandHolder.setTag(ITAProtocol.TAG_UDP_SEND_DEVICE_KEY);
			// Before login the reply field carries whatever getUserId returns.
			commandHolder.setReply(mAppInfo.getUserId());
			commandHolder.setData(jsonObject.toString().getBytes());
			sendBroadcastCommandByMicroCloud(commandHolder,ITAParameters.MICRO_SEND_PORT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void stopEasylink(){
		if (easyLinkAPI != null) {
			// The pending delayed stop is removed first, so it cannot later end a new session.
			mDispatcher.removeCallbacks(easylinkStop);
			easyLinkAPI.stopEasyLink();
			ITALogger.d("Easylink stopped");
			easyLinkAPI = null;
		}
	}

	private int startEasyLinkByIp(String password, String ssid){

		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		channelInfo.updateIpAddress(ITAParameters.UDP_BROADCAST_HOST);
		// A new search socket is opened on every call.
		mSearchSocketConnection = new ITAUdpSocketConnection(mSearchConnectionListener, "search-connection");
		mSearchSocketConnection.connect(ITAParameters.UDP_BROADCAST_HOST, ITAParameters.MICRO_RECEIVE_PORT,isDebug);

		// The phone's current IP is passed as EasyLink's last argument; while the search socket is
		// open, device-key replies go to the cloud-binding handler.
		String myIp = EasyLinkWifiManager.getInstance(this).getCurrentIpAddressConnected();
		Log.i("udp",myIp);
		// The stop is posted on mDispatcher, so the removeCallbacks in stopEasylink() cancels it
		// and it cannot cut short a session started after a manual stop.
		mDispatcher.postDelayed(easylinkStop, 30 * 1000L);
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

	public void solveBindDeviceByEasyLink(ITACommandHolder commandHolder) {
		// Replies are always reported under serial 100, the value startEasyLink returned.
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			Log.i("BindDevice","bind device response received");
			Bundle resultBundle = new Bundle();
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0) {
				JSONObject devicesInfo = jsonObject.optJSONObject("data");
				resultBundle.putString("device_id",devicesInfo.getString("device_id"));
				resultBundle.putString("device_brand",devicesInfo.getString("device_brand"));
				resultBundle.putString("device_mac",devicesInfo.getString("device_mac"));
				resultBundle.putBoolean("device_online",devicesInfo.getString("device_online").equals("1"));
				// device_version must be numeric text.
				resultBundle.putLong("device_version",Long.parseLong(devicesInfo.getString("device_version")));
				resultBundle.putString("device_key",devicesInfo.getString("device_key"));
				String device_id = devicesInfo.getString("device_id");
				notifyRemoteCallback(EVENT_USER_BIND_DEVICE_EASYLINK, 100, new ITAResult(result_code, device_id, resultBundle));
			} else {
				notifyRemoteCallback(EVENT_USER_BIND_DEVICE_EASYLINK, 100, new ITAResult(result_code, null, resultBundle));
			}
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
	}




	private int sendUniversalCommandRequest(int sn,String data){
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		// dispatchReceivedCommand checks this flag on the recorded request to send the reply to
		// solveUniversalCommand.
		commandHolder.setUniversal(true);
		commandHolder.setTag(sn);
		// A null jsonParam sends no body.
		if (data != null) commandHolder.setData(data.getBytes());
		commandHolder.setReply(mAppInfo.getUserId());

		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder, true);
		return serialNumber;
	}
	private void solveUniversalCommand(final ITACommandHolder commandHolder) {
		retrieveCommand(commandHolder);

		String body = new String(commandHolder.getData());
		try {
			JSONObject jsonObject = new JSONObject(body);
			Bundle resultBundle = new Bundle();
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0) {
				// On success the whole reply JSON text is passed on under "data"; failures carry
				// no bundle.
				resultBundle.putString("data",jsonObject.toString());
				ITAResult itaResult = new ITAResult(result_code, null, resultBundle);
				notifyRemoteCallback(EVENT_USER_UNIVERSAL_COMMAND, commandHolder.getSerialNumber(), itaResult);
			} else {
				ITAResult itaResult = new ITAResult(result_code, null, null);
				notifyRemoteCallback(EVENT_USER_UNIVERSAL_COMMAND, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		// No reply field is set; the id is given only in the body.
		commandHolder.setTag(ITAProtocol.TAG_VIRTUAL_USER_LOGIN);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			notifyRemoteCallback(EVENT_VIRTUAL_USER_LOGIN, commandHolder.getSerialNumber(), itaResult);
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
				// Values go in as the map holds them, so numbers and booleans keep their JSON
				// type.
				deviceObj.put(key,deviceInfo.get(key));
			}
			jsonObject.put("data",deviceObj);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_DEVICE_DATA_UPLOAD);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}
	private void solveUpdateDeviceAnswer(ITACommandHolder commandHolder) {
		ITACommandHolder returnCommand = retrieveCommand(commandHolder);
		String body = new String(commandHolder.getData());
		try {
			//设备id取自原始请求
			String device_id = new JSONObject(new String(returnCommand.getData())).getString("device_id");
			int resultCode = new JSONObject(body).getInt("result_code");
			ITAResult itaResult = new ITAResult(resultCode,device_id, null);
			notifyRemoteCallback(EVENT_UPDATE_DEVICE, commandHolder.getSerialNumber(), itaResult);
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
			// The requested ids become a JSON array under "id".
			for (String s : list){
				jsonArray.put(s);
			}
			jsonObject.put("id",jsonArray);
		} catch (JSONException e) {
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_DEVICE_MULTI_ARGUMENTS);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			// CODE_DEV_OFFLINE is parsed like success, so the stored values are still reported.
			if (result_code == 0||result_code == ITAProtocol.CODE_DEV_OFFLINE){
				JSONObject propertyObj = jsonObject.getJSONObject("data");
				Iterator<String> keys = propertyObj.keys();
				while (keys.hasNext()){
					String key = keys.next();
					String value = propertyObj.getString(key);
					bundle.putString(key,value);
				}
			}
			ITAResult itaResult = new ITAResult(result_code, null, bundle);
			notifyRemoteCallback(EVENT_GET_DEVICE_PROPERTY, commandHolder.getSerialNumber(), itaResult);
		} catch (JSONException e) {
			ITALogger.e("json syntax error", e);
		}
		return;
	}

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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_QUERY_USER_INFO_BY_PHONE);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
					// Every value is turned into text with toString, so nested objects arrive as
					// JSON strings.
					String value = userObj.get(key).toString();
					bundle.putString(key,value);
				}
			}
			ITAResult itaResult = new ITAResult(result_code, null, bundle);
			notifyRemoteCallback(EVENT_SEARCH_USER_WITH_PHONENUM, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_USER_CONFIG_UPLOAD);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			if (resultCode == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				userVer = data.getString("user_version");
			}
			Bundle userInfo = new Bundle();
			// The bundle holds user_version too, null when the update failed.
			userInfo.putString("user_version", userVer);
			ITAResult itaResult = new ITAResult(resultCode,userVer, userInfo);
			notifyRemoteCallback(EVENT_UPDATE_USERINFO, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_USER_ADD_HOME);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			// home_id, home_name and home_type are all required on success.
			if (resultCode == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				String home_id = data.getString("home_id");
				String home_name = data.getString("home_name");
				String home_type = data.getString("home_type");
				bundle.putString("home_id",home_id);
				bundle.putString("home_name",home_name);
				bundle.putString("home_type",home_type);
			}
			ITAResult itaResult = new ITAResult(resultCode,null, bundle);
			notifyRemoteCallback(EVENT_ADD_HOME, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_USER_ADD_AREA);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			// area_id, area_name and area_type are all required on success.
			if (resultCode == 0){
				JSONObject area_data = jsonObject.getJSONObject("data");
				String area_id = area_data.getString("area_id");
				String area_name = area_data.getString("area_name");
				String area_type = area_data.getString("area_type");
				bundle.putString("area_id",area_id);
				bundle.putString("area_name",area_name);
				bundle.putString("area_type",area_type);
			}
			ITAResult itaResult = new ITAResult(resultCode,null, bundle);
			notifyRemoteCallback(EVENT_ADD_AREA, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_DEVICE_BIND_AREA);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
				JSONObject deviceObj = jsonObject.getJSONObject("data");
				device_id = deviceObj.getString("device_id");
				home_id = deviceObj.getString("home_id");
				area_id = deviceObj.getString("area_id");
				device_connect = deviceObj.getString("device_connect");
				// device_name is optional; the other fields are required, and a missing one aborts
				// the reply.
				device_name = deviceObj.optString("device_name");
				String deviceKey = deviceObj.getString("device_key");
				bundle.putString("area_id",area_id);
				bundle.putString("home_id",home_id);
				bundle.putString("device_id",device_id);
				bundle.putString("device_connect",device_connect);
				bundle.putString("device_name",device_name);
				bundle.putString("device_key",deviceKey);
			}
			ITAResult itaResult = new ITAResult(resultCode, null, bundle);
			notifyRemoteCallback(EVENT_ADD_DEVICE, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_USER_REMOVE_HOME);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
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
			if (resultCode == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				// On success the removed home's id is the result text; failures carry null.
				home_id = data.getString("home_id");
			}
			ITAResult itaResult = new ITAResult(resultCode,home_id, null);
			notifyRemoteCallback(EVENT_REMOVE_HOME, commandHolder.getSerialNumber(), itaResult);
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
			return ITAMachine.RESULT_FRAMEWORK_ERROR;
		}
		ITACommandHolder commandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);

		commandHolder.setTag(ITAProtocol.TAG_USER_REMOVE_AREA);
		commandHolder.setData(jsonObject.toString().getBytes());
		ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);
		int serialNumber = channelInfo.sequensor();
		commandHolder.setSerialNumber(serialNumber);
		sendCommandByMacroCloud(channelInfo, commandHolder,true);
		return serialNumber;
	}


    private void solveRemoveAreaAnswer(ITACommandHolder itaCommandHolder){  //接收
        retrieveCommand(itaCommandHolder);
        String result = new String(itaCommandHolder.getData());

        try {
            JSONObject json = new JSONObject(result);

            int resultCode = json.getInt("result_code");
            String resultString = null;
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                // On success the removed area's id is the result text.
                resultString = data.getString("area_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(EVENT_REMOVE_AREA, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }
    private int sendRemoveFamilyMemberRequest(String dst_user_id, String home_id_, String area_id){//发送
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("dst_user_id", dst_user_id);
            json.put("home_id", home_id_);
            json.put("area_id", area_id);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_USER_REMOVE_FAMILY_MEMBER);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
                // On success the removed member's id is the result text.
                resultString = data.getString("dst_user_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(EVENT_REMOVE_FAMILY_MEMBER, itaCommandHolder.getSerialNumber(), itaResult);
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_USER_UPLOAD_HOME_CONFIG);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            // Only the result code is reported.
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(EVENT_UPDATE_HOME, itaCommandHolder.getSerialNumber(), itaResult);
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_USER_UPLOAD_AREA_CONFIG);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            // Only the result code is reported.
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(EVENT_UPDATE_AREA, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendGetHomeListRequest(){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", mAppInfo.getUserId());
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_GET_USER_BOUND_HOME);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_GET_HOME_BOUND_AREA);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_GET_AREA_BOUND_DEVICE);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo,itaCommandHolder, true);
        return sequenssor;
    }
    private void solveGetListAnswer(ITACommandHolder itaCommandHolder){//接收服务器返回数据的方法
        retrieveCommand(itaCommandHolder);

        String result = new String(itaCommandHolder.getData());

        // Replies after logout are consumed and dropped, like the bound-device list.
        if(mAppInfo.isUserLogin() == false){
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("result_code");
            // "[]" stands for no data on failure; on success the raw array text is passed on for
            // the client to parse.
            String data = "[]";
            if(resultCode == 0) {
                JSONArray array = json.getJSONArray("data");
                data = array.toString();
            }
            ITAResult itaResult = new ITAResult(resultCode, data, null);
            notifyRemoteCallback(EVENT_GET_LIST, itaCommandHolder.getSerialNumber(), itaResult);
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_GET_HOME_FAMILY_MEMBER);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
        int sequenssor = channelInfo.sequensor();  //请求的序列号
        itaCommandHolder.setSerialNumber(sequenssor);
        sendCommandByMacroCloud(channelInfo, itaCommandHolder, true);
        return sequenssor;
    }
    private int sendGetMessageWithQRCodeRequest(String qr_code){
        JSONObject json = new JSONObject();
        try {
            json.put("qrcode", qr_code);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        // Shares TAG_SEARCH_DEVICE with LAN search answers; because this request is recorded,
        // dispatchReplyCommand finds it and sends the reply here, while unrecorded search answers
        // go to solveUdpFoundAnswer.
        itaCommandHolder.setTag(ITAProtocol.TAG_SEARCH_DEVICE);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
                // device_id, device_mac and bluetooth_key are optional and reported as "" when
                // absent; the other six fields are required.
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
            ITAResult itaResult = new ITAResult(resultCode, null, bundle);
            notifyRemoteCallback(EVENT_GET_MESSAGE_WITH_QR, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }
    //获取分享码
    private int sendGetShareCodeRequest(String id, String value){
        JSONObject json = new JSONObject();
        long time = System.currentTimeMillis();
        final Date d1 = new Date(time);
        try {
            json.put("user_id", mAppInfo.getUserId());
            json.put("id", id);
            json.put("value", value);
            // times is always "1".
            json.put("times", "1");
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_GET_SHARE_CODE);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
                // On success the share code is the result text.
                resultString = data.getString("share_code");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(EVENT_GET_SHARE_CODE, itaCommandHolder.getSerialNumber(), itaResult);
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_VALIDATE_SHARE_CODE);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            String key = null;
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                // The data object's JSON text is the result string, and each field is also copied
                // into the bundle as text.
                key = data.toString();
                Iterator<String> iterator =data.keys();
                while(iterator.hasNext()){
                    String field = iterator.next();
                    String value = data.get(field).toString();
                    bundle.putString(field, value);
                }
            }
            ITAResult itaResult = new ITAResult(resultCode, key, bundle);
            notifyRemoteCallback(EVENT_VALIDATE_SHARE_CODE, itaCommandHolder.getSerialNumber(), itaResult);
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
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_UPDATE_FAMILY_MEMBER_DEVICE);
        itaCommandHolder.setData(json.toString().getBytes());

        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
                // On success the device id is the result text.
                resultString = data.getString("device_id");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(EVENT_UPDATE_FAMILY_MEMBER_DEVICE, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    //发送蓝牙设备属性数据请求
    private int sendUpdataBluetoothDeviceProperty(String bluetooth_tsn, String data){
        JSONObject json = new JSONObject();
        try {
            json.put("device_id",bluetooth_tsn);
            // data must be JSON array text; anything else makes the method return the framework
            // error.
            json.put("data", new JSONArray(data));
            // The answer echoes msg_type, which the solve method reports even on error codes
            // (null when the answer has none).
            json.put("msg_type", "push");
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }

        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_BLUETOOTH_DEVICE_UPDATA_PROPERTY);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            // Unlike the other answers, msg_type is read outside the success branch; a timeout's
            // answer has none.
            String resultString = json.optString("msg_type", null);

            ITAResult itaResult = new ITAResult(resultCode, resultString, null);
            notifyRemoteCallback(EVENT_UPDATE_BLUETOOTH_DEVICE_PROPERTY, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private int sendVerifyPhoneIsRegisteredRequest(String user_name){//发送
        JSONObject json = new JSONObject();
        try {
            json.put("user_name", user_name);
        } catch (JSONException e) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        ITACommandHolder itaCommandHolder = new ITACommandHolder(ITAProtocol.ID_CLOUD);
        itaCommandHolder.setTag(ITAProtocol.TAG_VERIFY_PHONE_IS_REGISTERSD);
        itaCommandHolder.setData(json.toString().getBytes());
        ITAChannelInfo channelInfo = getChannelInfo(CHANNEL_MACRO_CLOUD);// 获取通道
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
            // "" remains the result on failure; on success register_status is passed as text.
            String resultString = "";
            if(resultCode == 0) {
                JSONObject data = json.getJSONObject("data");
                resultString = data.getString("register_status");
            }
            ITAResult itaResult = new ITAResult(resultCode, resultString, null);

            notifyRemoteCallback(EVENT_VERIFY_PHONE_IS_REGISTERED, itaCommandHolder.getSerialNumber(), itaResult);
        } catch (JSONException e) {
            ITALogger.e("json syntax error", e);
        }
    }

    private void dispatchPushMessageCommand(ITACommandHolder itaCommand, String param) {
    }
        /**
         * Posted 10 s after sending. It looks the request up without removing it, builds a reply
         * with the same tag and serial and a result_code of 97, and feeds it to
         * dispatchReceivedCommand, so the usual handler reports the timeout and consumes the
         * request. When the real reply came first, the request is gone and nothing happens.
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
                    // Stored as the string "97"; getInt in the handlers converts it to the number
                    // 97.
                    json.put("result_code", "97");
                } catch (Exception e) {
                    ITALogger.e(e.getMessage());
                }


                ITACommandHolder command = new ITACommandHolder(ITAProtocol.ID_CLOUD);
                // Same placeholder as other pre-login frames; the ID_CLOUD id makes the handlers
                // look the request up on that channel.
                command.setReply("0000000000000000");
                command.setTag(holder.getTag());
                command.setSerialNumber(holder.getSerialNumber());
                command.setData(json.toString().getBytes());

                Bundle bundle = new Bundle();
                // "command" is the key dispatchReceivedCommand reads; no "ipAddress" is set, so
                // the address-taking handler receives null.
                bundle.putParcelable("command", command);
                dispatchReceivedCommand(bundle);//将命令分发出去
            }
        }

}
