/*
 * Supplies the TCP socket work that the base connection calls. onConnect opens a socket with a
 * ten-second timeout and keeps its streams, waitForResponse reads one frame at a time into a
 * Bundle, onDeliverCommand writes a command's raw bytes, and onDisconnect closes the socket.
 * mSocket is the state they share: it is set only after a connect succeeds and is cleared on
 * disconnect. With it cleared, a read throws IOException and a write is logged and skipped.
 */
package com.elsatix.cloud.framework.network;

import android.os.Bundle;

import com.elsatix.cloud.framework.config.ITAParameters;
import com.elsatix.cloud.framework.util.ITALengthFieldBasedFramePicker;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;

/**
 * TCP transport to the cloud. A frame is SYNC_HEAD, a two-byte big-endian length of the whole
 * frame, then the rest; the picker finds each frame in the stream.
 */
public class ITATcpSocketConnection extends ITASocketConnection {
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * The arguments set a two-byte big-endian length field right after SYNC_HEAD, cap a frame at
     * PROTOCOL_MAX_LENGTH, and adjust the read length by minus PROTOCOL_PREFIX_LEN, so the field
     * counts the whole frame.
     */
    private final ITALengthFieldBasedFramePicker mFramePicker = new ITALengthFieldBasedFramePicker(
            ByteOrder.BIG_ENDIAN, ITAParameters.PROTOCOL_MAX_LENGTH, ITAParameters.SYNC_HEAD.length, 2,
            -ITAParameters.PROTOCOL_PREFIX_LEN);
    /**
     * Volatile because the server thread reads through it, the send thread writes through it, and
     * disconnect may clear it from another thread.
     */
    private volatile Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private String mServerIpAddress;

    public ITATcpSocketConnection(Callback callback, String name) {
        super(callback, name);
    }

    @Override
    protected boolean onConnect(String serverIpAddress, int serverPort) {
        // The socket starts unconnected so that connect can apply CONNECT_TIMEOUT; on failure it
        // is closed here because mSocket never held it.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(serverIpAddress, serverPort), CONNECT_TIMEOUT);
            mInputStream = socket.getInputStream();
            mOutputStream = socket.getOutputStream();
            mServerIpAddress = serverIpAddress;
            // Set last, after the streams, so a thread that sees a non-null socket through the
            // volatile field also sees the streams.
            mSocket = socket;
            return true;
        } catch (IOException e) {
            ITALogger.e("Failed to connect to " + serverIpAddress + ":" + serverPort, e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    @Override
    protected void onDisconnect() {
        Socket socket = mSocket;
        // Cleared before closing so reads and writes see the connection as gone; closing also ends
        // a read blocked on the socket with an exception.
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                ITALogger.e("Failed to close the tcp socket", e);
            }
        }
    }

    @Override
    protected Bundle waitForResponse() throws IOException {
        Socket socket = mSocket;
        if (socket == null) throw new IOException("Socket closed");
        // Blocks on the stream until the picker holds one frame, whose length then sizes the copy
        // below.
        mFramePicker.pickAndAutoResync(mInputStream, ITAParameters.SYNC_HEAD, socket, false);
        byte[] frame = new byte[mFramePicker.getFrameLength()];
        mFramePicker.getFrameBytes(frame, 0);
        Bundle bundle = new Bundle();
        bundle.putByteArray("cmdBytes", frame);
        bundle.putString("ipAddress", mServerIpAddress);
        return bundle;
    }

    @Override
    protected void onDeliverCommand(Bundle sendPkgData) throws IOException {
        byte[] rawCmd = sendPkgData.getByteArray("cmdBytes");
        // Logged and skipped; the base connection posts onSendFinished after this returns either
        // way.
        if (rawCmd == null || mSocket == null) {
            ITALogger.e("meet an empty command or a closed connection");
            return;
        }
        ITALogger.debug("tcp send cmd={ " + ITAUtilities.bytesToHexString(rawCmd, " ") + "}");
        mOutputStream.write(rawCmd);
        mOutputStream.flush();
    }
}
