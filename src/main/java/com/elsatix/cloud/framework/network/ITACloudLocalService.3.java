package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.mxchip.jmdns.JmdnsAPI;
import com.mxchip.jmdns.JmdnsListener;
import com.elsatix.cloud.easylink.EasyLinkAPI;
import com.elsatix.cloud.espressif.esptouch.IEsptouchListener;
import com.elsatix.cloud.espressif.esptouch.IEsptouchResult;
import com.elsatix.cloud.espressif.esptouch.IEsptouchTask;
import com.elsatix.cloud.framework.obj.ITAAppInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class ITACloudLocalService extends Service {

    private String HOST = "cloud.example";

    private static Thread mThread;
    private static int udpSerial;

    private ITASocketConnection mTcpSocketConnection;
    private ITASocketConnection mUdpSocketConnection;

    private IEsptouchTask mEsptouchTask;
    private JmdnsAPI mdnsApi;
    private EasyLinkAPI easyLinkAPI;

    private int mTcpReconnectTryTimes;
    private ITASocketConnection mSearchSocketConnection;

    private boolean mMacroCloudAvailable;
    boolean isMicroCloudAvailable;
    private ITAAppInfo mAppInfo;

    //ConnectivityManager：主要提供对网络连接的管理；
    private ConnectivityManager connectivityManager;
    //NetworkInfo：代表一个网络接口的状态信息数据；
    private NetworkInfo info;
    IntentFilter mFilter;
    private String packageName;
    private String authority;
    private String searchDeviceKey;
    private DispatchHandler mDispatcher;

    private RemoteCallbackList<IITACloudLocalServiceCallback> mRemoteCallbacks = new RemoteCallbackList<>();
    private ArrayMap<String, ITAChannelInfo> mChannelMap = new ArrayMap<>();

    // 标识哪种方式启动 (发布版本/开发版本)
    private String START_MODE = "start_mode";
    private String DEBUG = "debug";
    private boolean isDebug = false;
    private boolean isReceiveDeviceId = false;

    private final ITASocketConnection.Callback mTcpConnectionListener = new ITASocketConnection.Callback() {
        @Override public void onReceived(Bundle bundle) {
            dispatchCommand(bundle);
        }

        @Override public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            // A stopped heartbeat is treated as a dead link: the socket is closed first, then
            // recovery is asked for with -1 as a marker that no socket error code applies.
            mTcpSocketConnection.disconnect();
            rescueMacroCloudWhenErrorOccured(-1);
        }

        @Override public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
            keepMacroCloudConnectionAlive();
        }

        @Override public void onError(int errCode) {
            setMacroCloudEnabled(false);
            if (mTcpSocketConnection != null) {
                mTcpSocketConnection.disconnect();
                rescueMacroCloudWhenErrorOccured(errCode);
            }
            isMicroCloudAvailable = false;
            // The UDP link is closed only when the TCP connection still exists, so after an error
            // that found no TCP connection the UDP socket stays open.
            if (mTcpSocketConnection != null && mUdpSocketConnection != null) {
                mUdpSocketConnection.disconnect();
            }
        }

        @Override public void onDisconnected() {
            setMacroCloudEnabled(false);
            notifyRemoteCallback(1, 0, null);
        }

        @Override public void onConnected() {
            // A successful connect resets the retry counter, so the next failure starts counting
            // reconnect attempts from zero.
            mTcpReconnectTryTimes = 0;
            establishMacroCloudConnection();
            isMicroCloudAvailable = true;
        }

        @Override public void onSendFinished() {
        }
    };

    // 网络恢复后重新授权并建立连接
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Log.d("Network", "\u7f51\u7edc\u72b6\u6001\u5df2\u7ecf\u6539\u53d8");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    Log.d("Network", "\u5f53\u524d\u7f51\u7edc\u540d\u79f0\uff1a" + info.getTypeName());
                    // packageName and authority come from the last start intent; if no START or
                    // RESTART intent has arrived yet, authority is null and doAppAuthorization
                    // throws a NullPointerException.
                    doAppAuthorization(packageName, authority);
                    initPublicChannels();
                    initConnection();
                    // The receiver unregisters itself after the first available network, so later
                    // connectivity changes are not handled; calling this for a receiver that was
                    // never registered throws IllegalArgumentException.
                    context.unregisterReceiver(mReceiver);
                } else {
                    Log.d("Network", "\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
                }
            }
        }
    };

    private final Runnable easylinkStop = new Runnable() {
        @Override public void run() {
            if (easyLinkAPI != null) {
                easyLinkAPI.stopEasyLink();
                ITALogger.d("Easylink stopped");
                easyLinkAPI = null;
            }
        }
    };

    private IEsptouchListener mEspListener = new IEsptouchListener() {
        @Override public void onEsptouchResultAdded(IEsptouchResult result) {
            ITALogger.i("ESP", result.getBssid() + "is connect to wifi");
            // The first ESP-touch result ends the task, so only one device is configured per run;
            // the UDP handshake then starts on the dispatcher thread.
            mEsptouchTask.interrupt();
            mDispatcher.post(mSendDeviceByUdp);
        }
    };

    private JmdnsListener jmdnsListener = new JmdnsListener() {
        @Override public void onJmdnsFind(JSONArray array) {
            ITALogger.i("Jmdns", array.toString());
            // Discovery only starts the UDP handshake while an EasyLink session is active; results
            // that arrive after easylinkStop has cleared easyLinkAPI are ignored.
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
        // count lives in this single shared Runnable, so overlapping searches share one budget. It
        // is reset only when the loop ends, either after 10 sends or once a device ID is received.
        private int count = 0;

        @Override public void run() {
            // The loop sends up to 10 times at 2000 ms intervals, which is about 20 s at most, and
            // stops early once isReceiveDeviceId is set.
            if (count < 10 && !isReceiveDeviceId) {
                sendUdpTodevice(searchDeviceKey);
                mDispatcher.postDelayed(mSendDeviceByUdp, 2000L);
                count++;
            } else {
                count = 0;
                if (mUdpSocketConnection != null) {
                    // When the send loop ends, the UDP connection is destroyed and cleared, so the
                    // next search must create a new one.
                    mUdpSocketConnection.destroy();
                    mUdpSocketConnection = null;
                }
            }
        }
    };

    private final Runnable easylinkTimeout = new Runnable() {
        @Override public void run() {
            if (mSearchSocketConnection != null) {
                mSearchSocketConnection.destroy();
                mSearchSocketConnection = null;
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
                mEsptouchTask = null;
            }
            // On timeout, the search socket and ESP task are both torn down before notifying, so a
            // late device reply cannot reach a half-closed search; clients get message type 19
            // with result code 22 and the last UDP serial.
            ITAResult result = new ITAResult(22, null, null);
            notifyRemoteCallback(19, udpSerial, result);
            Log.i("serial", "" + udpSerial);
            Log.i("easylinkTimeout", "easylinkTimeout");
        }
    };

    @Override public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {

        // The system may restart the service with a null intent, so action is null and no branch
        // runs.
        final String action = intent == null ? null : intent.getAction();

        if ("com.elsatix.cloud.network.action.START".equals(action)) {
            ITALogger.i("onStartCommand");
            // On a repeated START, clients are told at once that authority is already granted
            // (type 31), or a new authorization request is sent. The new extras are applied
            // afterwards, so this check uses the previous authority.
            if (mAppInfo != null) {
                if (mAppInfo.isAuthorityEnabled()) {
                    notifyRemoteCallback(31, 0, null);
                } else {
                    sendApplicationAuthorizationRequest(mAppInfo);
                }
            }
            packageName = intent.getStringExtra("packagename");
            authority = intent.getStringExtra("authority");
            ITALogger.i("onStartCommand", "start");
            doAppAuthorization(packageName, authority);
        } else if ("com.elsatix.cloud.network.action.STOP".equals(action)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        } else if ("com.elsatix.cloud.network.action.RESTART".equals(action)) {
            packageName = intent.getStringExtra("packagename");
            authority = intent.getStringExtra("authority");
            ITALogger.i("onStartCommand", "restart");
            doAppAuthorization(packageName, authority);
        }
        // START_REDELIVER_INTENT makes the system resend the last start intent after the process
        // is killed, so the package name and authority are restored.
        return Service.START_REDELIVER_INTENT;
    }

    private void startDaemon() {
        // mThread is static, so only one watchdog thread runs per process even if the service is
        // recreated; the Timer it starts is never cancelled here.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(new Runnable() {
                @Override public void run() {
                    //执行任务
                    Timer timer = new Timer();
                    // Every 1000 ms, starting immediately, the watchdog restarts the protect
                    // service if the "<packageName>:protect" process is not running.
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

    private void doAppAuthorization(String pkgName, String authority) {
        // mAppInfo is created only once, so a later call with a different package name keeps the
        // first package name.
        if (mAppInfo == null) mAppInfo = new ITAAppInfo(pkgName);
        // authority must be non-null, because equals is called on it. A changed authority resets
        // the stored value and clears the enabled flag, so the app needs authorization again. An
        // unchanged authority keeps the current state.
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
        // The stored debug flag is read but not assigned, so isDebug stays false.
        sp.getBoolean(DEBUG, false);

        mDispatcher = new DispatchHandler(this);

        // Channels and the TCP connection are set up before the connectivity filter is built; the
        // filter is only used once something registers mReceiver.
        initPublicChannels();
        initConnection();

        mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ITALogger.i("ITACloudLocalService", "onCreate");
    }

    @Override public void onDestroy() {
        releaseConnections();
        mAppInfo = null;
        // Logging out on destroy makes the next service start begin with the "islogin" flag set to
        // false.
        SharedPreferences sharedPreferences = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("islogin", false);
        editor.apply();
        System.out.println("----SERVICE Destroy-----");
        super.onDestroy();
    }

    private static class DispatchHandler extends Handler {

        static final int MSG_DISPATCH_RECEIVED = 0x11;
        static final int MSG_DISPATCH_SENDING = 0x12;

        /**
         * This is a strong reference to the service, so the mRef null check never fires. Once
         * releaseConnections clears mDispatcher, the service posts no new messages, but messages
         * already queued still run.
         */
        final ITACloudLocalService mRef;

        DispatchHandler(ITACloudLocalService ref) {
            mRef = ref;
        }

        @Override public void handleMessage(Message msg) {
            if (mRef == null) return;
            switch (msg.what) {
                case MSG_DISPATCH_RECEIVED:
                    mRef.dispatchReceivedCommand((Bundle) msg.obj);
                    break;
                case MSG_DISPATCH_SENDING:
                    mRef.sendCommand((Bundle) msg.obj);
                    break;
            }
        }
    }

    private void initPublicChannels() {
        ITAChannelInfo cls = new ITAChannelInfo("0000");
        cls.updateNetworkType(1, true);
        cls.updateIpAddress("255.255.255.255");
        cls.configSecurity(true, true, false);
        mChannelMap.put("0000", cls);
        cls = new ITAChannelInfo("0000");
        cls.updateNetworkType(2, true);
        cls.updateIpAddress("cloudStubAddress");
        cls.configSecurity(true, true, false);
        // Both channel entries use the key "0000", so this put replaces the broadcast entry above;
        // after this method only the type-2 entry with "cloudStubAddress" remains under "0000".
        mChannelMap.put("0000", cls);
    }

    public int StartUdpSearch(String appKey) {
        Log.d("INTERFACE", "HERE");
        // Returns -5 when the app key fails the authorization check; otherwise it returns whatever
        // sendUdpSearchRequest returns.
        if (checkApplicationAuthorized(appKey)) return sendUdpSearchRequest();
        else return -5;
    }

    //初始化网络连接
    private void initConnection() {
        ITALogger.i("initConnection", this.toString());
        mTcpSocketConnection = new ITATcpSocketConnection(mTcpConnectionListener, "tcp-connection");
        // The connection is created with its deliver lock set, and always connects to port 17777
        // on HOST.
        mTcpSocketConnection.setDeliverLock(true);
        mTcpSocketConnection.connect(HOST, 17777, this.isDebug);
    }

    private void releaseConnections() {
        // This throws a NullPointerException if called twice, because the first call sets
        // mTcpSocketConnection to null.
        mTcpSocketConnection.destroy();
        mTcpSocketConnection = null;
        mDispatcher = null;
    }

    private ITAChannelInfo getChannelInfo(String channel) {
        // Unknown channels are created on first lookup with all three security flags on, unlike
        // the public channel, whose third flag is off.
        if (!mChannelMap.containsKey(channel)) {
            ITAChannelInfo ifs = new ITAChannelInfo(channel);
            ifs.configSecurity(true, true, true);
            mChannelMap.put(channel, ifs);
        }
        return mChannelMap.get(channel);
    }

    // 返回true表示参数合法
    private boolean checkRegisterArgumentIllegal(String appKey, String account, String password, String phoneNumber) {
        if (!TextUtils.isEmpty(account) && account.trim().length() <= 40) {
            return !TextUtils.isEmpty(phoneNumber) && ITAUtilities.isPhoneNumberAvailable(phoneNumber.trim());
        }
        return false;
    }

    // 返回true表示参数合法
    private boolean checkRegisterArgumentIllegal(String appKey, String account, String password) {
        if (!TextUtils.isEmpty(account) && account.trim().length() <= 40) {
            return !TextUtils.isEmpty(password);
        }
        return false;
    }

    private void notifyRemoteCallback(int msgType, int serial, ITAResult result) {

        // beginBroadcast snapshots the registered callbacks, so callbacks registered or
        // unregistered during the loop are not seen until the next broadcast; with no clients len
        // is 0 and nothing is called.
        final int len = mRemoteCallbacks.beginBroadcast();

        for (int i = 0; i < len; i++) {
            // A RemoteException from one client (for example, a dead process) is logged and the
            // loop moves on, so one bad client never blocks delivery to the others.
            try {
                IITACloudLocalServiceCallback callback = mRemoteCallbacks.getBroadcastItem(i);
                // Message types 33 and 48 to 50 have no case, so those values, and any other
                // unlisted value, are silently dropped for every client.
                switch (msgType) {

                    case 1:
                        callback.onMacroCloudStateChanged(mMacroCloudAvailable);
                        break;
                    case 2:
                        callback.onApplicationAuthorityDenied(null, false);
                        break;
                    case 3:
                        callback.onUserRegisterCallback(serial, result);
                        break;
                    case 4:
                        callback.onUserLoginCallback(serial, result);
                        break;
                    case 5:
                        callback.onPasswordModifiedCallback(serial, result);
                        break;
                    case 6:
                        callback.onPasswordRetakenCallback(serial, result);
                        break;
                    case 7:
                        callback.onUserBindDeviceCallback(serial, result);
                        break;
                    case 8:
                        callback.onUserUnBindDeviceCallback(serial, result);
                        break;
                    case 9:
                        callback.onDeviceMutuallyBind(serial, result);
                        break;
                    case 10:
                        callback.onDeviceMutuallyUnBind(serial, result);
                        break;
                    case 11:
                        callback.onUpLoadUserConfigCallback(serial, result);
                        break;
                    case 12:
                        callback.onQueryUserConfigCallback(serial, result);
                        break;
                    case 13:
                        callback.onUpLoadDeviceConfigCallback(serial, result);
                        break;
                    case 14:
                        callback.onQueryDeviceConfigCallback(serial, result);
                        break;
                    case 15:
                        callback.onUserControlDevice(serial, result);
                        break;
                    case 16:
                        callback.onDeviceBoundDeviceList(serial, result);
                        break;
                    case 17:
                        callback.onQueryDeviceHistory(serial, result);
                        break;
                    case 18:
                        callback.onReceivePushMessage(result);
                        break;
                    case 19:
                        callback.onUdpSearchCallback(serial, result);
                        break;
                    case 20:
                        callback.onTryConnectDeviceResultCallback(serial, result);
                        break;
                    case 21:
                        Log.i("AnotherLogin", "doAnotherLogin");
                        callback.onMutiLogin();
                        break;
                    case 22:
                        callback.onQueryBoundDeviceListResultCallback(serial, result);
                        break;
                    case 23:
                        callback.onQueryBugCatchAmountResultCallback(serial, result);
                        break;
                    case 24:
                        callback.onUpLoadDeviceDataCallback(serial, result);
                        break;
                    case 25:
                        callback.onQueryAllDeviceConfigurationCallback(serial, result);
                        break;

                    case 26:
                        callback.onUserBindDeviceByEasyLinkCallback(serial, result);
                        break;

                    case 27:
                        callback.onUniversalCommandResultCallback(serial, result);
                        break;
                    case 28:
                        callback.onUserBindUserResultCallback(serial, result);
                        break;
                    case 29:
                        callback.onQueryUserInfoByPhoneResultCallback(serial, result);
                        break;
                    case 30:
                        callback.onUserUnBindUserResultCallback(serial, result);
                        break;
                    case 31:
                        callback.onApplicationAuthorityDenied(null, true);
                        break;
                    case 32:
                        callback.onUserSetNewPasswordResultCallback(serial, result);
                        break;
                    case 34:
                        callback.onUserLogoutCallback(serial, result);
                        break;
                    case 35:
                        callback.onVirtualUserLoginResultCallback(serial, result);
                        break;
                    case 36:
                        callback.onGetDevicePropertyResultCallback(serial, result);
                        break;
                    case 37:
                        callback.onSearchUserWithPhoneNumResultCallback(serial, result);
                        break;
                    case 38:
                        callback.onUpdateDeviceResultCallback(serial, result);
                        break;

                    case 39:
                        callback.onUpDateUserInfoResultCallback(serial, result);
                        break;

                    case 40:
                        callback.onAddHomeResultCallback(serial, result);
                        break;

                    case 41:
                        callback.onAddAreaResultCallback(serial, result);
                        break;

                    case 42:
                        callback.onAddDeviceResultCallback(serial, result);
                        break;

                    case 43:
                        callback.onRemoveHomeResultCallback(serial, result);
                        break;

                    case 44:
                        callback.onRemoveAreaResultCallback(serial, result);
                        break;

                    case 45:
                        callback.onRemoveFamilyMemberResultCallback(serial, result);
                        break;

                    case 46:
                        callback.onUpDateHomeResultCallback(serial, result);
                        break;

                    case 47:
                        callback.onUpDateAreaResultCallback(serial, result);
                        break;

                    case 51:
                        callback.onGetMessageWithQRCodeResultCallback(serial, result);
                        break;

                    case 52:
                        callback.onGetShareCodeResultCallback(serial, result);
                        break;
                    case 53:
                        callback.onUpdateFamilyMemberDeviceResultCallback(serial, result);
                        break;
                    case 54:
                        callback.onValidateShareCodeResultCallback(serial, result);
                        break;
                    case 55:
                        callback.onGetListResultCallback(serial, result);
                        break;
                    case 56:
                        callback.onUpdateBluetoothDeviceProperty(serial, result);
                        break;
                    case 57:
                        callback.onVerifyPhoneIsRegistered(serial, result);
                        break;

                }
            } catch (RemoteException e) {
                ITALogger.e("Remote callback error.", e);
            }
        }
        // finishBroadcast must always pair with beginBroadcast; if a non-RemoteException escaped
        // the loop, later broadcasts on this list would fail because the previous one was never
        // finished.
        mRemoteCallbacks.finishBroadcast();
    }

}
