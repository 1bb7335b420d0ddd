/*
 * Stand-in for the vendor cloud's account and user tags (part of the cloud stand-in, see
 * CloudStandIn), answered from the users kept in memory. Passwords are kept as the MD5 hex the
 * client sends. The app's universal commands: 0xE104 register, 0xE124 login, 0xE134 reset
 * password. The SDK's: 0x0103 register, 0x0113 register by SMS, 0x0104 login, 0x0105 logout,
 * 0x0106 modify password, 0x0107 retake password, 0x0116 set new password, 0x0117 retake password
 * by SMS, 0x0604 virtual login, 0x2120 phone registered?, 0x3102 update user info, 0x1102 and
 * 0x1112 bind and unbind a user, 0x2116 query a user by phone or search users by phone numbers.
 * SMS codes are not checked against any sender (SMS is a stand-in too): any non-empty code passes.
 */
package standin.cloud;

import static standin.cloud.CloudStandIn.error;
import static standin.cloud.CloudStandIn.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class AccountTags {

    private AccountTags() {
    }

    static void install(final CloudStandIn cloud) {
        // the app's universal commands, with the app's own error codes (LoginModel.dealWithErr): 22 the
        // name is taken, 35 wrong phone number or password
        cloud.on(0xE104, (s, r) -> {
            if (r.optString("user_name").trim().isEmpty() || r.optString("user_password").isEmpty()) {
                return error(CloudStandIn.ILLEGAL);
            }
            return register(cloud, r);
        });
        cloud.on(0xE124, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null || !user.getString("user_password").equals(r.optString("user_password"))) {
                return error(CloudStandIn.APP_PASSWORD_ERR);
            }
            login(cloud, s, user);
            return ok(brief(user));
        });
        cloud.on(0xE134, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return error(CloudStandIn.APP_PASSWORD_ERR);
            return setPassword(user, r.optString("new_password"));
        });

        // the SDK's tags, with config/ITAProtocol's codes
        cloud.on(0x0103, (s, r) -> register(cloud, r));
        cloud.on(0x0113, (s, r) -> {
            if (r.optString("sms_code").isEmpty()) return error(CloudStandIn.VERIFY_ERR);
            return register(cloud, r.put("user_phone", r.optString("user_name")));
        });
        cloud.on(0x0104, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return error(CloudStandIn.MISS_USER);
            if (!user.getString("user_password").equals(r.optString("user_password"))) {
                return error(CloudStandIn.PASSWORD_ERR);
            }
            login(cloud, s, user);
            return ok(brief(user).put("user_version", user.optInt("user_version")));
        });
        cloud.on(0x0105, (s, r) -> {
            if (s.userId == null) return error(CloudStandIn.NOT_LOGIN);
            s.userId = null;
            return ok(null);
        });
        cloud.on(0x0106, (s, r) -> {
            JSONObject user = cloud.users.get(r.optString("user_id"));
            if (user == null || !r.optString("user_id").equals(s.userId)) return error(CloudStandIn.NOT_LOGIN);
            if (!user.getString("user_password").equals(r.optString("old_password"))) {
                return error(CloudStandIn.PASSWORD_ERR);
            }
            return setPassword(user, r.optString("new_password"));
        });
        cloud.on(0x0107, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return error(CloudStandIn.MISS_USER);
            // the cloud would send the user a way to set a new password, to the phone or mail on record
            boolean known = r.optString("user_phone").equals(user.optString("user_phone", user.getString("user_name")))
                    || (r.has("user_email") && r.getString("user_email").equals(user.optString("user_email")));
            return known ? ok(null) : error(CloudStandIn.VERIFY_ERR);
        });
        cloud.on(0x0116, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            return user == null ? error(CloudStandIn.MISS_USER) : setPassword(user, r.optString("new_password"));
        });
        cloud.on(0x0117, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return error(CloudStandIn.MISS_USER);
            if (r.optString("sms_code").isEmpty()) return error(CloudStandIn.VERIFY_ERR);
            return setPassword(user, r.optString("new_password"));
        });
        cloud.on(0x0604, (s, r) -> {
            JSONObject user = cloud.users.get(r.optString("user_id"));
            if (user == null) return error(CloudStandIn.MISS_USER);
            login(cloud, s, user);
            return ok(null);
        });
        cloud.on(0x2120, (s, r) -> ok(new JSONObject().put("register_status",
                cloud.userByPhone(r.optString("user_name")) != null ? "1" : "0")));
        cloud.on(0x3102, (s, r) -> {
            JSONObject user = loggedIn(cloud, s, r);
            if (user == null) return error(CloudStandIn.NOT_LOGIN);
            JSONObject data = r.optJSONObject("data");
            if (data == null) return error(CloudStandIn.ILLEGAL);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("user_id") && !key.equals("user_password")) user.put(key, data.get(key));
            }
            user.put("user_version", user.optInt("user_version") + 1);
            return ok(new JSONObject().put("user_version", String.valueOf(user.getInt("user_version"))));
        });
        cloud.on(0x1102, (s, r) -> linkUser(cloud, s, r, true));
        cloud.on(0x1112, (s, r) -> linkUser(cloud, s, r, false));
        cloud.on(0x2116, (s, r) -> {
            if (s.userId == null) return error(CloudStandIn.NOT_LOGIN);
            if (r.has("user_phone")) {
                JSONObject user = cloud.userByPhone(r.getString("user_phone"));
                if (user == null) return error(CloudStandIn.MISS_USER);
                JSONObject info = copyExcept(user, "user_password");
                return ok(info.put("user_phone", user.optString("user_phone", user.getString("user_name"))));
            }
            // search: each asked number that belongs to a user -> that user's id
            JSONArray asked = r.optJSONArray("id") == null ? new JSONArray() : r.getJSONArray("id");
            asked.put(r.optString("user_name"));
            JSONObject found = new JSONObject();
            for (int i = 0; i < asked.length(); i++) {
                JSONObject user = cloud.userByPhone(asked.optString(i));
                if (user != null) found.put(asked.getString(i), user.getString("user_id"));
            }
            return ok(found);
        });
    }

    private static JSONObject register(CloudStandIn cloud, JSONObject r) throws JSONException {
        String name = r.optString("user_name").trim();
        if (cloud.userByName(name) != null) return error(CloudStandIn.USER_EXIST);
        if (r.has("user_phone") && cloud.userByPhone(r.getString("user_phone")) != null) {
            return error(CloudStandIn.PHONE_EXIST);
        }
        JSONObject user = copyExcept(r, "sms_code", "OS_type").put("user_id", cloud.newId()).put("user_name", name);
        cloud.users.put(user.getString("user_id"), user);
        return ok(brief(user));
    }

    private static JSONObject setPassword(JSONObject user, String md5) throws JSONException {
        if (md5.isEmpty()) return error(CloudStandIn.ILLEGAL);
        user.put("user_password", md5);
        return ok(brief(user));
    }

    /** Binds (or unbinds) the user named by user_id to the logged-in user. */
    private static JSONObject linkUser(CloudStandIn cloud, CloudStandIn.Session s, JSONObject r, boolean bind)
            throws JSONException {
        if (s.userId == null) return error(CloudStandIn.NOT_LOGIN);
        String other = r.optString("user_id");
        if (!cloud.users.containsKey(other) || other.equals(s.userId)) return error(CloudStandIn.MISS_USER);
        Map<String, JSONObject> links = CloudStandIn.entry(cloud.userLinks, s.userId);
        if (bind && links.containsKey(other)) return error(CloudStandIn.BOUND);
        if (!bind && !links.containsKey(other)) return error(CloudStandIn.NOT_BOUND);
        if (bind) links.put(other, new JSONObject()); else links.remove(other);
        return ok(null);
    }

    /** The request's user, when it is the one logged in on this session. */
    private static JSONObject loggedIn(CloudStandIn cloud, CloudStandIn.Session s, JSONObject r) {
        String userId = r.optString("user_id");
        return userId.equals(s.userId) ? cloud.users.get(userId) : null;
    }

    /** Logs the session in; another session of the same user hears of it (tag 264) and is logged out. */
    static void login(CloudStandIn cloud, CloudStandIn.Session session, JSONObject user) throws JSONException {
        String userId = user.getString("user_id");
        for (CloudStandIn.Session other : cloud.sessions()) {
            if (other != session && userId.equals(other.userId)) {
                other.userId = null;
                try {
                    other.send(264, 0, ok(null));
                } catch (IOException gone) {
                    // that client has gone
                }
            }
        }
        session.userId = userId;
    }

    static JSONObject brief(JSONObject user) throws JSONException {
        return new JSONObject().put("user_id", user.getString("user_id")).put("user_name", user.getString("user_name"));
    }

    private static JSONObject copyExcept(JSONObject o, String... left) throws JSONException {
        JSONObject copy = new JSONObject(o.toString());
        for (String key : left) copy.remove(key);
        return copy;
    }
}
