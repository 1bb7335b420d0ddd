/*
 * Stand-in for the vendor cloud's device control, configuration and history tags (part of the
 * cloud stand-in, see CloudStandIn), answered from the devices kept in memory: 0x4100 control,
 * 0x2111 a device's state (try connect: list of {id, value}) or properties (with user_id: one
 * object), 0x3101 upload device data (recorded as history) or update the device (with user_id),
 * 0x3124 Bluetooth device properties, 0x2112 / 0x3102 query / upload the user's configuration
 * (0x3102 with user_id is AccountTags' update of user info), 0x2113 / 0x3123 query / upload a
 * device's configuration, 0x2114 all of a device's configuration, 0x2110 history by time or from
 * a history id, 0xF110 amounts (sums of an argument's values) per time range.
 * A device keeps its state, configuration and history in its own record.
 */
package standin.cloud;

import static standin.cloud.CloudStandIn.error;
import static standin.cloud.CloudStandIn.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

final class ControlTags {

    /** The SDK's time format (ITACloudLocalService's sDateFormat), in this machine's zone as there. */
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private ControlTags() {
    }

    static void install(final CloudStandIn cloud) {
        cloud.on(0x4100, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            if (s.userId == null) return error(CloudStandIn.NOT_LOGIN);
            if (!cloud.boundTo(s.userId).containsKey(r.getString("device_id"))) return error(CloudStandIn.PERM_ERR);
            JSONArray data = r.optJSONArray("data");
            if (data == null) return error(CloudStandIn.ILLEGAL);
            for (int i = 0; i < data.length(); i++) {
                state(device).put(data.getJSONObject(i).getString("id"), data.getJSONObject(i).optString("value"));
            }
            return ok(null);
        });
        cloud.on(0x2111, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            JSONArray ids = r.optJSONArray("id") == null ? new JSONArray() : r.getJSONArray("id");
            JSONObject properties = new JSONObject();
            JSONArray states = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                Object value = state(device).has(id) ? state(device).get(id) : device.opt(id);
                if (value == null || value instanceof JSONObject || value instanceof JSONArray) continue;
                properties.put(id, value.toString());
                states.put(new JSONObject().put("id", id).put("value", value.toString()));
            }
            return ok(r.has("user_id") ? properties : states);
        });
        cloud.on(0x3101, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            if (r.has("user_id")) {
                JSONObject data = r.optJSONObject("data");
                if (s.userId == null || !s.userId.equals(r.getString("user_id"))) return error(CloudStandIn.NOT_LOGIN);
                if (data == null) return error(CloudStandIn.ILLEGAL);
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("device_id")) device.put(key, data.get(key));
                }
                return ok(null);
            }
            JSONArray data = r.optJSONArray("data");
            if (data == null) return error(CloudStandIn.ILLEGAL);
            JSONArray history = list(device, "history");
            String now = new SimpleDateFormat(TIME, Locale.US).format(new Date());
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                state(device).put(item.getString("id"), item.optString("value"));
                history.put(new JSONObject().put("history_id", String.valueOf(history.length() + 1))
                        .put("id", item.getString("id")).put("value", item.optString("value")).put("time", now));
            }
            return ok(null);
        });
        cloud.on(0x3124, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            JSONObject reply = error(device == null ? CloudStandIn.MISS_DEVICE : CloudStandIn.OK);
            if (device != null) device.put("bluetooth_property", r.optJSONArray("data"));
            return reply.put("msg_type", r.optString("msg_type"));
        });

        // configuration
        final CloudStandIn.Handler userInfo = cloud.handler(0x3102);
        cloud.on(0x3102, (s, r) -> {
            if (r.has("user_id") && userInfo != null) return userInfo.answer(s, r);
            JSONObject user = s.userId == null ? null : cloud.users.get(s.userId);
            if (user == null) return error(CloudStandIn.NOT_LOGIN);
            JSONObject config = object(user, "user_config");
            for (Iterator<String> keys = r.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, r.get(key));
            }
            user.put("user_version", user.optInt("user_version") + 1);
            return ok(new JSONObject().put("user_version", String.valueOf(user.getInt("user_version"))));
        });
        cloud.on(0x2112, (s, r) -> {
            JSONObject user = s.userId == null ? null : cloud.users.get(s.userId);
            if (user == null) return error(CloudStandIn.NOT_LOGIN);
            JSONArray friends = new JSONArray();
            for (String friend : CloudStandIn.entry(cloud.userLinks, s.userId).keySet()) friends.put(friend);
            return ok(new JSONObject().put("user_version", String.valueOf(user.optInt("user_version")))
                    .put("user_friends", friends.toString()).put("user_config", object(user, "user_config")));
        });
        cloud.on(0x3123, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            JSONObject config = r.optJSONObject("user_config");
            if (config == null) return error(CloudStandIn.ILLEGAL);
            device.put("user_config", config).put("device_version", device.optInt("device_version") + 1);
            return ok(new JSONObject().put("device_version", String.valueOf(device.getInt("device_version"))));
        });
        cloud.on(0x2113, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            return ok(new JSONObject().put("device_version", String.valueOf(device.optInt("device_version")))
                    .put("user_config", object(device, "user_config")));
        });
        cloud.on(0x2114, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            JSONObject all = new JSONObject();
            for (Iterator<String> keys = device.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("history") && !key.equals("state")) all.put(key, device.get(key).toString());
            }
            for (Iterator<String> keys = state(device).keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, state(device).getString(key));
            }
            return ok(all);
        });

        // history
        cloud.on(0x2110, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            String id = r.optString("id"), from = r.optString("history_id");
            boolean byTime = r.has("start_time"), backwards = "1".equals(r.optString("direction"));
            int max = number(r.optString("query_num"));
            JSONArray history = list(device, "history"), found = new JSONArray();
            for (int i = 0; i < history.length(); i++) {
                JSONObject record = history.getJSONObject(backwards ? history.length() - 1 - i : i);
                if (max > 0 && found.length() == max) break;
                if (!id.isEmpty() && !id.equals(record.getString("id"))) continue;
                if (byTime ? !within(record, r.optString("start_time"), r.optString("end_time"))
                        : !from.isEmpty() && (backwards ? number(record.getString("history_id")) > number(from)
                        : number(record.getString("history_id")) < number(from))) continue;
                found.put(new JSONObject().put("history_id", record.getString("history_id"))
                        .put("value", record.getString("value")).put("time", record.getString("time")));
            }
            return ok(found);
        });
        cloud.on(0xF110, (s, r) -> {
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) return error(CloudStandIn.MISS_DEVICE);
            JSONArray ranges = r.optJSONArray("time"), history = list(device, "history"), amounts = new JSONArray();
            if (ranges == null) return error(CloudStandIn.ILLEGAL);
            for (int i = 0; i < ranges.length(); i++) {
                JSONObject range = ranges.getJSONObject(i);
                double amount = 0;
                for (int j = 0; j < history.length(); j++) {
                    JSONObject record = history.getJSONObject(j);
                    if (record.getString("id").equals(r.optString("id")) && within(record, range.getString("start"), range.getString("end"))) {
                        amount += record.optDouble("value", 0);
                    }
                }
                amounts.put(new JSONObject().put("start", range.getString("start")).put("end", range.getString("end"))
                        .put("amount", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount)));
            }
            return ok(amounts);
        });
    }

    /** The device's state (id -> value), as control and uploaded data set it. */
    private static JSONObject state(JSONObject device) throws JSONException {
        return object(device, "state");
    }

    private static JSONObject object(JSONObject o, String key) throws JSONException {
        if (!(o.opt(key) instanceof JSONObject)) o.put(key, new JSONObject());
        return o.getJSONObject(key);
    }

    private static JSONArray list(JSONObject o, String key) throws JSONException {
        if (!(o.opt(key) instanceof JSONArray)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    /** The record's time lies in [start, end]; the time format sorts as text. */
    private static boolean within(JSONObject record, String start, String end) throws JSONException {
        String time = record.getString("time");
        return time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
