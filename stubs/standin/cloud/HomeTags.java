/*
 * Stand-in for the vendor cloud's home tags (part of the cloud stand-in, see CloudStandIn): homes,
 * their areas, devices and family members, kept in memory. 0x8100 / 0x8101 / 0x1103 add a home /
 * an area / a device to a home's area, 0x8110 / 0x8111 / 0x8112 remove a home / an area / a family
 * member, 0x8120 / 0x8121 update a home / an area, 0x2103 / 0x2104 / 0x2105 / 0x2102 list the
 * user's homes / a home's areas / a home's (or area's) devices / a home's family members,
 * 0x010A gives a one-time share code for a home ("value"), 0x010B takes one (the user joins that
 * home), 0x3100 sets what a family member may do with a home's device. Each request's user_id
 * must be the user logged in on that connection; only a home's owner changes or shares it.
 */
package standin.cloud;

import static standin.cloud.CloudStandIn.error;
import static standin.cloud.CloudStandIn.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeTags {

    private HomeTags() {
    }

    /** A request that fails, with its result code. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    /** Answers a request for the logged-in user, or refuses it. */
    private interface Answer {
        JSONObject answer(String userId, JSONObject request) throws JSONException, Refused;
    }

    static void install(final CloudStandIn cloud) {
        // home_id -> {home_id, home_name, home_type, user_id (owner), members, areas, devices}
        final Map<String, JSONObject> homes = new LinkedHashMap<>();
        final Map<String, JSONObject> shareCodes = new LinkedHashMap<>();

        on(cloud, 0x8100, (user, r) -> {
            if (r.optString("home_name").trim().isEmpty()) throw new Refused(CloudStandIn.ILLEGAL);
            JSONObject home = new JSONObject().put("home_id", cloud.newId()).put("home_name", r.getString("home_name"))
                    .put("home_type", r.optString("home_type")).put("user_id", user)
                    .put("members", new JSONObject().put(user, new JSONObject())).put("areas", new JSONObject())
                    .put("devices", new JSONObject());
            homes.put(home.getString("home_id"), home);
            return ok(brief(home, "home_id", "home_name", "home_type"));
        });
        on(cloud, 0x8101, (user, r) -> {
            JSONObject home = owned(homes, r.optString("home_id"), user);
            if (r.optString("area_name").trim().isEmpty()) throw new Refused(CloudStandIn.ILLEGAL);
            JSONObject area = new JSONObject().put("area_id", cloud.newId()).put("area_name", r.getString("area_name"))
                    .put("area_type", r.optString("area_type")).put("home_id", home.getString("home_id"));
            home.getJSONObject("areas").put(area.getString("area_id"), area);
            return ok(area);
        });
        on(cloud, 0x1103, (user, r) -> {
            JSONObject home = owned(homes, r.optString("home_id"), user);
            JSONObject device = cloud.devices.get(r.optString("device_id"));
            if (device == null) throw new Refused(CloudStandIn.MISS_DEVICE);
            if (!home.getJSONObject("areas").has(r.optString("area_id"))) throw new Refused(CloudStandIn.ILLEGAL);
            JSONObject entry = new JSONObject().put("device_id", device.getString("device_id"))
                    .put("home_id", home.getString("home_id")).put("area_id", r.getString("area_id"))
                    .put("device_name", r.optString("device_name")).put("device_open", r.optString("device_open"))
                    .put("device_connect", device.optString("device_connect")).put("device_key", device.optString("device_key"));
            home.getJSONObject("devices").put(device.getString("device_id"), entry);
            return ok(entry);
        });
        on(cloud, 0x8110, (user, r) -> {
            homes.remove(owned(homes, r.optString("home_id"), user).getString("home_id"));
            return ok(new JSONObject().put("home_id", r.getString("home_id")));
        });
        on(cloud, 0x8111, (user, r) -> {
            JSONObject home = owned(homes, homeOfArea(homes, r.optString("area_id")), user);
            home.getJSONObject("areas").remove(r.getString("area_id"));
            JSONObject devices = home.getJSONObject("devices");
            for (String id : names(devices)) {
                if (devices.getJSONObject(id).getString("area_id").equals(r.getString("area_id"))) devices.remove(id);
            }
            return ok(new JSONObject().put("area_id", r.getString("area_id")));
        });
        on(cloud, 0x8112, (user, r) -> {
            JSONObject home = owned(homes, r.optString("home_id"), user);
            String member = r.optString("dst_user_id");
            if (member.equals(user) || home.getJSONObject("members").remove(member) == null) {
                throw new Refused(CloudStandIn.MISS_USER);
            }
            return ok(new JSONObject().put("dst_user_id", member));
        });
        on(cloud, 0x8120, (user, r) -> {
            JSONObject home = owned(homes, r.optString("home_id"), user);
            if (r.optString("home_name").trim().isEmpty()) throw new Refused(CloudStandIn.ILLEGAL);
            home.put("home_name", r.getString("home_name")).put("home_type", r.optString("home_type"));
            return ok(null);
        });
        on(cloud, 0x8121, (user, r) -> {
            JSONObject home = owned(homes, homeOfArea(homes, r.optString("area_id")), user);
            if (r.optString("area_name").trim().isEmpty()) throw new Refused(CloudStandIn.ILLEGAL);
            home.getJSONObject("areas").getJSONObject(r.getString("area_id"))
                    .put("area_name", r.getString("area_name")).put("area_type", r.optString("area_type"));
            return ok(null);
        });
        on(cloud, 0x2103, (user, r) -> {
            JSONArray list = new JSONArray();
            for (JSONObject home : homes.values()) {
                if (home.getJSONObject("members").has(user)) list.put(brief(home, "home_id", "home_name", "home_type", "user_id"));
            }
            return ok(list);
        });
        on(cloud, 0x2104, (user, r) -> ok(values(member(homes, r.optString("home_id"), user).getJSONObject("areas"), null)));
        on(cloud, 0x2105, (user, r) -> {
            JSONObject devices = member(homes, r.optString("home_id"), user).getJSONObject("devices");
            return ok(values(devices, r.optString("area_id").isEmpty() ? null : r.getString("area_id")));
        });
        on(cloud, 0x2102, (user, r) -> {
            JSONObject home = member(homes, r.optString("home_id"), user);
            JSONArray list = new JSONArray();
            for (String id : names(home.getJSONObject("members"))) {
                JSONObject member = cloud.users.get(id);
                list.put(new JSONObject().put("user_id", id).put("user_name", member == null ? "" : member.optString("user_name"))
                        .put("home_owner", id.equals(home.getString("user_id")) ? "1" : "0"));
            }
            return ok(list);
        });
        on(cloud, 0x010A, (user, r) -> {
            JSONObject home = owned(homes, r.optString("value"), user);
            String code = cloud.newId();
            shareCodes.put(code, new JSONObject().put("user_id", user).put("home_id", home.getString("home_id")));
            return ok(new JSONObject().put("share_code", code));
        });
        on(cloud, 0x010B, (user, r) -> {
            JSONObject shared = shareCodes.remove(r.optString("share_code"));
            JSONObject home = shared == null ? null : homes.get(shared.getString("home_id"));
            if (home == null) throw new Refused(CloudStandIn.VERIFY_ERR);
            home.getJSONObject("members").put(user, new JSONObject());
            return ok(brief(home, "home_id", "home_name").put("share_user_id", shared.getString("user_id")));
        });
        on(cloud, 0x3100, (user, r) -> {
            String member = r.optString("dst_user_id"), deviceId = r.optString("device_id");
            for (JSONObject home : homes.values()) {
                if (!home.getString("user_id").equals(user) || !home.getJSONObject("devices").has(deviceId)) continue;
                if (!home.getJSONObject("members").has(member)) throw new Refused(CloudStandIn.MISS_USER);
                home.getJSONObject("members").getJSONObject(member).put(deviceId, new JSONObject()
                        .put("device_hide", r.optString("device_hide")).put("device_control", r.optString("device_control")));
                return ok(new JSONObject().put("device_id", deviceId));
            }
            throw new Refused(CloudStandIn.MISS_DEVICE);
        });
    }

    /** Installs an answer that runs only for the user logged in on the connection. */
    private static void on(CloudStandIn cloud, int tag, final Answer answer) {
        cloud.on(tag, (s, r) -> {
            if (s.userId == null || !s.userId.equals(r.optString("user_id"))) return error(CloudStandIn.NOT_LOGIN);
            try {
                return answer.answer(s.userId, r);
            } catch (Refused refused) {
                return error(refused.code);
            }
        });
    }

    /** A home the user belongs to. */
    private static JSONObject member(Map<String, JSONObject> homes, String homeId, String user) throws Refused, JSONException {
        JSONObject home = homes.get(homeId);
        if (home == null) throw new Refused(CloudStandIn.ILLEGAL);
        if (!home.getJSONObject("members").has(user)) throw new Refused(CloudStandIn.PERM_ERR);
        return home;
    }

    /** A home the user owns. */
    private static JSONObject owned(Map<String, JSONObject> homes, String homeId, String user) throws Refused, JSONException {
        JSONObject home = member(homes, homeId, user);
        if (!home.getString("user_id").equals(user)) throw new Refused(CloudStandIn.PERM_ERR);
        return home;
    }

    private static String homeOfArea(Map<String, JSONObject> homes, String areaId) throws JSONException {
        for (JSONObject home : homes.values()) {
            if (home.getJSONObject("areas").has(areaId)) return home.getString("home_id");
        }
        return null;
    }

    private static JSONObject brief(JSONObject o, String... keys) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : keys) copy.put(key, o.get(key));
        return copy;
    }

    /** The objects held under each key, those whose area_id is the given one when it is not null. */
    private static JSONArray values(JSONObject map, String areaId) throws JSONException {
        JSONArray list = new JSONArray();
        for (String key : names(map)) {
            JSONObject value = map.getJSONObject(key);
            if (areaId == null || areaId.equals(value.optString("area_id"))) list.put(new JSONObject(value.toString()));
        }
        return list;
    }

    private static java.util.List<String> names(JSONObject o) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) names.add(keys.next());
        return names;
    }
}
