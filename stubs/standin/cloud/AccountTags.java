/*
 * Stand-in for the vendor cloud's account tags (part of the cloud stand-in, see CloudStandIn):
 * the app's universal commands 0xE104 register, 0xE124 login, 0xE134 reset password, answered
 * from the users kept in memory. Passwords are kept as the MD5 hex the client sends.
 */
package standin.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class AccountTags {

    private AccountTags() {
    }

    static void install(final CloudStandIn cloud) {
        cloud.on(0xE104, (s, r) -> {
            String name = r.optString("user_name").trim();
            if (name.isEmpty() || r.optString("user_password").isEmpty()) return CloudStandIn.error(CloudStandIn.ILLEGAL);
            if (cloud.userByName(name) != null) return CloudStandIn.error(CloudStandIn.USER_EXIST);
            JSONObject user = new JSONObject().put("user_id", cloud.newId()).put("user_name", name)
                    .put("user_password", r.getString("user_password"));
            cloud.users.put(user.getString("user_id"), user);
            return CloudStandIn.ok(brief(user));
        });
        cloud.on(0xE124, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return CloudStandIn.error(CloudStandIn.USER_EXIST);
            if (!user.getString("user_password").equals(r.optString("user_password"))) {
                return CloudStandIn.error(CloudStandIn.APP_PASSWORD_ERR);
            }
            login(cloud, s, user);
            return CloudStandIn.ok(brief(user));
        });
        cloud.on(0xE134, (s, r) -> {
            JSONObject user = cloud.userByName(r.optString("user_name"));
            if (user == null) return CloudStandIn.error(CloudStandIn.USER_EXIST);
            if (r.optString("new_password").isEmpty()) return CloudStandIn.error(CloudStandIn.ILLEGAL);
            user.put("user_password", r.getString("new_password"));
            return CloudStandIn.ok(brief(user));
        });
    }

    /** Logs the session in; another session of the same user hears of it (tag 264) and is logged out. */
    static void login(CloudStandIn cloud, CloudStandIn.Session session, JSONObject user) throws JSONException {
        String userId = user.getString("user_id");
        for (CloudStandIn.Session other : cloud.sessions()) {
            if (other != session && userId.equals(other.userId)) {
                other.userId = null;
                try {
                    other.send(264, 0, CloudStandIn.ok(null));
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
}
