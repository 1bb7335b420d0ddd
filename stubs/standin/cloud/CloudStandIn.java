/*
 * Stand-in for the vendor's cloud server (TCP, port ITAParameters.MACRO_PORT = 17777) that
 * ITACloudLocalService talks to. A plain server on 127.0.0.1: it reads the client's frames as
 * ITADataFrameFactory.pack writes them (FA FA | LEN | FLAG | AES/CBC/PKCS5 body with the key and
 * IV of ITAKeyCache), and answers in the form ITADataFrameFactory.unpack reads
 * (FA FA | LEN | FLAG | TAG | SERIAL | 00 00 | JSON with result_code and, on success, data).
 * It keeps users, devices and bindings in memory, so answers follow from earlier requests.
 * It accepts the one access code (0x0102 SDK_KEY) it is started with and refuses any other.
 * Groups of tags live in their own files (AccountTags, DeviceTags, ControlTags, HomeTags), installed below.
 * A LAN fireplace stand-in that joins a network comes online here (online(), a 0x1400 push).
 *
 * Run by itself: java -cp target/classes:<android-all jar> standin.cloud.CloudStandIn CODE [PORT]
 */
package standin.cloud;

import com.elsatix.cloud.framework.config.ITAParameters;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.lan.LanFireplace;

public class CloudStandIn {

    /** Result codes of config/ITAProtocol, and the app's own (LoginModel.dealWithErr). */
    public static final int OK = 0, FAILED = 1, NOT_LOGIN = 3, ILLEGAL = 5, PASSWORD_ERR = 6,
            VERIFY_ERR = 7, BOUND = 8, PERM_ERR = 9, MISS_DEVICE = 12, NOT_BOUND = 13, MISS_APP = 14,
            MISS_USER = 19, USER_EXIST = 22, PHONE_EXIST = 24, APP_PASSWORD_ERR = 35;

    /** Answers one request; returns the whole reply JSON, or null for no reply. */
    public interface Handler {
        JSONObject answer(Session session, JSONObject request) throws JSONException;
    }

    /** One client connection: its socket, authorisation and logged-in user. */
    public class Session {
        final Socket socket;
        public boolean authorised;
        public String userId;

        Session(Socket socket) {
            this.socket = socket;
        }

        /** Sends a frame; a serial of 0 is a push that answers no request. */
        public void send(int tag, int serial, JSONObject json) throws IOException {
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(11 + body.length);
            frame.put(ITAParameters.SYNC_HEAD).putShort((short) (11 + body.length)).put((byte) 0)
                    .putShort((short) tag).putShort((short) serial).putShort((short) 0).put(body);
            synchronized (this) {
                OutputStream out = socket.getOutputStream();
                out.write(frame.array());
                out.flush();
            }
        }
    }

    /** The loopback address it listens on: the SDK's ita.cloud.host setting, 127.0.0.1 by default. */
    static final String HOST = System.getProperty("ita.cloud.host", "127.0.0.1");

    private final String accessCode;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final ITAKeyCache keys = new ITAKeyCache();
    private ServerSocket server;
    private int nextId = 1;

    /**
     * What the cloud keeps: user_id -> user, device_id -> device, user_id -> (device_id -> binding),
     * user_id -> (user_id -> link) for users bound to users, host device_id -> (guest device_id -> link).
     */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    public final Map<String, Map<String, JSONObject>> bindings = new HashMap<>();
    public final Map<String, Map<String, JSONObject>> userLinks = new HashMap<>();
    public final Map<String, Map<String, JSONObject>> guests = new HashMap<>();

    public CloudStandIn(String accessCode) {
        this.accessCode = accessCode;
        on(0x0000, (s, r) -> ok(null));
        on(0x0102, (s, r) -> {
            s.authorised = accessCode.equals(r.optString("SDK_KEY"));
            return s.authorised ? ok(null) : error(MISS_APP);
        });
        AccountTags.install(this);
        DeviceTags.install(this);
        ControlTags.install(this);
        HomeTags.install(this);
    }

    public void on(int tag, Handler handler) {
        handlers.put(tag, handler);
    }

    /** The handler installed for a tag, or null; a group may answer a tag that another group shares. */
    public Handler handler(int tag) {
        return handlers.get(tag);
    }

    public void start() throws IOException {
        start(ITAParameters.MACRO_PORT);
    }

    /** Binds HOST:port, waiting up to a minute while another run on this machine holds it. */
    public void start(int port) throws IOException {
        for (int tries = 0; server == null; tries++) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new java.net.InetSocketAddress(InetAddress.getByName(HOST), port));
                server = socket;
            } catch (java.net.BindException busy) {
                socket.close();
                if (tries == 600) throw busy;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Session session = new Session(listening.accept());
                    synchronized (sessions) {
                        sessions.add(session);
                    }
                    Thread t = new Thread(() -> serve(session), "cloud-standin-session");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException closed) {
                // stop() closed the server socket
            }
        }, "cloud-standin");
        accept.setDaemon(true);
        accept.start();
        LanFireplace.sOnline = this::online;
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
        LanFireplace.sOnline = null;
        synchronized (sessions) {
            for (Session s : sessions) {
                try {
                    s.socket.close();
                } catch (IOException ignored) {
                }
            }
            sessions.clear();
        }
    }

    /** The sessions now connected, e.g. to push to another login of the same user. */
    public List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private void serve(Session session) {
        try {
            DataInputStream in = new DataInputStream(session.socket.getInputStream());
            while (true) {
                if (in.readUnsignedByte() != 0xFA || in.readUnsignedByte() != 0xFA) continue;
                byte[] encrypted = new byte[in.readUnsignedShort() - 5];
                in.readUnsignedByte(); // flag
                in.readFully(encrypted);
                ByteBuffer body = ByteBuffer.wrap(decrypt(encrypted));
                int tag = body.getShort() & 0xFFFF;
                int serial = body.getShort() & 0xFFFF;
                body.getShort(); // flag and padding
                String json = new String(body.array(), body.position(), body.remaining(), StandardCharsets.UTF_8);
                JSONObject reply = answer(session, tag, json);
                if (reply != null) session.send(tag, serial, reply);
            }
        } catch (Exception e) {
            // the client closed the connection, or sent what is not a frame
        } finally {
            synchronized (sessions) {
                sessions.remove(session);
            }
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized JSONObject answer(Session session, int tag, String json) throws JSONException {
        Handler handler = handlers.get(tag);
        if (handler == null) return error(FAILED);
        if (tag != 0x0000 && tag != 0x0102 && !session.authorised) return error(PERM_ERR);
        return handler.answer(session, json.isEmpty() ? new JSONObject() : new JSONObject(json));
    }

    private byte[] decrypt(byte[] encrypted) throws Exception {
        Cipher aes = Cipher.getInstance(ITAParameters.ALGORITHM + "/" + ITAParameters.BLOCK_MODE);
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getPublicKey(), ITAParameters.ALGORITHM),
                new IvParameterSpec(keys.getDefaultIV()));
        return aes.doFinal(encrypted);
    }

    /** A new 16-digit identity, the form of the SDK's user and device ids. */
    public String newId() {
        return String.format("%016x", nextId++);
    }

    public JSONObject userByName(String name) {
        for (JSONObject user : users.values()) {
            if (user.optString("user_name").equals(name)) return user;
        }
        return null;
    }

    /** A user whose phone, or whose name, is this number. */
    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (phone.equals(user.optString("user_phone", user.optString("user_name")))) return user;
        }
        return null;
    }

    /** The devices bound to a user (device_id -> binding), made empty on first use. */
    public Map<String, JSONObject> boundTo(String userId) {
        return entry(bindings, userId);
    }

    /** The inner map of a two-level map, made empty on first use. */
    public static Map<String, JSONObject> entry(Map<String, Map<String, JSONObject>> map, String key) {
        Map<String, JSONObject> inner = map.get(key);
        if (inner == null) map.put(key, inner = new LinkedHashMap<>());
        return inner;
    }

    /**
     * Pushes a message (tag 0x5410, {"value", "time"}) to each session where the user is logged in,
     * as the cloud does when something it keeps for that user changes elsewhere; returns how many heard it.
     */
    public int push(String userId, String value, String time) throws JSONException {
        int heard = 0;
        for (Session s : sessions()) {
            if (!userId.equals(s.userId)) continue;
            try {
                s.send(0x5410, 0, new JSONObject().put("value", value).put("time", time));
                heard++;
            } catch (IOException gone) {
                // that client has gone
            }
        }
        return heard;
    }

    /**
     * A fireplace that joined a network comes online: the cloud keeps it and tells each phone where
     * a user is logged in (tag 0x1400, the device provisioned by EasyLink).
     */
    void online(LanFireplace fireplace) {
        try {
            JSONObject device;
            synchronized (this) {
                device = devices.get(fireplace.deviceId());
                if (device == null) {
                    device = new JSONObject().put("device_id", fireplace.deviceId()).put("device_mac", fireplace.mac())
                            .put("device_key", fireplace.deviceKey()).put("device_brand", "fireplace")
                            .put("device_iot_type", "wifi").put("device_connect", "wifi").put("device_open", "1")
                            .put("device_release", "1.0").put("device_version", "1");
                    devices.put(fireplace.deviceId(), device);
                }
                device.put("device_online", "1");
            }
            for (Session s : sessions()) {
                if (s.userId != null) s.send(0x1400, 0, ok(device));
            }
        } catch (JSONException | IOException e) {
            // that client has gone
        }
    }

    public static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("result_code", OK);
        return data == null ? reply : reply.put("data", data);
    }

    public static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("result_code", code);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CloudStandIn ACCESS_CODE [PORT]");
            System.exit(2);
        }
        CloudStandIn cloud = new CloudStandIn(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : ITAParameters.MACRO_PORT;
        cloud.start(port);
        System.out.println("cloud stand-in on " + HOST + ":" + port);
        Thread.currentThread().join();
    }
}
