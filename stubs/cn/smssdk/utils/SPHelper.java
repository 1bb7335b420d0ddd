// Stand-in for the SMS SDK's storage helper (cn.smssdk.utils.SPHelper): keeps the buffered
// contact phones, friends, new friends and the last new-friends request time in SharedPreferences.
package cn.smssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SPHelper {
    private static SPHelper sInstance;
    private final SharedPreferences mPrefs;

    private SPHelper(Context context) {
        mPrefs = context.getSharedPreferences("SMSSDK", Context.MODE_PRIVATE);
    }

    public static synchronized SPHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public long getLastRequestNewFriendsTime() {
        return mPrefs.getLong("lastRequestNewFriendsTime", 0);
    }

    public void setRequestNewFriendsTime() {
        mPrefs.edit().putLong("lastRequestNewFriendsTime", System.currentTimeMillis()).apply();
    }

    public String[] getBufferedContactPhones() throws JSONException {
        JSONArray array = new JSONArray(mPrefs.getString("bufferedContactPhones", "[]"));
        String[] phones = new String[array.length()];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = array.getString(i);
        }
        return phones;
    }

    public void setBufferedContactPhones(String[] phones) {
        JSONArray array = new JSONArray();
        for (String phone : phones) {
            array.put(phone);
        }
        mPrefs.edit().putString("bufferedContactPhones", array.toString()).apply();
    }

    public ArrayList<HashMap<String, Object>> getBufferedFriends() throws JSONException {
        return getList("bufferedFriends");
    }

    public void setBufferedFriends(ArrayList<HashMap<String, Object>> friends) {
        putList("bufferedFriends", friends);
    }

    public ArrayList<HashMap<String, Object>> getBufferedNewFriends() throws JSONException {
        return getList("bufferedNewFriends");
    }

    public void setBufferedNewFriends(ArrayList<HashMap<String, Object>> friends) {
        putList("bufferedNewFriends", friends);
    }

    private ArrayList<HashMap<String, Object>> getList(String key) throws JSONException {
        JSONArray array = new JSONArray(mPrefs.getString(key, "[]"));
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, object.get(name));
            }
            list.add(map);
        }
        return list;
    }

    private void putList(String key, ArrayList<HashMap<String, Object>> list) {
        JSONArray array = new JSONArray();
        for (HashMap<String, Object> map : list) {
            array.put(new JSONObject(map));
        }
        mPrefs.edit().putString(key, array.toString()).apply();
    }
}
