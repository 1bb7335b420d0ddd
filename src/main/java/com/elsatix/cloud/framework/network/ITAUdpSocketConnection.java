/*
 * Carries commands over UDP for the socket-connection base class, using a single datagram socket
 * to both receive and send. onConnect binds that socket to the requested port and moves to the
 * next port up when binding fails. onSocketServerStarted allocates the shared receive packet, so
 * it must run before waitForResponse. onConnect creates the reusable send packet, so it must run
 * before onDeliverCommand. Incoming and outgoing commands travel as Bundles keyed "cmdBytes" and
 * "ipAddress". Received packets whose sender matches the local IP are dropped.
 */
package com.elsatix.cloud.framework.network;

import android.os.Bundle;

import com.elsatix.cloud.framework.config.ITAParameters;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class ITAUdpSocketConnection extends ITASocketConnection {
    private DatagramSocket mInputSocket = null;
    private DatagramSocket mOutputSocket = null;

    private DatagramPacket mReceivePacket = null;
    private DatagramPacket mSendPacket = null;
    private String mLocalIPAddress = null;

    public ITAUdpSocketConnection(Callback callback, String ipAddress) {
        super(callback, ipAddress);
    }

    @Override
    protected void onSocketServerInterrupted() {
        shutdownInputStream();
    }


    @Override
    protected void onSocketServerStarted() {
        // This one buffer is reused by every receive, so 204800 bytes is the largest datagram read
        // in full; DatagramSocket truncates anything longer.
        mReceivePacket = new DatagramPacket(new byte[204800], 204800);
    }

    @Override
    protected void onSocketServerFinished() {
        shutdownInputStream();
        mReceivePacket = null;
    }

    /**
     * The null check lets interruption, finishing and disconnect each call this without closing
     * the socket twice.
     */
    private void shutdownInputStream() {
        if (mInputSocket != null) {
            mInputSocket.close();
            mInputSocket = null;
        }
    }

    @Override
    protected boolean onConnect(String serverIpAddress, int serverPort) {
        try {
            mInputSocket = new DatagramSocket(serverPort);
            mSendPacket = new DatagramPacket(new byte[0], 0);
            // waitForResponse compares each sender's address with this value.
            mLocalIPAddress = ITAUtilities.getLocalIpAddress();
            return true;
        } catch (SocketException se) {
            // port is taken, try the next one
            ITALogger.e("SocketException Failed to create the socket on specific port " + serverPort, se);
            return onConnect(serverIpAddress, serverPort + 1);
        } catch (Exception e) {
            ITALogger.e("Exception Failed to create the socket on specific port " + serverPort, e);
        }
        return false;
    }

    @Override
    protected void onDisconnect() {
        // The input socket is the one that sends and receives: both are released here.
        shutdownInputStream();
        if (mOutputSocket != null) mOutputSocket.close();
        mOutputSocket = null;
        mSendPacket = null;
    }

    @Override
    protected Bundle waitForResponse() throws IOException {
        // Null means there is no socket, because of a disconnect or interrupt, and no command is
        // returned.
        if (mInputSocket == null) return null;

        mInputSocket.receive(mReceivePacket);
        // ignore packets sent by this device itself
        if (mReceivePacket.getAddress().getHostAddress().equals(mLocalIPAddress)) return null;

        // Only the received range is copied, so the next receive into the shared buffer cannot
        // change the bytes handed out.
        byte[] data = ITAUtilities.copyByteArray(mReceivePacket.getData(),
                mReceivePacket.getOffset(), mReceivePacket.getLength());
        Bundle bundle = new Bundle();
        bundle.putByteArray("cmdBytes", data);
        bundle.putString("ipAddress", mReceivePacket.getAddress().getHostAddress());
        return bundle;
    }

    @Override
    protected void onDeliverCommand(Bundle sendPkgData) throws IOException {
        byte[] rawCmd = sendPkgData.getByteArray("cmdBytes");
        String ipAddress = sendPkgData.getString("ipAddress");
        // When the bundle has no "senderPort", the send goes to ITAParameters.MICRO_SEND_PORT.
        final int serverPort = sendPkgData.getInt("senderPort", ITAParameters.MICRO_SEND_PORT);
        ITALogger.debug("udp send cmd={ " + ITAUtilities.bytesToHexString(rawCmd, " ") + "} to desitination={ " + ipAddress + ":" + serverPort + "}.");
        if (rawCmd == null) {
            ITALogger.e("meet an empty command");
            return;
        }

        mSendPacket.setData(rawCmd);
        mSendPacket.setSocketAddress(new InetSocketAddress(ipAddress, serverPort));
        // Send failures are logged and swallowed, so this method's caller does not see an
        // IOException from the send itself.
        try {
            mInputSocket.send(mSendPacket);
        } catch (IOException e) {
            String content = ITAUtilities.bytesToHexString(rawCmd, " ");
            ITALogger.debug("Failed to deliver cmd through UDP: { " + content + " }", e);
        }
    }
}
