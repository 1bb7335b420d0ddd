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

import com.mxchip.jmdns.JmdnsAPI;
import com.elsatix.cloud.easylink.EasyLinkAPI;
import com.elsatix.cloud.easylink.EasyLinkPlus;
import com.elsatix.cloud.espressif.esptouch.IEsptouchTask;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITADataFrameFactory;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ITACloudLocalService extends Service {

    public static final String ACTION_START = "com.elsatix.cloud.network.action.START";
    public static final String ACTION_STOP = "com.elsatix.cloud.network.action.STOP";
    public static final String ACTION_RESTART = "com.elsatix.cloud.network.action.RESTART";


    /**
     * Static, so the serial is shared by every instance of this service in the process.
     */
    private static int udpSerial = 0;

    /**
     * Both channel constants hold the same value, so a channel id alone cannot tell the macro
     * cloud from the common channel.
     */
    private static final String CHANNEL_MACRO_CLOUD = "0000";
    private static final String CHANNEL_COMMON = "0000";

    /**
     * Static, so the thread reference outlives any single service instance.
     */
    private static Thread mThread;

    private boolean mMacroCloudAvailable;

    private IEsptouchTask mEsptouchTask;
    private JmdnsAPI mdnsApi;

    boolean isMicroCloudAvailable;

    /**
     * SimpleDateFormat is not thread-safe; this shared static instance must only be used from one
     * thread at a time.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final String DEBUG_HOST = "203.0.113.27";
    private static final String TCP_HOST = "www.device-cloud.example";
    private String HOST = TCP_HOST;

    /**
     * The event codes 33 and 58 and above are unused; codes must stay unique because each one
     * picks the handling branch.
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
     * These codes sit between 30 and 35 even though they are declared after 57.
     */
    private static final int EVENT_APP_AUTHORITY_SUCCESS = 31;
    private static final int EVENT_SET_NEW_PASSWORD = 32;
    private static final int EVENT_USER_LOGOUT = 34;

    /**
     * This caps how many TCP reconnects are tried; mTcpReconnectTryTimes counts the attempts.
     */
    private static final int MAX_TCP_RECONNECT_TIMES = 10;

    private String packageName;
    private String searchDeviceKey;
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;
    private ITAAppInfo mAppInfo;
    private String authority;
    private DispatchHandler mDispatcher;
    IntentFilter mFilter;
    private ITASocketConnection mSearchSocketConnection;
    private ITASocketConnection mTcpSocketConnection;
    private ITASocketConnection mUdpSocketConnection;
    /**
     * RemoteCallbackList drops a client's callback when its process dies, so dead clients need no
     * explicit removal.
     */
    private RemoteCallbackList<IITACloudLocalServiceCallback> mRemoteCallbacks = new RemoteCallbackList<>();
    private final ITAKeyCache mKeyCache = new ITAKeyCache();
    /**
     * The frame factory shares mKeyCache, so keys released in the heartbeat callbacks also affect
     * frame packing.
     */
    private final ITADataFrameFactory mDataPacketizer = new ITADataFrameFactory(mKeyCache);
    /**
     * Channel info is kept per channel id, and the heartbeat callbacks look it up by that id.
     */
    private ArrayMap<String, ITAChannelInfo> mChannelMap = new ArrayMap<>();
    private String START_MODE = "start_mode";
    private String DEBUG = "debug";
    private String Process_Name = "com.elsatix.smartlife:protect";

    // In engineer debug state, this value is true!
    private boolean isDebug = false;
    private boolean isReceiveDeviceId = false;

    /**
     * Static nested class, so the handler holds no hidden outer reference; it reaches the service
     * only through mRef.
     */
    private static class DispatchHandler extends Handler {
        static final int MSG_DISPATCH_RECEIVED = 17;
        static final int MSG_DISPATCH_SENDING = 18;

        final ITACloudLocalService mRef;

        DispatchHandler(ITACloudLocalService ref) {
            mRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            // mRef is final and set once in the constructor, so this is null only if the handler
            // was built with null.
            if (mRef == null) return;

            switch (msg.what) {
                case MSG_DISPATCH_RECEIVED:
                    // Received frames and outgoing commands both go through this handler, so they
                    // run one at a time in post order.
                    mRef.dispatchReceivedCommand((Bundle) msg.obj);
                    break;

                case MSG_DISPATCH_SENDING:
                    mRef.sendCommand((Bundle) msg.obj);
                    break;
            }
        }
    }

    private int mTcpReconnectTryTimes;
    private EasyLinkAPI easyLinkAPI;

    private EasyLinkPlus e3;

    // Repeats the UDP search up to five times, four seconds apart, then resets the counter.
    private final Runnable mScheduleDeviceFinding = new Runnable() {
        // The count lives in the Runnable itself, so it survives across posts and only returns to
        // 0 after the sixth run, when no further post is made; a new burst needs an outside post
        // of this Runnable.
        private int count = 0;

        @Override
        public void run() {
            // Five searches at 4000 ms spacing: the first runs when posted, the last about 16
            // seconds later, and the sixth run only resets the count.
            if (count < 5) {
                count++;
                StartUdpSearch(mAppInfo.getPackageName());
                // Only the package name is logged; no search result or count appears in this tag.
                Log.d("testpakage", mAppInfo.getPackageName());
                // Reposting the same Runnable on mDispatcher keeps every search on the
                // dispatcher's thread, so count is only touched from there.
                mDispatcher.postDelayed(mScheduleDeviceFinding, 4000L);
            } else {
                count = 0;
            }
        }
    };

    private final ITASocketConnection.Callback mUdpConnectionListener = new ITASocketConnection.Callback() {
        @Override
        public void onReceived(Bundle bundle) {
            dispatchCommand(bundle);
        }

        @Override
        public void onConnected() {
            isMicroCloudAvailable = true;
        }

        @Override
        public void onError(int errorCode) {
            isMicroCloudAvailable = false;
            // On a UDP error the socket is torn down and reopened on the broadcast address, port
            // 8091; a null connection is left as is.
            if (mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
                mUdpSocketConnection.connect("255.255.255.255", 8091, isDebug);
            }
        }

        @Override
        public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            String channelId = wrapper.mChannelId;
            ITAChannelInfo channelInfo = getChannelInfo(channelId);
            // The channel key is dropped before the network type is updated, so a channel whose
            // heartbeat stopped must be keyed again before its frames can be packed.
            mKeyCache.release(channelInfo.getId());
            // The Bundle built when the type changes is never stored or sent, so no callback hears
            // about the lost heartbeat.
            if (channelInfo.updateNetworkType(1, false)) {
                new Bundle().putString("deviceId", channelId);
            }
        }

        @Override
        public void onDisconnected() {
            isMicroCloudAvailable = false;
        }

        @Override
        public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {}

        @Override
        public void onSendFinished() {}
    };

    private final ITASocketConnection.Callback mSearchConnectionListener = new ITASocketConnection.Callback() {
        @Override
        public void onReceived(Bundle bundle) {
            dispatchCommand(bundle);
        }

        @Override
        public void onError(int errorCode) {
            isMicroCloudAvailable = false;
            // An error on the search socket resets the UDP socket, not the search socket, and
            // marks the micro cloud as unavailable.
            if (mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
                mUdpSocketConnection.connect("255.255.255.255", 8091, isDebug);
            }
        }

        @Override
        public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            String channelId = wrapper.mChannelId;
            ITAChannelInfo channelInfo = getChannelInfo(channelId);
            mKeyCache.release(channelInfo.getId());
            if (channelInfo.updateNetworkType(1, false)) {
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
            mSearchSocketConnection.destroy();
            mSearchSocketConnection = null;
        }

        @Override
        public void onConnected() {}

        @Override
        public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {}
    };

}
