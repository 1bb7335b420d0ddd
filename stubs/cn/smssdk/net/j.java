// Stand-in for the SMS SDK's server client (cn.smssdk.net.j) that matches phone numbers to app
// users: no server here, so every number given counts as an app user.
package cn.smssdk.net;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class j {
    private static j sInstance;

    public static synchronized j a(Context context) {
        if (sInstance == null) {
            sInstance = new j();
        }
        return sInstance;
    }

    public ArrayList<HashMap<String, Object>> a(String[] phones) {
        ArrayList<HashMap<String, Object>> friends = new ArrayList<HashMap<String, Object>>();
        for (String phone : phones) {
            HashMap<String, Object> friend = new HashMap<String, Object>();
            friend.put("phone", phone);
            friends.add(friend);
        }
        return friends;
    }

    public void a(String zone, String phone, String text, String appKey, String userUid) throws Throwable {
        Log.i("SMSSDK", "send to " + zone + " " + phone + ": " + text);
    }
}
