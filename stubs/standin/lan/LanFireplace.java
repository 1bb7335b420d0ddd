// Stand-in for a fireplace on the LAN: a UDP peer bound to 127.0.0.1:8888 that answers the cloud
// SDK's local frames (search 0x0109, key probe 0x7110, control 0x4100) once it has joined a Wi-Fi
// network, which the provisioning stand-ins (EasyLink, ESPTouch) make it do; joining, it goes
// online at the cloud stand-in (in-process, through sOnline).
package standin.lan;

import com.elsatix.cloud.framework.protocol.ITAKeyCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LanFireplace {
    public static final int PORT = 8888;
    /** The SDK's own UDP port, where a device reports itself to the phone that provisioned it. */
    private static final int SDK_PORT = 8091;
    private static volatile LanFireplace sRunning;
    /** Told when a fireplace joins a network, where it goes online at the cloud (the cloud stand-in sets it). */
    public static volatile Consumer<LanFireplace> sOnline;

    private final String mDeviceId;
    private final String mDeviceKey;
    private final String mMac;
    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();
    private volatile String mSsid;
    private volatile String mPassword;
    private DatagramSocket mSocket;

    public LanFireplace(String deviceId, String deviceKey, String mac) {
        mDeviceId = deviceId;
        mDeviceKey = deviceKey;
        mMac = mac;
    }

    /** The fireplace that is running, or null. */
    public static LanFireplace running() {
        return sRunning;
    }

    /**
     * Wi-Fi provisioning: the running fireplace joins the network and, when the phone's address
     * is given and is this machine, reports its device_id there. Returns it, or null.
     */
    public static LanFireplace provision(String ssid, String password, String phoneIp) {
        LanFireplace fireplace = sRunning;
        if (fireplace == null) return null;
        fireplace.join(ssid, password);
        if (phoneIp != null) fireplace.report(phoneIp);
        return fireplace;
    }

    public void join(String ssid, String password) {
        mPassword = password;
        mSsid = ssid;
        Consumer<LanFireplace> online = sOnline;
        if (online != null) online.accept(this);
    }

    public boolean joined() {
        return mSsid != null;
    }

    public String ssid() {
        return mSsid;
    }

    public String password() {
        return mPassword;
    }

    public String deviceId() {
        return mDeviceId;
    }

    public String mac() {
        return mMac;
    }

    public String deviceKey() {
        return mDeviceKey;
    }

    /** The value last set by a control frame for this id, or null. */
    public String value(String id) {
        return mValues.get(id);
    }

    public synchronized void start() throws IOException {
        mSocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", PORT));
        sRunning = this;
        final DatagramSocket socket = mSocket;
        Thread thread = new Thread("lan-fireplace") {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                        byte[] reply = answer(Arrays.copyOf(buffer, packet.getLength()));
                        if (reply != null) {
                            socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (sRunning == this) sRunning = null;
        if (mSocket != null) mSocket.close();
        mSocket = null;
    }

    private void report(String phoneIp) {
        try {
            // only this machine, by its literal address (no lookup): 0.0.0.0 ("this host") is what a
            // phone without a Wi-Fi address reports; other values (the bind's device id) are no address
            InetAddress phone = InetAddress.getLoopbackAddress();
            DatagramSocket socket = mSocket;
            if (!phoneIp.equals("127.0.0.1") && !phoneIp.equals("0.0.0.0") || socket == null) return;
            byte[] frame = frame(0x7110, 0, new JSONObject().put("device_id", mDeviceId));
            socket.send(new DatagramPacket(frame, frame.length, phone, SDK_PORT));
        } catch (IOException | JSONException e) {
            // the phone is not reachable: it finds the device by its probe instead
        }
    }

    /** Answers one SDK frame: FA FA | LEN(2) | FLAG(1) | body, body = TAG(2) SERIAL(2) FLAG(1) PAD(1) JSON. */
    byte[] answer(byte[] frame) {
        if (!joined() || frame.length < 5 || (frame[0] & 0xFF) != 0xFA || (frame[1] & 0xFF) != 0xFA) return null;
        ByteBuffer body = ByteBuffer.wrap(body(Arrays.copyOfRange(frame, 5, frame.length)));
        if (body.remaining() < 6) return null;
        int tag = body.getShort() & 0xFFFF;
        int serial = body.getShort() & 0xFFFF;
        body.getShort();
        JSONObject request;
        try {
            request = new JSONObject(new String(body.array(), body.position(), body.remaining(), "UTF-8"));
        } catch (Exception e) {
            request = new JSONObject();
        }
        try {
            switch (tag) {
                case 0x0109:
                    JSONObject data = new JSONObject().put("device_id", mDeviceId).put("device_mac", mMac)
                            .put("device_key", mDeviceKey).put("device_release", "1").put("device_brand", "fireplace")
                            .put("device_iot_type", "wifi").put("device_connect", "1").put("device_open", "1");
                    return frame(tag, serial, new JSONObject().put("result_code", 0).put("device_id", mDeviceId)
                            .put("data", data));
                case 0x7110:
                    if (!mDeviceKey.equals(request.optString("device_key"))) return null;
                    return frame(tag, serial, new JSONObject().put("result_code", 0).put("device_id", mDeviceId));
                case 0x4100:
                    JSONArray controls = request.optJSONArray("data");
                    if (controls == null) return frame(tag, serial, new JSONObject().put("result_code", 1));
                    for (int i = 0; i < controls.length(); i++) {
                        JSONObject control = controls.getJSONObject(i);
                        mValues.put(control.getString("id"), control.getString("value"));
                    }
                    return frame(tag, serial, new JSONObject().put("result_code", 0));
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /** The SDK encrypts with the public key when the channel is secure, else sends the body plain. */
    private static byte[] body(byte[] bytes) {
        ITAKeyCache keys = new ITAKeyCache();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getPublicKey(), "AES"),
                    new IvParameterSpec(keys.getDefaultIV()));
            byte[] plain = cipher.doFinal(bytes);
            if (plain.length == 6 || plain.length > 6 && plain[6] == '{') return plain;
        } catch (Exception e) {
            // not encrypted
        }
        return bytes;
    }

    /** A reply as the SDK reads it: FA FA | LEN(2) | FLAG(1) | TAG(2) | SERIAL(2) | ID(2) | JSON. */
    private static byte[] frame(int tag, int serial, JSONObject json) {
        byte[] data = json.toString().getBytes();
        ByteBuffer frame = ByteBuffer.allocate(11 + data.length);
        frame.put((byte) 0xFA).put((byte) 0xFA).putShort((short) frame.capacity()).put((byte) 0)
                .putShort((short) tag).putShort((short) serial).putShort((short) 0).put(data);
        return frame.array();
    }
}
