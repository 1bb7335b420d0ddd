package com.elsatix.cloud.framework.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elsatix.cloud.framework.util.ITALogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A connection to one server: a server thread connects and then waits for responses, a send
 * thread delivers commands, and a heartbeat beats while connected. Every Callback call is posted
 * to the looper of the thread that made the connection, so the service hears its connections one
 * event at a time, in order.
 */
public abstract class ITASocketConnection {

    /**
     * onError codes: the connection could not be made, or an open connection broke.
     */
    public static final int ERROR_CONNECT_FAILED = 0;
    public static final int ERROR_CONNECTION_BROKEN = 1;

    private static final int EVENT_CONNECTED = 0;
    private static final int EVENT_RECEIVED = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_SEND_FINISHED = 3;

    public interface Callback {
        void onReceived(Bundle bundle);

        void onConnected();

        void onDisconnected();

        void onError(int errorCode);

        void onSendFinished();

        void onHeartBeating(ITAHeartbeatWrapper wrapper);

        void onHeartStopped(ITAHeartbeatWrapper wrapper);
    }

    /**
     * A heartbeat of one channel: it beats every mInterval ms, and stops when nothing has been
     * received for three intervals.
     */
    public static class ITAHeartbeatWrapper {
        public final String mChannelId;
        public final long mInterval;

        public ITAHeartbeatWrapper(String channelId, long interval) {
            mChannelId = channelId;
            mInterval = interval;
        }
    }

    private final Callback mCallback;
    private final String mName;
    private final Handler mHandler;
    private final List<Bundle> mLockedCommands = new ArrayList<>();
    private ExecutorService mSender;
    private Thread mServer;
    private Runnable mHeartbeat;
    private volatile boolean mConnected;
    private volatile boolean mDeliverLocked;
    private volatile long mLastReceived;
    /**
     * Counts the disconnects, so that an event of an earlier connection is not reported.
     */
    private volatile int mSession;

    public ITASocketConnection(Callback callback, String name) {
        mCallback = callback;
        mName = name;
        Looper looper = Looper.myLooper();
        // A thread with no looper falls back to the main looper, so its callbacks then run on the
        // main thread.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    protected abstract boolean onConnect(String serverIpAddress, int serverPort);

    protected abstract void onDisconnect();

    /**
     * Blocks until a response arrives; null when there is nothing to hand on.
     */
    protected abstract Bundle waitForResponse() throws IOException;

    protected abstract void onDeliverCommand(Bundle sendPkgData) throws IOException;

    protected void onSocketServerStarted() {
    }

    protected void onSocketServerInterrupted() {
    }

    protected void onSocketServerFinished() {
    }

    /**
     * Makes the send thread; connect does it too when it has not been done.
     */
    public synchronized void init() {
        if (mSender == null) {
            mSender = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, mName + "-send");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public synchronized void connect(final String serverIpAddress, final int serverPort, boolean debug) {
        init();
        // Only one server thread at a time; further connects are ignored until disconnect or a
        // failed connect clears mServer.
        if (mServer != null) {
            return;
        }
        ITALogger.i(mName, "connect to " + serverIpAddress + ":" + serverPort + (debug ? " (debug)" : ""));
        // Captured now, so a disconnect before the server thread runs makes every event it posts
        // stale.
        final int session = mSession;
        mServer = new Thread(mName) {
            @Override
            public void run() {
                serve(serverIpAddress, serverPort, session);
            }
        };
        mServer.setDaemon(true);
        mServer.start();
    }

    private void serve(String serverIpAddress, int serverPort, int session) {
        if (!onConnect(serverIpAddress, serverPort)) {
            // Clears mServer only if it is still this thread, so a connect made after a disconnect
            // keeps its own.
            finishServer();
            post(session, EVENT_ERROR, ERROR_CONNECT_FAILED);
            return;
        }
        synchronized (this) {
            // disconnected while connecting
            if (session != mSession) {
                // Closes the socket this thread opened, since the disconnect that ended the
                // session may have run before it existed.
                onDisconnect();
                return;
            }
            mConnected = true;
            // Held commands go out under the same lock that sets mConnected, so a concurrent
            // deliverCommand cannot overtake them.
            if (!mDeliverLocked) deliverHeldCommands();
        }
        // Silence is measured from here, so a stale mLastReceived cannot stop a new heartbeat at
        // once.
        mLastReceived = SystemClock.uptimeMillis();
        post(session, EVENT_CONNECTED, null);
        boolean broken = false;
        onSocketServerStarted();
        try {
            while (mConnected && !Thread.currentThread().isInterrupted()) {
                final Bundle bundle = waitForResponse();
                if (bundle != null && mConnected) {
                    mLastReceived = SystemClock.uptimeMillis();
                    post(session, EVENT_RECEIVED, bundle);
                }
            }
        } catch (IOException e) {
            // An IOException after disconnect comes from the closed socket and is not reported as
            // broken.
            broken = mConnected;
            if (broken) ITALogger.e(mName + " broken", e);
        } finally {
            onSocketServerFinished();
        }
        // The connection stays marked connected until the callback disconnects it, so that
        // disconnect reports onDisconnected.
        if (broken) post(session, EVENT_ERROR, ERROR_CONNECTION_BROKEN);
    }

    private synchronized void finishServer() {
        if (mServer == Thread.currentThread()) mServer = null;
    }

    /**
     * Hands an event to the Callback on the connection's looper, unless the connection has been
     * disconnected since the session began.
     */
    private void post(final int session, final int event, final Object arg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each disconnect increments mSession, so events posted before it no longer match
                // and are dropped.
                if (session != mSession) return;
                switch (event) {
                    case EVENT_CONNECTED:
                        mCallback.onConnected();
                        break;
                    case EVENT_RECEIVED:
                        mCallback.onReceived((Bundle) arg);
                        break;
                    case EVENT_ERROR:
                        mCallback.onError((Integer) arg);
                        break;
                    case EVENT_SEND_FINISHED:
                        mCallback.onSendFinished();
                        break;
                }
            }
        });
    }

    public void disconnect() {
        boolean wasConnected;
        Thread server;
        synchronized (this) {
            wasConnected = mConnected;
            mConnected = false;
            mSession++;
            server = mServer;
            mServer = null;
            mLockedCommands.clear();
            stopHeartbeat();
        }
        // Closing the socket unblocks a server thread in waitForResponse; it runs outside the
        // lock, which serve also takes.
        onDisconnect();
        if (server != null) {
            onSocketServerInterrupted();
            // Joining itself would wait the whole timeout, so a disconnect on the server thread
            // skips the join.
            if (server != Thread.currentThread()) {
                server.interrupt();
                try {
                    server.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // onDisconnected runs on the calling thread, not posted, and only if a connection had been
        // made.
        if (wasConnected) {
            mCallback.onDisconnected();
        }
    }

    public void destroy() {
        disconnect();
        synchronized (this) {
            if (mSender != null) mSender.shutdownNow();
            mSender = null;
        }
    }

    public boolean isConnect() {
        return mConnected;
    }

    /**
     * While locked, or not yet connected, deliverCommand holds commands back and sends them once
     * unlocked and connected.
     */
    public synchronized void setDeliverLock(boolean locked) {
        mDeliverLocked = locked;
        if (!locked && mConnected) deliverHeldCommands();
    }

    public synchronized void deliverCommand(Bundle bundle) {
        if (mDeliverLocked || !mConnected) mLockedCommands.add(bundle);
        else deliver(bundle);
    }

    /**
     * Sends even while the deliver lock is on.
     */
    public synchronized void deliverCommandImmediate(Bundle bundle) {
        if (!mConnected) mLockedCommands.add(bundle);
        else deliver(bundle);
    }

    private void deliverHeldCommands() {
        // The single send thread runs them in list order, so held commands go out in the order
        // given.
        for (Bundle bundle : mLockedCommands) deliver(bundle);
        mLockedCommands.clear();
    }

    private void deliver(final Bundle bundle) {
        // Before init or after destroy there is no send thread, and the command is dropped without
        // a log.
        if (mSender == null) return;
        final int session = mSession;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onDeliverCommand(bundle);
                } catch (IOException e) {
                    ITALogger.e(mName + " failed to deliver", e);
                }
                post(session, EVENT_SEND_FINISHED, null);
            }
        });
    }

    /**
     * Beats at once and then every wrapper.mInterval ms while connected.
     */
    public synchronized void startHeartbeat(String address, final ITAHeartbeatWrapper wrapper) {
        stopHeartbeat();
        mHeartbeat = new Runnable() {
            @Override
            public void run() {
                // Example: with mInterval 10000, the beat stops once nothing has arrived for over
                // 30000 ms.
                if (SystemClock.uptimeMillis() - mLastReceived > 3 * wrapper.mInterval) {
                    stopHeartbeat();
                    mCallback.onHeartStopped(wrapper);
                } else {
                    mCallback.onHeartBeating(wrapper);
                    // Reposts the same Runnable, so stopHeartbeat's removeCallbacks can cancel the
                    // next beat.
                    mHandler.postDelayed(this, wrapper.mInterval);
                }
            }
        };
        mHandler.post(mHeartbeat);
    }

    private synchronized void stopHeartbeat() {
        if (mHeartbeat != null) mHandler.removeCallbacks(mHeartbeat);
        mHeartbeat = null;
    }
}
