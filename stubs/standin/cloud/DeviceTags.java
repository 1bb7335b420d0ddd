/*
 * Stand-in for the vendor cloud's device tags (part of the cloud stand-in, see CloudStandIn):
 * 0x2117 device id by MAC and key, 0x1100 bind, 0x1110 unbind, 0x2100 bound device list,
 * 0x3105 rename, 0x0109 QR lookup, and the SDK's 0x1101 / 0x1111 host device binds / unbinds a
 * guest device, 0x2101 a device's guest devices; answered from the devices and bindings kept in memory.
 * A fireplace becomes known to the stand-in the first time its MAC is looked up with a key;
 * its QR code carries its device id or MAC.
 */
package standin.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class DeviceTags {

    private DeviceTags() {
    }

    static void install(final CloudStandIn cloud) {
        cloud.on(0x2117, (s, r) -> {
            String mac = r.optString("device_mac").replace(":", "").toUpperCase();
            String key = r.optString("device_key");
            if (mac.isEmpty() || key.isEmpty()) return CloudStandIn.error(CloudStandIn.ILLEGAL);
            JSONObject device = byMac(cloud, mac);
            if (device == null) {
                device = new JSONObject().put("device_id", cloud.newId()).put("device_mac", mac)
                        .put("device_key", key).put("device_brand", "fireplace").put("device_iot_type", "ble")
                        .put("device_connect", "ble").put("device_online", "1").put("device_open", "1")
                        .put("device_release", "1.0");
                cloud.devices.put(device.getString("device_id"), device);
            } else if (!device.getString("device_key").equals(key)) {
                return CloudStandIn.error(CloudStandIn.MISS_DEVICE);
            }
            return CloudStandIn.ok(new JSONObject().put("device_id", device.getString("device_id"))
                    .put("device_mac", mac).put("device_key", key));
        });
        cloud.on(0x1100, (s, r) -> {
            Map<String, JSONObject> bound = userDevices(cloud, r);
            if (bound == null) return CloudStandIn.error(CloudStandIn.MISS_USER);
            String deviceId = r.optString("device_id");
            if (!cloud.devices.containsKey(deviceId)) return CloudStandIn.error(CloudStandIn.MISS_DEVICE);
            if (bound.containsKey(deviceId)) return CloudStandIn.error(CloudStandIn.BOUND);
            bound.put(deviceId, new JSONObject().put("device_nickname", ""));
            return CloudStandIn.ok(copy(cloud.devices.get(deviceId)));
        });
        cloud.on(0x1110, (s, r) -> {
            Map<String, JSONObject> bound = userDevices(cloud, r);
            if (bound == null) return CloudStandIn.error(CloudStandIn.MISS_USER);
            if (bound.remove(r.optString("device_id")) == null) return CloudStandIn.error(CloudStandIn.NOT_BOUND);
            return CloudStandIn.ok(new JSONObject().put("device_id", r.getString("device_id")));
        });
        cloud.on(0x3105, (s, r) -> {
            Map<String, JSONObject> bound = userDevices(cloud, r);
            if (bound == null) return CloudStandIn.error(CloudStandIn.MISS_USER);
            JSONObject binding = bound.get(r.optString("device_id"));
            if (binding == null) return CloudStandIn.error(CloudStandIn.NOT_BOUND);
            binding.put("device_nickname", r.optString("device_nickname"));
            return CloudStandIn.ok(null);
        });
        cloud.on(0x2100, (s, r) -> {
            Map<String, JSONObject> bound = userDevices(cloud, r);
            if (bound == null) return CloudStandIn.error(CloudStandIn.MISS_USER);
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONObject> e : bound.entrySet()) {
                String nickname = e.getValue().getString("device_nickname");
                list.put(copy(cloud.devices.get(e.getKey())).put("device_nickname", nickname)
                        .put("user_config", new JSONObject().put("device_name", nickname)));
            }
            return CloudStandIn.ok(list);
        });
        cloud.on(0x1101, (s, r) -> guest(cloud, r, true));
        cloud.on(0x1111, (s, r) -> guest(cloud, r, false));
        cloud.on(0x2101, (s, r) -> {
            if (!cloud.devices.containsKey(r.optString("device_id"))) return CloudStandIn.error(CloudStandIn.MISS_DEVICE);
            JSONArray list = new JSONArray();
            for (String guest : CloudStandIn.entry(cloud.guests, r.getString("device_id")).keySet()) {
                list.put(new JSONObject().put("device_id", guest));
            }
            return CloudStandIn.ok(list);
        });
        cloud.on(0x0109, (s, r) -> {
            String code = r.optString("qrcode");
            JSONObject device = cloud.devices.containsKey(code) ? cloud.devices.get(code)
                    : byMac(cloud, code.replace(":", "").toUpperCase());
            return device == null ? CloudStandIn.error(CloudStandIn.MISS_DEVICE) : CloudStandIn.ok(copy(device));
        });
    }

    /** Binds (or unbinds) the guest device to the host device, given as "device_id": [host, guest]. */
    static JSONObject guest(CloudStandIn cloud, JSONObject r, boolean bind) throws JSONException {
        JSONArray ids = r.optJSONArray("device_id");
        if (ids == null || ids.length() != 2) return CloudStandIn.error(CloudStandIn.ILLEGAL);
        String host = ids.getString(0), guest = ids.getString(1);
        if (!cloud.devices.containsKey(host) || !cloud.devices.containsKey(guest)) {
            return CloudStandIn.error(CloudStandIn.MISS_DEVICE);
        }
        Map<String, JSONObject> guests = CloudStandIn.entry(cloud.guests, host);
        if (bind == guests.containsKey(guest)) return CloudStandIn.error(bind ? CloudStandIn.BOUND : CloudStandIn.NOT_BOUND);
        if (bind) guests.put(guest, new JSONObject()); else guests.remove(guest);
        return CloudStandIn.ok(null);
    }

    /** The bindings of the request's user_id, or null when there is no such user. */
    static Map<String, JSONObject> userDevices(CloudStandIn cloud, JSONObject request) {
        String userId = request.optString("user_id");
        return cloud.users.containsKey(userId) ? cloud.boundTo(userId) : null;
    }

    static JSONObject byMac(CloudStandIn cloud, String mac) {
        for (JSONObject device : cloud.devices.values()) {
            if (device.optString("device_mac").equals(mac)) return device;
        }
        return null;
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }
}
